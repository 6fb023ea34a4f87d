/*
 * Holds one entry as a map from field number to value and links entries into a tree through parent
 * and children. A field never set reads as null, except the four given defaults by the
 * constructor. An entry counts as a group as soon as it has a child. Page numbers stay null until
 * set.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * PageEntry - one entry or page of a document with its numbered fields.
 */
public class PageEntry {
    private final int index;
    private final HashMap<Integer, Object> fields = new HashMap<Integer, Object>();
    private final LinkedList<PageEntry> children = new LinkedList<PageEntry>();
    private PageEntry parent = null;
    private LinkedList<Integer> pageNumbers = null;

    public PageEntry(int index) {
        this.index = index;
        // Fields 6, 7, 8 and 11 start with values, so reading them before any set does not return
        // null.
        fields.put(6, "");
        fields.put(7, "");
        fields.put(8, 0);
        fields.put(11, Boolean.FALSE);
    }

    public Object getValue(int field) {
        return fields.get(field);
    }

    public void setValue(int field, Object value) {
        fields.put(field, value);
    }

    public int getIndex() {
        return index;
    }

    public boolean isGroup() {
        return !children.isEmpty();
    }

    public LinkedList<PageEntry> getChildren() {
        return children;
    }

    public PageEntry getParent() {
        return parent;
    }

    public void addChild(PageEntry child) {
        // Sets the child's parent and appends it, but does not remove it from an earlier parent's
        // list.
        child.parent = this;
        children.add(child);
    }

    public LinkedList<Integer> getPageNumbers() {
        return pageNumbers;
    }

    public void setPageNumbers(LinkedList<Integer> pageNumbers) {
        this.pageNumbers = pageNumbers;
    }

    @Override
    public String toString() {
        // Shows field 1, or "null" when it was never set.
        return String.valueOf(fields.get(1));
    }
}
