/*
 * Wraps the list of entries a search found; TableModelView reads it through getEntries to fill
 * view 7.
 */
package com.brabeza.viewer;

import java.util.Vector;

import com.brabeza.PageEntry;

/** SearchResults - the entries a search found. */
public class SearchResults {
    private final Vector<PageEntry> entries;

    public SearchResults(Vector<PageEntry> entries, int first, int selected) {
        // The list is kept by reference, not copied.
        this.entries = entries;
    }

    public Vector<PageEntry> getEntries() {
        return entries;
    }
}
