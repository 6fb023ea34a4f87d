package com.brabeza.viewer;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/** ColorHighlightPainter - paints a highlight in a colour, or in the selection colour when none. */
public class ColorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
    public ColorHighlightPainter(Color color) {
        // The colour is passed on unchanged; null is allowed here.
        super(color);
    }
}
