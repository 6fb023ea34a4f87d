/*
 * Handles item events from the separator combo of SettingsDialog. It acts only on the SELECTED
 * half of each change, and only when the chosen text differs from the last one seen, so picking
 * the same separator again does not rebuild the format choices.
 */
package com.brabeza.spv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EncodingListener implements ItemListener {
    final SettingsDialog owner;
    /**
     * Starts as the separator given at construction and then tracks each new choice.
     */
    private String separator;

    EncodingListener(SettingsDialog dialog, String separator) {
        this.owner = dialog;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            String chosen = (String) SettingsDialog.getSeparatorCombo().getSelectedItem();

            if (!chosen.equals(separator)) {
                separator = chosen;
                SettingsDialog.refreshFormatChoices();
            }
        }
    }
}
