/*
 * Global debug switch, false until some code sets it.
 */
package com.brabeza.viewer;

public class RuntimeFlags {
    public static boolean DEBUG;
}
