package com.brabeza.viewer;

import javax.swing.JLabel;

/**
 * StatusBar - the line of text at the bottom of the main window.
 */
public class StatusBar extends JLabel {
    /**
     * One shared label; the static methods read and change only this instance.
     */
    static final StatusBar bar = new StatusBar();

    public static void setStatus(String text) {
        bar.setText(text);
    }

    public static String getStatus() {
        return bar.getText();
    }
}
