/*
 * Shows a modal dialog that lets the user pick one distinct value from a table column, or pick a
 * special entry and type a free value instead. showDialog stores the source and column in static
 * fields, builds the single shared instance on first use, refills the combo box, resets resultCode
 * to cancel and then shows the dialog. Because the dialog is modal, setVisible(true) blocks until
 * actionPerformed hides it after OK or Cancel. Callers then read resultCode, getSelectedValue and
 * isEmptySelected. All widget state is static, so one dialog serves every call.
 */
package com.brabeza.viewer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValueSelectDialog extends JDialog implements ActionListener {

    /**
     * Created lazily by showDialog, isSpecialCode or getCallback, then reused; HIDE_ON_CLOSE keeps
     * it alive between showings.
     */
    private static ValueSelectDialog instance = null;

    private final static int OK_OPTION = 1;
    private final static int CANCEL_OPTION = 2;

    /**Reports the result of the user's most recent interaction with the dialog.
     * Can return ValueSelectDialog.OK_OPTION, ValueSelectDialog.CANCEL_OPTION.
     */
    public static int resultCode = CANCEL_OPTION;

    /**
     * Each button's label doubles as its action command, so actionPerformed tells the buttons
     * apart by comparing commands with these strings.
     */
    private static final String cancelCommand = Messages.getMessage(decodeString(xorChars("")));
    private static final String okCommand = Messages.getMessage(decodeString(xorChars("")));
    /**
     * Sentinel combo entry; when it is selected, the free-text field is unlocked and its text
     * replaces the combo value on OK.
     */
    private static final String emptyOption = Messages.getMessage(decodeString(xorChars("")));

    /**
     * Assigned only by buildLayout, so they stay null until the first instance exists;
     * populateValues and isEmptySelected depend on that.
     */
    private static JPanel contentPanel = null;
    private static JComboBox valueCombo = null;
    private static JTextField inputField = null;

    private static TableModelView valueSource = null;
    /**
     * Reset to null by buildLayout and set only when OK is pressed.
     */
    private static String selectedValue = null;
    private static ValueCallback callback = null;

    /**Column whose values are being selected.*/
    public static int column = -1;

    /**
     * buildLayout must run first because it assigns contentPanel and the widgets used below.
     */
    ValueSelectDialog() {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        buildLayout();
        getContentPane().add(contentPanel, encodedStrings[5]);
        pack();
        callback = new ValueCallback(this);
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int)getSize().getWidth()+25,(int)getSize().getHeight());
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(Messages.getMessage(encodedStrings[4]));
    }

    public static void showDialog(TableModelView source, int column) {
        valueSource = source;
        ValueSelectDialog.column = column;
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        if (instance == null) {
            instance = new ValueSelectDialog();
        }
        // Must follow instance creation, because valueCombo is null before the first constructor
        // call.
        populateValues();
        // Reset before showing, so closing the window without pressing OK leaves CANCEL_OPTION.
        resultCode = CANCEL_OPTION;
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    /**
     * The combo listener is attached only while the dialog is visible, so selection changes made
     * while it is hidden, such as populateValues refilling the list, never reach actionPerformed.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            valueCombo.addActionListener(this);
            // Every showing starts with the text field locked and empty, matching the blank first
            // combo entry.
            inputField.setEditable(false);
            inputField.setEnabled(false);
            inputField.setText("");
        } else {
            valueCombo.removeActionListener(this);
        }
        super.setVisible(visible);
    }

    /**
     * Lists a blank entry, then emptyOption, then each distinct non-null cell text in row order.
     * The TreeSet only filters out duplicates, so for rows "b", null, "a", "b" the list is "",
     * emptyOption, "b", "a". Dates go through DateFormats, so dates with the same formatted text
     * share one entry.
     */
    private static void populateValues() {
        TreeSet<String> seen = new TreeSet<String>();
        valueCombo.removeAllItems();
        valueCombo.addItem("");
        valueCombo.addItem(emptyOption);
        for (int r = 0; r < valueSource.getRowCount(); r++) {
            Object value = valueSource.getValueAt(r,column);
            if (null != value) {
                String text = null;
                if (value instanceof Date) {
                    text = DateFormats.format((Date)value);
                } else {
                    text = value.toString();
                }
                if (seen.add(text)) {
                    valueCombo.addItem(text);
                }
            }
        }
    }

    private void enableInput() {
        inputField.setEditable(true);
        inputField.setEnabled(true);
    }

    private void disableInput() {
        inputField.setEditable(false);
        inputField.setEnabled(false);
    }

    private void buildLayout() {
        selectedValue = null;

        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        valueCombo = new JComboBox();
        contentPanel = new JPanel();
        inputField = new JTextField();
        inputField.setEditable(false);
        inputField.setEnabled(false);

        contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        JLabel valueLabel = new JLabel(Messages.getMessage(encodedStrings[0]) + encodedStrings[3]);
        valueLabel.setAlignmentX(Box.LEFT_ALIGNMENT);
        valueCombo.setAlignmentX(Box.LEFT_ALIGNMENT);

        contentPanel.add(valueLabel);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(valueCombo);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(inputField);
        contentPanel.add(Box.createVerticalStrut(10));

        JPanel ctrlPanel = new JPanel();
        ctrlPanel.setLayout(new BoxLayout(ctrlPanel,BoxLayout.LINE_AXIS));
        ctrlPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

        ctrlPanel.add(Box.createHorizontalGlue());
        ctrlPanel.add(okButton);
        ctrlPanel.add(Box.createRigidArea(new Dimension(10,0)));
        ctrlPanel.add(cancelButton);

        Container cnt = getContentPane();
        cnt.setLayout(new BoxLayout(cnt, BoxLayout.Y_AXIS));
        cnt.add(contentPanel, encodedStrings[1]);
        cnt.add(ctrlPanel, encodedStrings[2]);

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    private JButton createButton(String name) {
        JButton btn = new JButton(name);
        btn.setActionCommand(name);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * Combo events are recognised by their source; button events are recognised by their command.
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if (evt.getSource().equals(valueCombo)) {
            if (valueCombo.getSelectedItem().equals(emptyOption)) {
                enableInput();
                return;
            } else {
                disableInput();
                return;
            }
        } else if (cmd.equals(cancelCommand)) {
            resultCode = CANCEL_OPTION;
            setVisible(false);
            return;
        } else if (cmd.equals(okCommand)) {
            // On OK, the chosen item is used, or the typed text when emptyOption is chosen. A
            // blank or whitespace-only result is reported as cancel: the blank first entry or
            // typed "  " gives CANCEL_OPTION, while typed "x" gives OK_OPTION with "x".
            selectedValue = (String)valueCombo.getSelectedItem();
            if (emptyOption.equals(selectedValue)) {
                selectedValue = inputField.getText();
            }
            if (selectedValue == null || "".equals(selectedValue.trim())) {
                resultCode = CANCEL_OPTION;
            } else {
                resultCode = OK_OPTION;
            }
            setVisible(false);
            return;
        } else {
            // Any other command only hides the dialog, leaving resultCode as it was, normally
            // CANCEL_OPTION from showDialog.
            setVisible(false);
            return;
        }
    }

    /**
     * Creates the shared instance as a side effect. Returns true for 1 and for 150 through 179
     * inclusive: 179 gives true, 180 gives false.
     */
    public static boolean isSpecialCode(int code) {
        if (instance == null) {
            instance = new ValueSelectDialog();
        }
        return (code >= 150 && code <= 179) || code == 1;
    }

    /**
     * selectedValue is assigned before the blank test on OK, so it can hold blank text while
     * resultCode is CANCEL_OPTION.
     */
    public static String getSelectedValue() {
        return selectedValue;
    }

    /**
     * callback is assigned in the constructor, so the instance is built first.
     */
    public static ValueCallback getCallback() {
        if (instance == null) {
            instance = new ValueSelectDialog();
        }
        return callback;
    }

    /**
     * Reads the combo's current selection, which survives hiding until the next populateValues.
     */
    public static boolean isEmptySelected() {
        return valueCombo.getSelectedItem().equals(emptyOption);
    }

    /**
     * Index 0 and index 4 are message keys, indices 1, 2 and 5 are layout constraints, and index 3
     * is appended to the label text. The array is filled during class initialisation, before any
     * lazily created instance reads it.
     */
    private static final String[] encodedStrings = {decodeString(xorChars("")),
                                                            decodeString(xorChars("")),
                                                            decodeString(xorChars("")),
                                                            decodeString(xorChars("")),
                                                            decodeString(xorChars("")),
                                                            decodeString(xorChars(""))
                                                           };


    // XOR decoding of the encoded string constants

    private static char[] xorChars(String data) {
        char chars[] = data.toCharArray();
        // Only a one-character input is altered; any other length is returned unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x52;
        }
        return chars;
    }

    /**
     * XORs each character i with keys[i % 5], cycling through the five keys, so index 7 uses
     * keys[2].
     */
    private static String decodeString(char data[]) {
        char keys[] = {'n', 'W', 1, '*', 'R'};
        int len = data.length;
        int i = 0;
        while (i < len) {
            int v = data[i];
            int m = i % 5;
            char ch2 = keys[m];
            data[i] = (char)(v ^ ch2);
            i++;
        }
        // intern returns the canonical shared String for the result.
        return new String(data).intern();
    }
}
