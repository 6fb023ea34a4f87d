package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label of a fixed size in its own font.
 */
public class TitleLabel extends JLabel
{
    public TitleLabel(String text, Dimension size, Font font)
    {
        super(text);
        setFont(font);
        // Sets only the preferred size; a layout can still give the label another size.
        setPreferredSize(size);
    }
}
