package com.brabeza.viewer;

import java.io.IOException;

class ZipHandler {
    boolean open(String path, String password) {
        try {
            new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", path).start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
