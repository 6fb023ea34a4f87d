/*
 * Table from each OsType ordinal to a fixed case number, sized by the enum so every constant has a
 * slot.
 */
package com.brabeza.viewer;

class OsTypeMap {
    static final int[] osTypeCases = new int[OsDetector.OsType.values().length];

    static {
        osTypeCases[OsDetector.OsType.WINDOWS.ordinal()] = 1;
        osTypeCases[OsDetector.OsType.MAC.ordinal()] = 3;
        osTypeCases[OsDetector.OsType.LINUX.ordinal()] = 4;
        osTypeCases[OsDetector.OsType.OTHER.ordinal()] = 5;
    }
}
