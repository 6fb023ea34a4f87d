package com.brabeza.viewer;

import java.util.Vector;

import com.brabeza.PageEntry;

/**
 * the page selection of the open document, in memory
 */
public class Preferences {
    public static boolean flag = false;

    /**
     * Created lazily without locking, so use it from one thread only.
     */
    private static Preferences instance = null;

    private SpvDocument document = null;
    private Vector<PageEntry> selection = null;
    private Vector<PageEntry> saved = null;

    public static Preferences getInstance() {
        if (instance == null)
            instance = new Preferences();
        return instance;
    }

    /**
     * current page selection, at first the pages selected by default
     */
    public Vector<PageEntry> getSelection() {
        // Rebuilt when a different document is open, so a selection never outlives its document.
        if (selection == null || document != SPVFrame.getDocument()) {
            document = SPVFrame.getDocument();
            selection = new Vector<PageEntry>();
            for (PageEntry page : SPVFrame.getPageStore().getPages()) {
                // Only Boolean TRUE in field 11 marks a page as selected by default; null or any
                // other value does not.
                if (Boolean.TRUE.equals(page.getValue(11)))
                    selection.add(page);
            }
            // The saved selection starts as a copy of the default one.
            saved = new Vector<PageEntry>(selection);
        }
        return selection;
    }

    /**
     * keep the pages as the saved selection; when apply, also make them current
     */
    public void save(Vector<PageEntry> pages, boolean apply) {
        // Copied, so later changes to pages leave the saved selection alone.
        saved = new Vector<PageEntry>(pages);
        if (apply)
            applyPageSelection(pages, false);
    }

    /**
     * make the pages the current selection; when save, also the saved one
     */
    public void applyPageSelection(Vector<PageEntry> pages, boolean save) {
        // Kept as given, not copied: the caller's vector becomes the current selection.
        selection = pages;
        // save passes false back, so the two methods never call each other in a loop.
        if (save)
            save(pages, false);
    }
}
