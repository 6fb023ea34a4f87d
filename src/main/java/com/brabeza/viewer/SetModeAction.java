package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Asks for a note to the trade, shows it in the status bar and switches the
 * action button's text.
 */
public class SetModeAction extends AbstractAction
{
    private final TradeEntryPanel panel;

    public SetModeAction(TradeEntryPanel panel, String name)
    {
        super(name);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String note = JOptionPane.showInputDialog(panel, getValue(NAME), StatusBar.getStatus());
        // Null means the dialog was cancelled; the status and the button text stay unchanged.
        if(null == note){
            return;
        }
        StatusBar.setStatus(note);
        // An empty note still replaces the status, and the button text depends on whether the note
        // is empty.
        TradeEntryPanel.setActionText(note.length() > 0);
    }
}
