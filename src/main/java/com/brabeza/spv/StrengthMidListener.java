/*
 * Sets the icon label text of SettingsDialog to getOptionTwo on each action event, whatever its
 * source.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrengthMidListener implements ActionListener {
    final SettingsDialog owner;

    StrengthMidListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getOptionTwo());
    }
}
