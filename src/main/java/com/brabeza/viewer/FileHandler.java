/*
 * Opens a path with the system's open command, false if it can't start.
 */
package com.brabeza.viewer;

class FileHandler {
    boolean open(String path) {
        return ExternalHandler.start("open", path);
    }
}
