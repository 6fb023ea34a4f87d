/*
 * Text field that keeps only digit text within a minimum and maximum. A DocumentFilter sends every
 * insert, removal and replacement through one check of the text the edit would leave, and rejected
 * edits are dropped without a message.
 */
package com.brabeza.viewer;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field that takes digits only, for a number within the bounds given.
 */
public class IntField extends JTextField {
    private final int minimum;
    private final int maximum;

    public IntField(String text, int columns) {
        // Bounds default to 0 through Integer.MAX_VALUE.
        this(text, 0, Integer.MAX_VALUE, columns);
    }

    public IntField(String text, int minimum, int maximum, int columns) {
        super(columns);
        this.minimum = minimum;
        this.maximum = maximum;
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
                // Inserts and removals go through replace, so one check covers typing, pasting and
                // deleting.
                replace(fb, offset, 0, string, attr);
            }

            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                replace(fb, offset, length, "", null);
            }

            public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs) throws BadLocationException {
                String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                // Builds the text as it would read after the edit: "12" with "3" inserted at
                // offset 1 gives "132".
                String result = current.substring(0, offset) + (string == null ? "" : string) + current.substring(offset + length);
                if (accepts(result))
                    fb.replace(offset, length, string, attrs);
            }
        });
        // setText goes through the filter too, so text outside the bounds leaves the field empty.
        setText(text);
    }

    private boolean accepts(String text) {
        // Empty text is allowed so the field can be cleared; every partial text must itself be in
        // range, so with a minimum of 10 a first typed "1" is refused.
        if (text.length() == 0)
            return true;
        if (!text.matches("[0-9]+"))
            return false;
        try {
            int value = Integer.parseInt(text);
            return value >= minimum && value <= maximum;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
