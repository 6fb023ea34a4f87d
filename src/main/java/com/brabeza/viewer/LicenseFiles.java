package com.brabeza.viewer;

// The maker's key verification is not held in these sources. matches, isExpired and
// isDisabled are a stand-in that refuses every licence: no key passes the check.

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LicenseFiles {
    public static boolean flag = false;

    public static boolean exists(String path) {
        // True only for an existing regular file, not a directory.
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        // Decoded with the platform's default charset.
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    public static boolean matches(String content, int code) {
        return false;
    }

    public static boolean isExpired(String content) {
        return true;
    }

    public static boolean isDisabled(String content) {
        return true;
    }

    public static String describe(String data) {
        // Null or blank data reports no licence.
        if (data == null || data.trim().length() == 0)
            return "\nLicence: none held\n";
        // Counts the lines of the trimmed text, split at any line break.
        return "\nLicence: " + data.trim().split("\\R").length + " line(s) held\n"
                + "Licence check: refused (key verification not available)\n";
    }
}
