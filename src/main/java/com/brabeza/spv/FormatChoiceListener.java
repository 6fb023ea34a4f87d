/*
 * Rebuilds the format choices of SettingsDialog on every action event, without checking what
 * changed.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatChoiceListener implements ActionListener {
    final SettingsDialog owner;

    FormatChoiceListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsDialog.refreshFormatChoices();
    }
}
