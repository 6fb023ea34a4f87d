package com.brabeza.viewer;

import com.brabeza.PageEntry;

/** RowHandler - makes a row's entry the context of the trade entry panel. */
public class RowHandler {
    public void handle(PageEntry entry) {
        // The trade panel's context is static and shared by all handlers.
        TradeEntryPanel.setContext(entry);
    }
}
