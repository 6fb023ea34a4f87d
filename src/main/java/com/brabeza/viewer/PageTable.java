package com.brabeza.viewer;

import javax.swing.JTable;

/**
 * the page table of the page selecting dialog; its check column is editable
 */
class PageTable extends JTable {
    PageTable(PageSelectDialog dialog) {
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return convertColumnIndexToModel(column) == 0;
    }
}
