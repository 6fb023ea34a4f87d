/*
 * Table model listing the pages of one section: loadPages turns each page number into a row
 * holding the page's values 0 and 1 plus the number itself, then notifies listeners. Only two
 * column names exist, so a table shows the first two values, while getValueAt(row, 2) still
 * returns the page number. The PageListener passed to the constructor is registered there and
 * receives the change events.
 */
package com.brabeza.viewer;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.PageEntry;

public class PageTableModel extends AbstractTableModel {
    /**
     * Header texts from stringTable; their count fixes getColumnCount at 2.
     */
    private String columnNames[] = {stringTable[0], stringTable[1]};

    /**
     * Each inner Vector holds value 0, value 1 and the page number, in that order.
     */
    private Vector<Vector> rows = null;

    public PageTableModel(PageListener pageListener) {
        this.addTableModelListener(pageListener);
        rows = new Vector<Vector>();
    }

    /**
     * number of columns
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * number of rows
     */
    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * column name
     */
    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * cell value
     */
    @Override
    public Object getValueAt(int row, int col) {
        // A column index beyond 2 makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
        return rows.elementAt(row).elementAt(col);
    }

    /**
     * populate page list
     *
     * @param section selected section
     */
    public void loadPages(PageEntry section) {
        // flowState is read once into a local variable, so a change during the loop has no effect;
        // when it is nonzero, the method leaves at the first page number, after clearRows and
        // before any row is added.
        int skipButtonColumn = PageListener.flowState;
        this.clearRows();
        if (null != section) {
            LinkedList<Integer> pageNumbers = section.getPageNumbers();
            if (pageNumbers != null) {
                for (Integer pageNo : pageNumbers) {
                    // Page numbers with no entry in the store produce no row, so there can be
                    // fewer rows than the section has page numbers.
                    PageEntry page = SPVFrame.getPageStore().getPage(pageNo);
                    if (skipButtonColumn != 0) {
                        return;
                    }
                    if (null != page) {
                        Vector<Object> row = new Vector<Object>();
                        row.add(page.getValue(0));
                        row.add(page.getValue(1));
                        row.add(pageNo);
                        rows.add(row);
                    }
                    if (skipButtonColumn != 0) {
                        break;
                    }
                }
            }
        }
        // Reached when the loop finishes or when there is no section or no number list; a null
        // section leaves an empty table.
        fireTableDataChanged();
    }

    /**
     * clear page list
     */
    void clearRows() {
        rows.clear();
    }

    @Override
    public Class getColumnClass(int col) {
        // Uses the class of the value in row 0, so it needs at least one loaded row.
        return getValueAt(0, col).getClass();
    }

    //Strings
    private final static String[] stringTable =
            {
                    decryptChars(""),
                    decryptChars("")
            };

    /**
     * decrypt an obfuscated string.
     */
    private static String decryptChars(String str) {
        // The same in-place XOR as in the dialog, with a five-value key cycled by index but with
        // different key values; results are interned.
        char[] chars = str.toCharArray();
        int  key_length =  5;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char k;
            switch (i % key_length) {
                case 0:
                    k =  0x74;
                    break;
                case 1:
                    k =  0x14;
                    break;
                case 2:
                    k =  0x0b;
                    break;
                case 3:
                    k =  0x6a;
                    break;
                default:
                    k =  0x2a;
                    break;
            }
            chars[i] = (char) (c ^ k);
        }
        return new String(chars).intern();
    }
}
