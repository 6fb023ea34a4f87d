package com.brabeza.viewer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * renders the label and date columns of the page selecting dialog, dimmed when the page is not checked
 */
class CheckRenderer extends DefaultTableCellRenderer {
    final PageSelectDialog owner;

    CheckRenderer(PageSelectDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // One renderer draws every cell, so enabled is set on each call; checked needs one element
        // per table row.
        setEnabled(owner.checked[row]);
        return this;
    }
}
