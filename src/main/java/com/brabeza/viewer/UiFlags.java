/*
 * Holds one public mutable static boolean that any class can read or set.
 */
package com.brabeza.viewer;

public class UiFlags {
    public static boolean flag;
}
