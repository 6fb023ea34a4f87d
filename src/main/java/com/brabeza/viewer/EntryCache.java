package com.brabeza.viewer;

import java.util.HashSet;

import com.brabeza.PageEntry;

/** EntryCache - the group entries whose children are loaded. */
public class EntryCache {
    /**
     * Membership goes by PageEntry equals and hashCode; registering an entry twice keeps one.
     */
    private final HashSet<PageEntry> entries = new HashSet<PageEntry>();

    public void register(PageEntry entry) {
        entries.add(entry);
    }

    public boolean contains(PageEntry entry) {
        return entries.contains(entry);
    }
}
