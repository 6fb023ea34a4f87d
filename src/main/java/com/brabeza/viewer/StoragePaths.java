/*
 * Builds a per-user directory path from the home directory, vendor and app, joined by the platform
 * separator; for home /h, vendor V and app A it gives /h/V/A on Unix. Nothing is created on disk.
 */
package com.brabeza.viewer;

import java.io.File;

public class StoragePaths {
    private final String vendor;
    private final String app;

    public StoragePaths(String vendor, String app) {
        this.vendor = vendor;
        this.app = app;
    }

    public String getDirectory() {
        return System.getProperty("user.home") + File.separator + vendor + File.separator + app;
    }
}
