/*
 * A single public mutable static int that any code may read or change.
 */
package com.brabeza.viewer;

public class Constants {
    public static int flowFlag;
}
