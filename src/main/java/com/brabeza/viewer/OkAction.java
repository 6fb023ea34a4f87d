/*
 * Button action that hands its page selection dialog to PageSelectDialog.applyFor when pressed.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction {
    final PageSelectDialog owner;

    OkAction(PageSelectDialog dialog, String name) {
        super(name);
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSelectDialog.applyFor(owner);
    }
}
