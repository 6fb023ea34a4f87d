package com.brabeza.viewer;

import javax.swing.JTable;

/**
 * the page table of the page selecting dialog
 */
class PageTable extends JTable {
    PageTable(PageSelectDialog dialog) {
    }
}
