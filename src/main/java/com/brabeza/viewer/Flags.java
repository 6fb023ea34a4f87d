/*
 * Two global static flags, both false until some code sets them.
 */
package com.brabeza.viewer;

public class Flags {
    public static boolean flowFlag;
    public static boolean active;
}
