package com.brabeza.viewer;

import com.brabeza.PageEntry;

/** EntryLoader - shows in the active view the children of the entry's row once it is open. */
public class EntryLoader {
    private static final EntryLoader instance = new EntryLoader();

    public static EntryLoader getInstance() {
        return instance;
    }

    /**
     * The entry itself is not used; the whole active view reloads.
     */
    public void load(PageEntry entry) {
        SPVFrame.getActiveView().reload();
    }
}
