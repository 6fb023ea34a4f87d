/*
 * A Swing action with the given name that, when fired, hands its own PageSelectDialog to the
 * static PageSelectDialog.restoreFor.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
    final PageSelectDialog owner;

    CancelAction(PageSelectDialog dialog, String name) {
        super(name);
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSelectDialog.restoreFor(owner);
    }
}
