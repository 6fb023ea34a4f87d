package com.brabeza.viewer;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * listens to the page list of the main window
 */
public class PageListener implements TableModelListener {
    public static int flowState = 0;

    public PageListener() {
    }

    /**
     * Every change to the page list is ignored.
     */
    public void tableChanged(TableModelEvent e) {
    }
}
