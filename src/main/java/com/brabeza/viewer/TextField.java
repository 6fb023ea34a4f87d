/*
 * A JTextField with initial text and one action listener, fired when Enter is pressed.
 */
package com.brabeza.viewer;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class TextField extends JTextField {
    public TextField(ActionListener listener, String text) {
        super(text);
        addActionListener(listener);
    }
}
