/*
 * Single shared registry that passes document-open data to listeners of any type. Each fire method
 * walks the list in registration order and calls only the objects that implement its interface,
 * skipping the rest. An object that implements both interfaces gets both calls.
 */
package com.brabeza.viewer;

import java.util.List;
import java.util.Vector;

import com.brabeza.PageEntry;
import com.brabeza.ServerEntry;

/**
 * ListenerRegistry - hands a newly opened document's servers and entries
 * to the parts that listen for them.
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Vector keeps registration order; adding the same object twice makes it get each event twice.
     */
    private final Vector<Object> listeners = new Vector<Object>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void fireDataChanged(List<ServerEntry> servers) {
        for (Object listener : listeners) {
            if (listener instanceof ServerChangeListener) {
                ((ServerChangeListener) listener).onDataChanged(servers);
            }
        }
    }

    public void fireFilterChanged(PageEntry table, List<PageEntry> entries) {
        for (Object listener : listeners) {
            if (listener instanceof PageChangeListener) {
                ((PageChangeListener) listener).onFilterChanged(table, entries);
            }
        }
    }
}
