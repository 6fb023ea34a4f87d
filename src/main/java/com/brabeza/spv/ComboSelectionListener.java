/*
 * Keeps the settings dialog's count field in step with a combo box: on each newly selected item it
 * compares the item text with a localized message and writes either the secondary or the primary
 * count into the field. The counts and the field come from static accessors on SettingsDialog, so
 * the owner reference is not needed to do this.
 */
package com.brabeza.spv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.brabeza.viewer.Messages;
import com.brabeza.viewer.UiFlags;

class ComboSelectionListener implements ItemListener {
    final SettingsDialog owner;
    /**
     * Computed once at class load; the resulting message key is looked up through Messages on
     * every selection event.
     */
    private static final String secondaryUnit = xorCharsToString("".toCharArray());

    ComboSelectionListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void itemStateChanged(ItemEvent event) {
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; only the
        // new one is acted on.
        if (event.getStateChange() == ItemEvent.SELECTED ) {
            String selection = (String) event.getItem();

            if ( selection.equals(Messages.getMessage(secondaryUnit)) ) {
                SettingsDialog.getCountField().setText(Integer.toString(SettingsDialog.getSecondaryCount()));
                // When UiFlags.flag is set, control falls through, so the primary count written
                // next replaces the secondary one.
                if ( !UiFlags.flag )
                    return;
            }
            SettingsDialog.getCountField().setText(Integer.toString(SettingsDialog.getPrimaryCount()));
        }
    }

    // Decodes an obfuscated literal by XOR with a repeating five-char key.
    private static String xorCharsToString(char[] chars) {
        // The key character is chosen by index modulo 5, e.g. index 7 gives 7 % 5 = 2 and uses
        // '^'.
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? '.' :
                    (i % 5 == 1) ? '\\' :
                            (i % 5 == 2) ? '^' :
                                    (i % 5 == 3) ? 'T' : 'l';
        return new String(chars).intern();
    }
}
