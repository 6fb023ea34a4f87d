/*
 * Clears the icon label text of SettingsDialog to an empty string on each action event.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrengthNoneListener implements ActionListener {
    final SettingsDialog owner;

    StrengthNoneListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsDialog.getIconLabel().setText("");
    }
}
