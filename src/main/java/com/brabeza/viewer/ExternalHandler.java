package com.brabeza.viewer;

import java.io.IOException;

class ExternalHandler {
    boolean open(String path) {
        // The process is only started, never waited for, so its exit code is not seen.
        return start("xdg-open", path);
    }

    // starts the system's opener; false when it can't be started
    static boolean start(String... command) {
        try {
            // True means the process started, not that the file was opened.
            new ProcessBuilder(command).start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
