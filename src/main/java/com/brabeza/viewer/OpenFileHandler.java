/*
 * File-menu listener that opens a new open-file chooser over the frame; the chosen file is handled
 * by a listener added to the chooser, not by the dialog's return value.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * OpenFileHandler - File > Open: lets the user choose a document.
 */
class OpenFileHandler implements ActionListener {
    final SPVFrame frame;

    OpenFileHandler(SPVFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        // The approve listener is given this handler, so it can reach the frame.
        chooser.addActionListener(new FileChooserApproveAction(this));
        chooser.showOpenDialog(frame);
    }
}
