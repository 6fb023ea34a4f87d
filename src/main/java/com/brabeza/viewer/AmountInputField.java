package com.brabeza.viewer;

/**
 * The numeric field of the trade entry form.
 */
public class AmountInputField extends IntField {
    public AmountInputField(String text, int columns) {
        super(text, columns);
    }

    /**
     * Passes text, bounds and columns to IntField unchanged.
     */
    public AmountInputField(String text, int minimum, int maximum, int columns) {
        super(text, minimum, maximum, columns);
    }
}
