/*
 * Shows a single shared modal dialog in which the user types or pastes a key. display() sets the
 * warning and silent flags, builds the dialog on first use, drops the warning line when no warning
 * is asked for, and blocks until a button hides it. actionPerformed matches each button's action
 * command against the localized labels. OK stores the trimmed text in enteredText and sets result
 * to 1. Cancel sets result to CANCEL_OPTION. Help and purchase pass message paths to ViewUtil, and
 * paste copies the clipboard text into the field. All state is static, so every caller reads the
 * same result and text.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KeyEntryDialog extends JDialog implements ActionListener {
    /**
     * Created on the first display() and reused afterwards, so the parent frame and layout come
     * from that first call.
     */
    private static KeyEntryDialog instance = null;
    /**
     * Only the OK and cancel buttons change this; closing the window just hides it, which leaves
     * the previous value in place.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

    /**
     * Resolved once at class load; the button texts double as action commands, and actionPerformed
     * relies on that.
     */
    private static final String cancelLabel = Messages.getMessage(xorCharsToString(stringToXorChars("")));
    private static final String okLabel = Messages.getMessage(xorCharsToString(stringToXorChars("")));
    private static final String pasteLabel = Messages.getMessage(xorCharsToString(stringToXorChars("")));
    private static final String purchaseLabel = Messages.getMessage(xorCharsToString(stringToXorChars("")));
    private static final String helpLabel = Messages.getMessage(xorCharsToString(stringToXorChars("")));

    private static JPanel inputPanel = null;
    private static JTextField inputField = null;
    private static JLabel warningLabel = null;

    /**
     * Keeps the text from the last OK press across later displays until OK is pressed again.
     */
    private static String enteredText = "";
    private static boolean showWarning = false;
    /**
     * When true, pressing cancel skips the log entry.
     */
    private static boolean silentCancel = false;

    /**
     * Used by position: 0 and 3 are layout constraints, 1 is the field label, 2 the title, 4 the
     * warning, 5 and 6 help and purchase paths, 7 the cancel log text, and 8 to 11 paste log
     * prefixes.
     */
    private final static String[] labels = {
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars("")),
            xorCharsToString(stringToXorChars(""))
    };

    public static String getEnteredText() {
        return enteredText;
    }

    private KeyEntryDialog(Frame parent) {
        super(parent);
        buildLayout();
        pack();
        // Hiding instead of disposing keeps the single instance reusable for later calls.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    }

    public static void display(Component source, boolean warn, boolean silent) {
        boolean debug = LicenseFiles.flag;

        Frame dlgParent = JOptionPane.getFrameForComponent(source);

        // Set before construction because buildLayout reads showWarning, so the warning label
        // exists only if the first call passed warn as true.
        KeyEntryDialog.showWarning = warn;
        KeyEntryDialog.silentCancel = silent;

        if ( instance == null ) {
            instance = new KeyEntryDialog(dlgParent);
        }

        // buildLayout runs only once, so a warning removed here never comes back on later
        // displays.
        if (warningLabel != null && !warn) {
            inputPanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        }

        instance.setLocationRelativeTo(dlgParent);
        // The dialog is modal, so this call returns only after a button or the close box hides it.
        instance.setVisible(true);

        if ( SPVFrame.debugEnabled )
            LicenseFiles.flag = !debug;
    }

    private void buildLayout() {
        setModal(true);
        setResizable(false);

        JButton btnCancel = createButton(cancelLabel);
        JButton btnOK = createButton(okLabel);
        JButton btnPaste = createButton(pasteLabel);
        JButton btnHelp = createButton(helpLabel);
        JButton btnPurchase = createButton(purchaseLabel);

        inputField = new JTextField();

        JLabel inputFieldLabel = new JLabel(Messages.getMessage(labels[1]));

        inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        inputPanel.setAlignmentX(Box.LEFT_ALIGNMENT);
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        if (showWarning) {
            warningLabel = new JLabel(Messages.getMessage(labels[4]));
            inputPanel.add(warningLabel);
        }

        inputPanel.add(inputFieldLabel);
        inputPanel.add(inputField);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonsPanel.add(Box.createHorizontalGlue());

        buttonsPanel.add(btnPaste);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(btnHelp);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(btnPurchase);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(btnOK);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(btnCancel);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // BoxLayout ignores the string constraint, so components are placed in the order they are
        // added.
        contentPane.add(inputPanel, labels[0]);
        contentPane.add(buttonsPanel, labels[3]);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOK);
        // Adding a component to the container it already belongs to first removes it, so
        // inputPanel ends up below the buttons.
        getContentPane().add(inputPanel, labels[0]);

        setTitle(Messages.getMessage(labels[2]));
    }

    private JButton createButton(String label) {
        JButton button = new JButton(label);
        // actionPerformed compares this command with the label fields, so each label must resolve
        // to distinct text for the branches to be told apart.
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent evt) {
        boolean debug = LicenseFiles.flag;
        String action = evt.getActionCommand();

        // With LicenseFiles.flag clear, each matched branch returns; with it set, control falls
        // through to the later comparisons.
        if (action.equals(cancelLabel)) {
            if (! silentCancel )
                Logger.log( 20, labels[7]);
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);

            if ( !debug )
                return;
        }

        if (action.equals(okLabel)) {
            // Surrounding whitespace is dropped, and result 1 tells OK apart from CANCEL_OPTION
            // (2).
            enteredText = inputField.getText().trim();
            result = 1;
            setVisible(false);

            if (!debug)
                return;
        }

        if ( action.equals(helpLabel)) {
            ViewUtil.tryProcessPath(Messages.getMessage(labels[5]));
            if ( !debug )
                return;
        }

        if ( action.equals(purchaseLabel)) {
            ViewUtil.tryProcessPath(Messages.getMessage(labels[6]));
            if ( !debug )
                return;
        }

        if (action.equals(pasteLabel))
            pasteFromClipboard();
    }

    private void pasteFromClipboard() {
        try {
            // Reads the clipboard as plain text; the field gets the trimmed text while the log
            // gets it unchanged.
            String inputFromClipboard = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this)
                    .getTransferData(DataFlavor.stringFlavor);
            if (inputFromClipboard != null) {
                 inputField.setText(inputFromClipboard.trim());
                 Logger.log(labels[11] + inputFromClipboard);
            }
        } catch (UnsupportedFlavorException ufe) {
             Logger.log(20, labels[10]);
        } catch (IOException ioe) {
            Logger.logError(labels[9] + ioe.getMessage());
        } catch (Exception e) {
            Logger.logError(labels[8] + e.getMessage());
        }
    }

    /**
     * Used twice: for the one-character flip and as the fifth key character in xorCharsToString.
     */
    private static final char XOR_KEY = 0x12;

    // First decoding step for obfuscated literals: single-char strings get their char flipped.
    private static char[] stringToXorChars(String src) {
        char[] chars = src.toCharArray();
        // Only one-character strings are flipped, so such a character c becomes c ^ 0x12 here and
        // is then XORed with '#' at index 0.
        if (chars.length == 1)
            chars[0] ^= XOR_KEY;

        return chars;
    }

    // Second decoding step: XOR with a repeating five-char key.
    private static String xorCharsToString(char[] chars) {
        // For example, index 9 gives 9 % 5 = 4 and uses XOR_KEY.
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? '#' :
                    (i % 5 == 1) ? 'W' :
                            (i % 5 == 2) ? 'w' :
                                    (i % 5 == 3) ? '.' : XOR_KEY;

        return new String(chars).intern();
    }
}
