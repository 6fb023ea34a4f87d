/*
 * Password field with starting text whose Enter key fires the listener given.
 */
package com.brabeza.viewer;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

public class PasswordInput extends JPasswordField {
    public PasswordInput(ActionListener listener, String text) {
        super(text);
        addActionListener(listener);
    }
}
