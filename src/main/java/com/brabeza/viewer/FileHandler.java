package com.brabeza.viewer;

import java.io.IOException;

class FileHandler {
    boolean open(String path) {
        try {
            new ProcessBuilder("open", path).start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
