/*
 * Holds the text of one "server" settings line as a common name; ConfigStore.set adds one per
 * line.
 */
package com.brabeza;

public class ServerEntry {
    private final String commonName;

    public ServerEntry(String commonName) {
        this.commonName = commonName;
    }

    public String getCommonName() {
        return commonName;
    }
}
