package com.brabeza.viewer;

import java.io.IOException;

class ExternalHandler {
    boolean open(String path) {
        try {
            new ProcessBuilder("xdg-open", path).start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
