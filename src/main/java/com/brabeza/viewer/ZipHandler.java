/*
 * Hands the path to rundll32 with url.dll,FileProtocolHandler through ExternalHandler.start and
 * returns its result.
 */
package com.brabeza.viewer;

class ZipHandler {
    boolean open(String path, String password) {
        return ExternalHandler.start("rundll32", "url.dll,FileProtocolHandler", path);
    }
}
