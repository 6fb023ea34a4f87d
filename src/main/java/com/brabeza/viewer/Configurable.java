package com.brabeza.viewer;

import com.brabeza.ConfigStore;

/**
 * Configurable - a part that takes the settings of an opened document.
 */
public interface Configurable {
    /**
     * Receives the store holding the opened document's settings lines.
     */
    void applyFileSettings(ConfigStore c);
}
