/*
 * Callback given a table entry and the entry list of a filter change.
 */
package com.brabeza.viewer;

import java.util.List;

public interface PageChangeListener {
    void onFilterChanged(com.brabeza.PageEntry table, List<com.brabeza.PageEntry> entries);
}
