/*
 * Calls SettingsDialog.refreshPasswordRow on each action event from whatever it is registered on.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordToggleListener implements ActionListener {
    final SettingsDialog owner;

    PasswordToggleListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsDialog.refreshPasswordRow();
    }
}
