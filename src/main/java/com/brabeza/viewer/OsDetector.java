/*
 * Classifies the running system by the start of the lower-cased os.name property.
 */
package com.brabeza.viewer;

public class OsDetector {
    public enum OsType { WINDOWS, MAC, LINUX, OTHER }

    public OsType detect() {
        // An unset property gives "" and OTHER; "Mac OS X" becomes "mac os x" and matches MAC.
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.startsWith("windows"))
            return OsType.WINDOWS;
        if (name.startsWith("mac"))
            return OsType.MAC;
        if (name.startsWith("linux"))
            return OsType.LINUX;
        return OsType.OTHER;
    }
}
