/*
 * Assembles a message from a localised lookup of messageParts[1], the other two parts, and
 * LicenseFiles' description of the license data from ViewUtil, then passes the whole text to
 * ViewUtil.copyText.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InfoCopyAction extends AbstractAction {
    final Refresher owner;
    /**
     * Decoded once when the class loads; actionPerformed uses entry 1 as a Messages key and
     * appends entries 0 and 2 as they are.
     */
    private static final String[] messageParts=new String[]{decode(""), decode(""), decode("")};

    InfoCopyAction(Refresher refresher) {
        owner = refresher;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer = stringBuffer.append(Messages.getMessage(messageParts[1]));
        stringBuffer.append(messageParts[0]);
        stringBuffer.append(messageParts[2]);

        stringBuffer.append(LicenseFiles.describe(ViewUtil.getLicenseData()));
        ViewUtil.copyText(stringBuffer.toString());
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        // XORs each char with 61, 68, 83, 94 or 75, chosen by index % 5; unlike ConfigStore there
        // is no extra step for one-character strings. Example: index 6 gives 6 % 5 = 1, key 68.
        char[] chars = encoded.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 75;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        return new String(chars).intern();
    }
}
