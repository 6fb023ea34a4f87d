/*
 * Swing action that, when fired, resolves a fixed message key through Messages and hands the
 * resulting text to ViewUtil.tryProcessPath; the key is unmasked once when the class loads.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {
    private static final String lookupKey;
    final Refresher owner;

    HelpAction(Refresher refresher) {
        this.owner = refresher;
    }

    public void actionPerformed(ActionEvent e) {
        // The lookup runs on each click, so the text is whatever Messages returns at that moment.
        ViewUtil.tryProcessPath(Messages.getMessage(lookupKey));
    }

    // unmasks the stored text with a repeating five-character key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // Each pass either checks the bound or XORs one char, so every char is masked once.
        boolean decode = length == 1;
        while (true) {
            if (decode) {
                int slot = index % 5;
                char key = slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 'J' : '=') : '\u0011') : '*') : '\u0012';
                chars[index] = (char) (chars[index] ^ key);
                ++index;
                decode = false;
                continue;
            }
            if (length <= index) break;
            decode = true;
        }
        lookupKey = new String(chars).intern();
    }
}
