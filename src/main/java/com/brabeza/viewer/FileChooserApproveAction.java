package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooserApproveAction extends AbstractAction {
    private static final String actionCommand = decode("");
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
                if (Messages.flag == 0) {
                    return;
                }
            }
            owner.frame.openSelected();
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;

        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 83;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        } while (index < chars.length);

        return new String(chars).intern();
    }
}
