/*
 * Keeps the open document's pages keyed by page number in ascending order.
 */
package com.brabeza.viewer;

import java.util.LinkedList;
import java.util.TreeMap;

import com.brabeza.PageEntry;

/**
 * PageStore - the pages of the open document by their number.
 */
public class PageStore {
    private final TreeMap<Integer, PageEntry> pages = new TreeMap<Integer, PageEntry>();

    void add(PageEntry page) {
        // The key is field 0 cast to Integer; a page with a number already held replaces the
        // earlier one.
        pages.put((Integer) page.getValue(0), page);
    }

    public PageEntry getPage(int number) {
        return pages.get(number);
    }

    public LinkedList<PageEntry> getPages() {
        // A fresh list in ascending page number, so changing it leaves the store as it was.
        return new LinkedList<PageEntry>(pages.values());
    }
}
