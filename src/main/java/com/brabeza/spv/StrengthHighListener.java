/*
 * Sets the icon label text of SettingsDialog to getOptionThree on each action event, whatever its
 * source.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrengthHighListener implements ActionListener {
    final SettingsDialog owner;

    StrengthHighListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getOptionThree());
    }
}
