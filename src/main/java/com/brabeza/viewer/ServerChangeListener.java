/*
 * Callback that receives a list of server entries.
 */
package com.brabeza.viewer;

import java.util.List;

public interface ServerChangeListener {
    void onDataChanged(List<com.brabeza.ServerEntry> servers);
}
