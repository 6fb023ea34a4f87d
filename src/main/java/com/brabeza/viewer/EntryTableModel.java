/*
 * Supplies the page selection table of a PageSelectDialog with five columns: a checkbox, a value
 * field with a suffix, an indented title, and two formatted dates. Rows are read live from the
 * dialog's page list on every call. The checkbox state lives in the owner's checked array. An edit
 * there updates that array, repaints the cell, recomputes the dialog's selection and saves the
 * selection through Preferences.
 */
package com.brabeza.viewer;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.PageEntry;

public class EntryTableModel extends AbstractTableModel {
    final PageSelectDialog owner;
    /**
     * Used both as the suffix in column 1 and as the indentation unit in column 2.
     */
    private static final String separator = xorCharsToString("".toCharArray());

    public EntryTableModel(PageSelectDialog owner) {
        this.owner = owner;
    }

    public int getRowCount() {
        // The count is re-read on every call, so owner.checked must be at least as long as the
        // page list, or column 0 indexes out of range.
        return PageSelectDialog.getAllPages(owner).size();
    }

    public int getColumnCount() {
        return 5;
    }

    public Object getValueAt(int row, int col) {
        boolean debug = Preferences.flag;

        switch (col) {
            case 0:
                return owner.checked[row];
            case 1:
                // String concatenation turns field 181 into text, so a null value shows as "null"
                // followed by the separator.
                return PageSelectDialog.getAllPages(owner).get(row).getValue(181) + separator;
            case 2:
                PageEntry page = PageSelectDialog.getAllPages(owner).get(row);
                // Field 8 is unboxed as the nesting level; a null or non-Integer value throws
                // here.
                int level = (Integer) page.getValue(8);
                StringBuffer buffer = new StringBuffer();

                // Each level adds two separators in front of the title, e.g. level 3 gives six
                // before the text of field 1.
                for (int i = 0; i < level; i++) {
                    buffer.append(separator).append(separator);
                    // With Preferences.flag set, the buffer is returned after the first pair and
                    // has no title.
                    if (debug)
                        return buffer;
                }

                buffer.append(page.getValue(1).toString());
                return buffer;
            case 3:
                // Fields 2 and 3 must hold Date values, or the cast fails.
                return DateFormats.format((Date) PageSelectDialog.getAllPages(owner).get(row).getValue(2));
            case 4:
                return DateFormats.format((Date) PageSelectDialog.getAllPages(owner).get(row).getValue(3));
        }

        // Columns outside 0 to 4 show an empty string.
        return "";
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == 0) {
            owner.checked[row] = (Boolean) value;
            fireTableCellUpdated(row, col);
            // The array is updated before the selection is collected and saved, so the saved pages
            // include this edit.
            PageSelectDialog.collectFor(owner, PageSelectDialog.getSelectedPages(owner));
            Preferences.getInstance().save(PageSelectDialog.getSelectedPages(owner), false);
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // Reporting Boolean for column 0 makes JTable render and edit that column as a checkbox.
        return (column == 0)
                ? Boolean.class
                : super.getColumnClass(column);
    }

    // Decodes an obfuscated literal by XOR with a repeating five-char key.
    private static String xorCharsToString(char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 'p' :
                    (i % 5 == 1) ? 0x10 :
                            (i % 5 == 2) ? 'Y' :
                                    (i % 5 == 3) ? 'i' : '$';
        return new String(chars).intern();
    }
}
