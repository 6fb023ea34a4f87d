package com.brabeza.viewer;

public class FormatEntry {
    // the format type that reads as the pattern; every other type reads as the alternative
    static final String PATTERN_TYPE = "";

    final String pattern;
    final String alt;
    final int key;

    public FormatEntry(String pattern, String alt, int key) {
        this.pattern = pattern;
        this.alt = alt;
        this.key = key;
    }

    /**
     * A null type throws NullPointerException; any type other than PATTERN_TYPE yields alt.
     */
    public String format(String type) {
        return type.equals(PATTERN_TYPE) ? pattern : alt;
    }
}
