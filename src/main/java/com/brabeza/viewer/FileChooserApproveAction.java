/*
 * Handles a file chooser's approve command by storing the chosen absolute path in SPVFrame,
 * replacing it with the result of owner.frame.validatePath, and then opening it through
 * openSelected.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooserApproveAction extends AbstractAction {
    private static final String actionCommand = JFileChooser.APPROVE_SELECTION;
    final OpenFileHandler owner;

    FileChooserApproveAction(OpenFileHandler handler) {
        owner = handler;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(actionCommand)) {
            JFileChooser chooser = (JFileChooser)event.getSource();
            String selectedPath = chooser.getSelectedFile().getAbsolutePath();
            SPVFrame.setSelectedPath(selectedPath);
            String checkedPath = owner.frame.validatePath(SPVFrame.getSelectedPath());
            SPVFrame.setSelectedPath(checkedPath);
            if (SPVFrame.getSelectedPath() == null) {
                SPVFrame.getTimer().schedule(new RetryTask(owner.frame), 100L);
                // When validation yields null, a RetryTask runs after 100 ms, and opening is
                // skipped only if Messages.flag is 0.
                if (Messages.flag == 0) {
                    return;
                }
            }
            owner.frame.openSelected();
        }
    }
}
