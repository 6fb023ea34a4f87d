package com.brabeza.viewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** ValueCallback - when the value dialog closes with OK, keeps the rows holding the chosen value. */
public class ValueCallback extends ComponentAdapter {

    /**
     * Registers itself here, so constructing one is enough to listen.
     */
    ValueCallback(ValueSelectDialog dialog) {
        dialog.addComponentListener(this);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // Runs on every hiding of the dialog, and acts only when the static result code is 1.
        if (ValueSelectDialog.resultCode == 1) {
            SPVFrame.getActiveView().keepValue(ValueSelectDialog.column, ValueSelectDialog.getSelectedValue());
        }
    }
}
