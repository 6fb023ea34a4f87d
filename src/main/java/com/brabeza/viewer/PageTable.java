package com.brabeza.viewer;

import javax.swing.JTable;

/**
 * the page table of the page selecting dialog; its model makes the check column editable
 */
class PageTable extends JTable {
    PageTable(PageSelectDialog dialog) {
    }
}
