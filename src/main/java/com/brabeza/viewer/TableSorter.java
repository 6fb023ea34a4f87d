/*
 * A JTable over TableModelView that reacts to mouse clicks on cells. A double click hands the
 * cell's row, through resolveRow, and its model column to TableInteraction.dispatchCellAction; any
 * other click count goes to TableInteraction.toggleRow with the view row and column.
 */
package com.brabeza.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/** TableSorter - the entry table: a click opens a group's row, a double click runs the cell's action. */
public class TableSorter extends JTable {

    public TableSorter(final TableModelView view) {
        super(view);
        final RowHandler rowHandler = new RowHandler();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // Clicks outside every cell are ignored.
                if (row < 0 || column < 0) {
                    return;
                }
                if (e.getClickCount() == 2) {
                    // The column is converted to the model's index because the user may reorder
                    // columns.
                    TableInteraction.dispatchCellAction(view, view.resolveRow(row), convertColumnIndexToModel(column), rowHandler, "");
                } else {
                    // Swing reports a click count of 1 before 2, so a double click runs toggleRow
                    // first.
                    TableInteraction.toggleRow(view, TableSorter.this, row, column);
                }
            }
        });
    }
}
