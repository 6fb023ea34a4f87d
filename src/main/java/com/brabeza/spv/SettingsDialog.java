/*
 * Shows a modal Swing dialog that edits viewer settings held in SettingsStore, on four pages
 * picked from a list: general, edit, format and security. open copies the store values into static
 * fields through loadSettings. On first use it builds the one shared dialog; on later uses it
 * refreshes the controls from those fields. It then shows the requested page and blocks until the
 * dialog is hidden. actionPerformed handles the buttons: OK writes the controls back through
 * saveSettings, cancel drops the edits, and reset restores store defaults for one page or all
 * four. Every widget and value is static, so the dialog and its state last from one opening to the
 * next.
 */
package com.brabeza.spv;

import static com.brabeza.viewer.RuntimeFlags.DEBUG;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.ConfigStore;
import com.brabeza.DocumentFormat;
import com.brabeza.viewer.DateFormats;
import com.brabeza.viewer.FormPanel;
import com.brabeza.viewer.IntField;
import com.brabeza.viewer.Logger;
import com.brabeza.viewer.Messages;
import com.brabeza.viewer.PasswordInput;
import com.brabeza.viewer.SPVFrame;
import com.brabeza.viewer.SettingsStore;
import com.brabeza.viewer.TextField;
import com.brabeza.viewer.ViewUtil;

/**
 * Handles button and checkOverride events through actionPerformed, and page-list selection through
 * valueChanged.
 */
public class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener {

    /**
     * Created lazily by the first open call and reused by every later call, since the constructor
     * is private.
     */
    private static SettingsDialog instance = null;
    /**
     * Page list whose item index matches the page numbers used by showPage and resetSection;
     * showPage selects items in it and valueChanged reads from it.
     */
    private static JList list;

    // 0 while the dialog is open, 1 after OK, 2 after cancel
    public static int result = 2;

    /**
     * Each button label also serves as that button's action command (see createButton), so
     * actionPerformed compares event commands against these constants.
     */
    private static final String CANCEL_COMMAND = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    private static final String OK_COMMAND = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    private static final String RESET_COMMAND = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    /**
     * Texts for the edit page's icon label, chosen in buildEditPanel from the stored radio
     * selection and returned by the getOption getters.
     */
    private static final String OPTION_ONE = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    private static final String OPTION_TWO = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    private static final String OPTION_THREE = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$

    /**
     * Page panel now in the content pane; showPage removes it before adding the next one.
     */
    private static JPanel currentPanel = null;
    private static FormPanel generalPanel = null;
    private static FormPanel editPanel = null;
    private static FormPanel formatPanel = null;
    private static FormPanel securityPanel = null;

    /**
     * The two columns of the security page, held statically so updatePasswordVisibility can add
     * and remove the password row in them.
     */
    private static FormPanel labelPanel = null;
    private static FormPanel fieldPanel = null;
    private static FormPanel columnPanel = null;

    /**
     * Index of the shown page, 0 to 3; the "no" answer to the reset question resets only this
     * page.
     */
    private static int pageIndex = 0;

    /**
     * General page controls; they are null until buildDialog has run, so refreshControls and
     * saveSettings may only run after that.
     */
    private static IntField percentField = null;
    private static JRadioButton radioFirst = null;
    private static JRadioButton radioSecond = null;
    private static IntField countField = null;
    private static JComboBox unitCombo = null;
    private static ButtonGroup firstGroup = null;
    private static JCheckBox checkFlag = null;

    /**
     * Controls of the general page's last two rows.
     */
    private static JComboBox comboMode = null;
    private static JCheckBox checkCompact = null;

    /**
     * Edit page controls; the four mode radios share modeGroup, and checkOverride disables them
     * while it is checked.
     */
    private static JLabel iconLabel = null;
    private static JRadioButton radioDefault = null;
    private static JRadioButton radioMode1 = null;
    private static JRadioButton radioMode2 = null;
    private static JRadioButton radioMode3 = null;

    private static ButtonGroup modeGroup = null;

    /**
     * Format page controls; formatGroup's selected action command decides which format key is
     * saved.
     */
    private static JComboBox separatorCombo = null;
    private static JComboBox dateCombo = null;
    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox checkDocumentFormat = null;

    private static JCheckBox checkOverride = null;

    private static JCheckBox checkOption = null;

    /**
     * Security page fields; fieldThree must hold an integer or saveSettings refuses to save.
     */
    private static TextField fieldOne = null;
    private static TextField fieldTwo = null;
    private static TextField fieldThree = null;

    /**
     * The password row is added to or removed from the security columns according to showPassword.
     */
    private static JPasswordField passwordField = null;

    private static JCheckBox showPassword = null;
    private static JLabel passwordLabel = null;

    private static Dimension fieldSize = new Dimension(180, 20);

    /**
     * Working copies of the settings. loadSettings fills them from the store, refreshControls
     * pushes them into the widgets, and saveSettings fills them from the widgets before writing
     * them back to the store.
     */
    private static String modeCommand;
    private static int percent;
    private static int primaryCount;
    private static int secondaryCount;

    private static String comboValue;
    private static boolean compactFlag;

    private static boolean checkFlagValue;
    private static String radioSelection;
    private static boolean overrideFlag;

    private static boolean optionFlag;
    private static String dateFormat;

    private static String formatChoice;
    private static String separator;

    private static boolean documentFormatFlag;

    private static String fieldOneValue;
    private static String fieldTwoValue;
    private static int numberValue;
    private static String passwordValue;

    /**
     * Set when open shows page 3, which makes saveSettings apply the length and default checks to
     * the security fields; every button press clears it.
     */
    private static boolean requireValid = false;

    /**
     * Texts of the three format radios, which saveSettings compares with the selected radio's
     * action command.
     */
    private static final String FORMAT_A = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    private static final String FORMAT_B = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    private static final String FORMAT_C = Messages.getMessage(fromChars(toChars(""))); //$NON-NLS-1$
    /**
     * Strings indexed by number throughout the class; some pass through Messages.getMessage before
     * use and others are used as they are, as keys, commands or layout constraints.
     */
    private final static String[] labels = new String[] {
            fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
            , fromChars(toChars(""))
    };

    /**
     * Opens the dialog on the first page, index 0.
     */
    public static boolean open(Frame frame) {

        return open(frame, 0);

    }

    /**
     * Returns true once the dialog has been shown and closed, or at once if it is already open;
     * result then tells how it was closed.
     */
    public static boolean open(Frame frame, int page) {

        // result 0 means the modal dialog is already visible, so a nested call returns instead of
        // opening it again.
        if (0 == result)
            return true;

        if (loadSettings()) {

            result = 0;

            // buildDialog calls refreshControls itself, so the refresh in the else branch is
            // needed only when the dialog already exists.
            if (null == instance) {

                instance = new SettingsDialog(frame);

                if (DEBUG) refreshControls();

            } else
                refreshControls();

            // Opening the security page directly turns on validation of its fields until a button
            // is pressed.
            if (page == 3)
                requireValid = true;

            instance.showPage(page);
            instance.setLocationRelativeTo(frame);
            // setVisible blocks here, because the dialog is modal, until OK or cancel hides it and
            // sets result to 1 or 2.
            instance.setVisible(true);

            // If the window was closed another way, result is still 0; it is set to 2 so the next
            // open call is not taken as already open.
            if (0 == result)
                result = 2;

            return true;

        }

        // Reached only when loadSettings returns false, which the code shown never does.
        result = 2;

        return false;

    }

    /**
     * Uses labels[18], after lookup, as the title and builds every page and control once.
     */
    private SettingsDialog(Frame frame) {

        super(frame, Messages.getMessage(labels[18]), true);
        buildDialog();

    }

    /**
     * Copies each store value into its static field. When documentFormatFlag is set and a config
     * store exists, date format, separator and format choice come from the document's format
     * instead of from the store. Always returns true.
     */
    private static boolean loadSettings() {

        modeCommand = SettingsStore.modeCommand().getValue();
        percent = SettingsStore.percent().getValue();
        primaryCount = SettingsStore.primaryCount().getValue();
        secondaryCount = SettingsStore.secondaryCount().getValue();
        comboValue = SettingsStore.comboValue().getValue();
        compactFlag = SettingsStore.compactFlag().getValue();

        checkFlagValue = SettingsStore.checkFlag().getValue();
        radioSelection = SettingsStore.radioSelection().getValue();
        overrideFlag = SettingsStore.overrideFlag().getValue();

        optionFlag = SettingsStore.optionFlag().getValue();

        documentFormatFlag = SettingsStore.documentFormatFlag().getValue();

        ConfigStore configStore = SPVFrame.getConfigStore();

        if (documentFormatFlag && configStore != null) {

            DocumentFormat format = configStore.getDocumentFormat();
            String formatValue;

            // With DEBUG false, each case stops at its break. C maps to FORMAT_A and labels[1], B
            // maps to FORMAT_B and labels[2], and anything else maps to FORMAT_C and labels[0].
            switch (format.getFormatFirst()) {
                case C:
                    formatValue = FORMAT_A;
                    formatChoice = labels[1];
                    if (!DEBUG) break;
                case B:
                    formatValue = FORMAT_B;
                    formatChoice = labels[2];
                    if (!DEBUG) break;
                default:
                    formatValue = FORMAT_C;
                    formatChoice = labels[0];
            }

            // Builds the date pattern from the document's format value and the radio text picked
            // above, while the separator is taken from the document as it is.
            dateFormat = DateFormats.format(
                    format.getValue(), formatValue);
            separator = format.getDateSeparator();

            if (DEBUG) {

                dateFormat = SettingsStore.dateFormat().getValue();
                separator = SettingsStore.separator().getValue();
                formatChoice = SettingsStore.formatChoice().getValue();

            }

        } else {

            // With no document format in use, all three values come straight from the store.
            dateFormat = SettingsStore.dateFormat().getValue();
            separator = SettingsStore.separator().getValue();
            formatChoice = SettingsStore.formatChoice().getValue();

        }

        fieldOneValue = SettingsStore.fieldOne().getValue();
        fieldTwoValue = SettingsStore.fieldTwo().getValue();
        numberValue = SettingsStore.numberValue().getValue();

        passwordValue = SettingsStore.password().getValue();

        // refreshDateChoices does nothing until the dialog exists, because dateCombo is null
        // before that.
        refreshDateChoices();

        return true;

    }

    /**
     * Reads the controls into the static fields and writes them to the store. It returns false,
     * leaving the dialog open, when fieldThree is not an integer or the security checks fail; both
     * checks happen before the first store write.
     */
    private static boolean saveSettings() {

        fieldOneValue = fieldOne.getText();
        fieldTwoValue = fieldTwo.getText();
        // A value such as "12a" fails to parse; labels[12] is logged at level 20 and the OK
        // handler keeps the dialog visible.
        try {
            numberValue = Integer.parseInt(fieldThree.getText());
        } catch (NumberFormatException e) {
            Logger.log(20, labels[12]);
            return false;
        }

        // Under requireValid, a fieldOne equal to its store default is rejected. So are a fieldOne
        // of five characters such as "abcde" and a fieldTwo shorter than three.
        if (requireValid && (fieldOneValue.equals(SettingsStore.fieldOne().getDefaultValue()) || fieldOneValue.length() < 6 || fieldTwoValue.length() < 3)) {

            Logger.log(20, labels[12]);
            return false;

        }

        // The typed password is kept only while showPassword is checked; otherwise the store's
        // default password is saved in its place.
        if (showPassword.isSelected()) {

            passwordValue = new String(passwordField.getPassword());

            if (DEBUG)
                passwordValue = SettingsStore.password().getDefaultValue();

        } else
            passwordValue = SettingsStore.password().getDefaultValue();

        // Action command of whichever of the two general radios is selected in firstGroup.
        modeCommand = firstGroup.getSelection().getActionCommand();

        // For the second radio, the unit combo decides which count gets the field's value and
        // which command is stored. Unit labels[8] sets primaryCount and command labels[11]; any
        // other unit sets secondaryCount and labels[9]. An empty field counts as 1.
        if (modeCommand.equals(Messages.getMessage(labels[10]))) {

            String unitValue = (String) unitCombo.getSelectedItem();
            String fieldValue = countField.getText();

            if (unitValue.equals(Messages.getMessage(labels[8]))) {

                primaryCount = (fieldValue.length() > 0 ? Integer.parseInt(fieldValue) : 1);
                modeCommand = labels[11];

                if (DEBUG) {

                    secondaryCount = (fieldValue.length() > 0 ? Integer.parseInt(fieldValue) : 1);
                    modeCommand = labels[9];

                }

            } else {

                secondaryCount = (fieldValue.length() > 0 ? Integer.parseInt(fieldValue) : 1);
                modeCommand = labels[9];

            }

        }

        // An empty percent field is read as 1; the value is clamped to 1..100 further down.
        percent = (percentField.getText().length() > 0 ? Integer.parseInt(percentField.getText()) : 1);

        comboValue = (String) comboMode.getSelectedItem();
        compactFlag = checkCompact.isSelected();

        checkFlagValue = checkFlag.isSelected();
        radioSelection = modeGroup.getSelection().getActionCommand();
        overrideFlag = checkOverride.isSelected();

        optionFlag = checkOption.isSelected();

        formatChoice = formatGroup.getSelection().getActionCommand();

        String type;

        // With DEBUG false, FORMAT_A maps to key labels[1], FORMAT_B to labels[2] and any other
        // radio to labels[0], the same mapping refreshDateChoices uses.
        if (formatChoice.equals(FORMAT_A) && !DEBUG) {

            type = labels[1];

        } else if (formatChoice.equals(FORMAT_B)) {

            type = labels[2];

            if (DEBUG) type = labels[0];

        } else
            type = labels[0];

        // The store gets the key in type, not the radio text, and refreshControls compares against
        // these same keys.
        SettingsStore.formatChoice().setValue(type);

        // The date pattern is built from the position of the chosen example in dateCombo together
        // with the format key.
        dateFormat = DateFormats.format(dateCombo.getSelectedIndex(), type);
        separator = (String) separatorCombo.getSelectedItem();

        documentFormatFlag = checkDocumentFormat.isSelected();

        // Clamps the percent to 1..100, so 0 becomes 1 and 250 becomes 100.
        if (percent < 1) {

            percent = 1;

        } else if (percent > 100)
            percent = 100;

        // Counts below 1 become 1, including the 0 that buildGeneralPanel sets for non-positive
        // counts.
        primaryCount = (primaryCount < 1 ? 1 : primaryCount);
        secondaryCount = (secondaryCount < 1 ? 1 : secondaryCount);

        // Every working value is written back to the store here, after all checks have passed.
        SettingsStore.modeCommand().setValue(modeCommand);
        SettingsStore.percent().setValue(percent);
        SettingsStore.primaryCount().setValue(primaryCount);
        SettingsStore.secondaryCount().setValue(secondaryCount);
        SettingsStore.comboValue().setValue(comboValue);
        SettingsStore.compactFlag().setValue(compactFlag);
        SettingsStore.checkFlag().setValue(checkFlagValue);
        SettingsStore.radioSelection().setValue(radioSelection);
        SettingsStore.dateFormat().setValue(dateFormat);
        SettingsStore.separator().setValue(separator);
        SettingsStore.separator().setValue(separator);
        SettingsStore.documentFormatFlag().setValue(documentFormatFlag);
        SettingsStore.overrideFlag().setValue(overrideFlag);
        SettingsStore.optionFlag().setValue(optionFlag);
        SettingsStore.fieldOne().setValue(fieldOneValue);
        SettingsStore.fieldTwo().setValue(fieldTwoValue);
        SettingsStore.numberValue().setValue(numberValue);
        SettingsStore.password().setValue(passwordValue);

        return true;

    }

    /**
     * Handles the three buttons and checkOverride, telling them apart by action command; with
     * DEBUG false, each button branch returns once it is done.
     */
    public void actionPerformed(ActionEvent event) {

        String command = event.getActionCommand();

        // Cancel hides the dialog without touching the store; the next open reloads the controls
        // from the store.
        if (command.equals(CANCEL_COMMAND)) {

            requireValid = false;
            setVisible(false);
            result = 2;

            if (!DEBUG) return;

        }

        // If saving fails, the dialog stays visible and requireValid stays as it was, so the user
        // can correct the fields.
        if (command.equals(OK_COMMAND)) {

            if (!saveSettings())
                return;

            requireValid = false;

            setVisible(false);
            result = 1;

            if (!DEBUG) return;

        }

        // Reset asks a yes/no/cancel question. Yes resets all four sections, no resets only the
        // shown page, and cancel or closing the prompt does nothing.
        if (command.equals(RESET_COMMAND)) {

            requireValid = false;

            int answer = JOptionPane.showConfirmDialog(this,
                    Messages.getMessage(labels[5]) + Messages.getMessage(labels[7]),
                    Messages.getMessage(labels[6]),
                    JOptionPane.YES_NO_CANCEL_OPTION);

            switch (answer) {
                case JOptionPane.YES_OPTION:

                    // Each resetSection call also reloads the static fields and refreshes the
                    // controls, so the widgets show the defaults at once.
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);

                    // Revalidates and repaints the shown panel so its layout reflects the changed
                    // controls.
                    currentPanel.revalidate();
                    currentPanel.repaint();

                    if (DEBUG) {

                        resetSection(pageIndex);

                        currentPanel.revalidate();
                        currentPanel.repaint();

                    }

                    break;

                case JOptionPane.NO_OPTION:
                    resetSection(pageIndex);

                    currentPanel.revalidate();
                    currentPanel.repaint();

                    break;

                case JOptionPane.CANCEL_OPTION:
                default:
                    break;
            }

            if (!DEBUG) return;

        }

        // The checkOverride checkbox fires with its label text, labels[4] after lookup. Checking
        // it disables the mode radios and logs labels[3] at level 10.
        if (command.equals(Messages.getMessage(labels[4]))) {

            updateModeEnabled();

            if (checkOverride.isSelected())
                Logger.log(10, labels[3]);

        }

    }

    /**
     * The four edit-page mode radios are enabled only while checkOverride is unchecked.
     */
    private static void updateModeEnabled() {

        boolean enabled = !checkOverride.isSelected();

        radioDefault.setEnabled(enabled);
        radioMode1.setEnabled(enabled);
        radioMode2.setEnabled(enabled);
        radioMode3.setEnabled(enabled);

    }

    /**
     * Swaps the page panel in the content pane and selects the matching list item; with DEBUG
     * false, each case picks exactly one panel. An index outside 0..3 matches no case, so the
     * panel just removed is added back.
     */
    private void showPage(int page) {

        if (null != currentPanel)
            getContentPane().remove(currentPanel);

        pageIndex = page;

        switch (pageIndex) {
            case 0:
                currentPanel = generalPanel;
                if (!DEBUG) break;
            case 1:
                currentPanel = editPanel;
                if (!DEBUG) break;
            case 2:
                currentPanel = formatPanel;
                if (!DEBUG) break;
            case 3:
                currentPanel = securityPanel;
        }

        // Adds the panel with labels[17] as its layout constraint string.
        getContentPane().add(currentPanel, labels[17]);
        // Selecting a new list item can fire valueChanged, which calls showPage again with the
        // same index; that second call selects an item that is already selected, so it does not
        // recurse again.
        list.setSelectedIndex(pageIndex);

        currentPanel.revalidate();
        currentPanel.repaint();

    }

    /**
     * Shows the page whose list item was selected; this also runs when showPage changes the
     * selection itself.
     */
    public void valueChanged(ListSelectionEvent e) {

        showPage(list.getSelectedIndex());

    }

    /**
     * Resets one page's store entries to their defaults, using showPage's numbering, then reloads
     * the fields and refreshes the controls; with DEBUG false, each case returns after its own
     * reload. The format page resets only the date format and documentFormatFlag.
     */
    private void resetSection(int index) {

        switch (index) {
            case 0:
                SettingsStore.modeCommand().reset();
                SettingsStore.percent().reset();
                SettingsStore.primaryCount().reset();
                SettingsStore.secondaryCount().reset();
                SettingsStore.comboValue().reset();
                SettingsStore.compactFlag().reset();
                SettingsStore.checkFlag().reset();

                if (!DEBUG) {

                    loadSettings();
                    refreshControls();

                    return;

                }

            case 1:
                SettingsStore.radioSelection().reset();
                SettingsStore.overrideFlag().reset();
                SettingsStore.optionFlag().reset();

                if (!DEBUG) {

                    loadSettings();
                    refreshControls();

                    return;

                }

            case 2:
                SettingsStore.dateFormat().reset();
                SettingsStore.documentFormatFlag().reset();

                if (!DEBUG) {

                    loadSettings();
                    refreshControls();

                    return;

                }

            case 3:
                SettingsStore.fieldOne().reset();
                SettingsStore.fieldTwo().reset();
                SettingsStore.numberValue().reset();
                SettingsStore.password().reset();
        }

        loadSettings();
        refreshControls();

    }

    /**
     * Pushes the static working values into the widgets, so every control must exist first;
     * buildDialog calls it last for that reason.
     */
    private static void refreshControls() {

        // The first radio is selected only when modeCommand equals labels[32] after lookup; any
        // other command selects the second radio.
        boolean selected = modeCommand.equals(Messages.getMessage(labels[32]));

        radioFirst.setSelected(selected);
        radioSecond.setSelected(!selected);

        percentField.setText(Integer.toString(percent));

        // Command labels[9] shows secondaryCount with unit labels[9]; any other command shows
        // primaryCount with unit labels[11].
        if (modeCommand.equals(labels[9])) {

            countField.setText(Integer.toString(secondaryCount));
            unitCombo.setSelectedItem(labels[9]);

            if (DEBUG) {

                countField.setText(Integer.toString(primaryCount));
                unitCombo.setSelectedItem(labels[11]);

            }

        } else {

            countField.setText(Integer.toString(primaryCount));
            unitCombo.setSelectedItem(labels[11]);

        }

        comboMode.setSelectedItem(comboValue);
        checkCompact.setSelected(compactFlag);

        checkFlag.setSelected(checkFlagValue);

        // With DEBUG false, handled stops later checks once one radio matches; a selection that
        // matches none of the three selects radioDefault.
        boolean handled = false;

        if (radioSelection.equals(Messages.getMessage(labels[33]))) {

            radioMode1.setSelected(true);

            handled = !DEBUG;

        }

        if (!handled && radioSelection.equals(Messages.getMessage(labels[34]))) {

            radioMode2.setSelected(true);

            handled = !DEBUG;

        }

        if (!handled) {

            if (radioSelection.equals(Messages.getMessage(labels[31]))) {

                radioMode3.setSelected(true);

                if (DEBUG) radioDefault.setSelected(true);

            } else
                radioDefault.setSelected(true);

        }

        // Selects the format radio whose key matches the stored format choice; if the key matches
        // none of the three, all are left unselected.
        String type = SettingsStore.formatChoice().getValue();

        selected = type.equals(labels[1]);

        formatRadioA.setSelected(selected);

        selected = type.equals(labels[2]);

        formatRadioB.setSelected(selected);

        selected = type.equals(labels[0]);

        formatRadioC.setSelected(selected);

        // DateFormats.currentIndex returns -1 when it has no position to offer; the default
        // example for the stored format choice is selected instead.
        int index = DateFormats.currentIndex();

        if (index != -1) {

            dateCombo.setSelectedIndex(index);

            if (DEBUG)
                dateCombo.setSelectedItem(DateFormats.defaultExample(SettingsStore.formatChoice().getValue()));

        } else
            dateCombo.setSelectedItem(DateFormats.defaultExample(SettingsStore.formatChoice().getValue()));

        separatorCombo.setSelectedItem(SettingsStore.separator().getValue());

        // The checkbox is set before updateModeEnabled so that the radios' enabled state follows
        // the loaded overrideFlag.
        checkOverride.setSelected(overrideFlag);
        updateModeEnabled();

        checkOption.setSelected(optionFlag);

        fieldOne.setText(fieldOneValue);
        fieldTwo.setText(fieldTwoValue);
        fieldThree.setText(Integer.toString(numberValue));

        // A password still at its store default is shown as empty, and showPassword is checked
        // only when a non-empty password remains.
        if (SettingsStore.password().isDefault())
            passwordValue = "";  //$NON-NLS-1$

        showPassword.setSelected(!passwordValue.equals("")); //$NON-NLS-1$
        passwordField.setText(passwordValue);

        // Adds or removes the password row to match the checkbox just set.
        updatePasswordVisibility();

    }

    /**
     * Sizes the dialog by the font scale, e.g. 430 by 320 at a scale of 1, and lists the four page
     * names in the same order as showPage's indexes. Below the list sit the pages and a button
     * row.
     */
    private void buildDialog() {

        setResizable(false);
        setSize((int) ViewUtil.scaleByFontScale(430f), (int) ViewUtil.scaleByFontScale(320f));

        Vector options = new Vector();

        options.add(Messages.getMessage(labels[21]));
        options.add(Messages.getMessage(labels[20]));
        options.add(Messages.getMessage(labels[16]));
        options.add(Messages.getMessage(labels[23]));

        list = new JList(options);

        JScrollPane scroller = new JScrollPane(list);

        // Fixed preferred size for the page list's scroll pane.
        scroller.setPreferredSize(new Dimension(120, 40));
        scroller.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel listPanel = new JPanel();

        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));

        JLabel label = new JLabel(Messages.getMessage(labels[22]));

        label.setLabelFor(list);

        listPanel.add(label);
        listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        listPanel.add(scroller);

        listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // The page panels must exist before showPage(0) puts the first one into the content pane.
        buildPanels();
        showPage(0);

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(RESET_COMMAND);
        JButton cancelButton = createButton(CANCEL_COMMAND);
        JButton okButton = createButton(OK_COMMAND);

        // Buttons appear right-aligned by the glue, in the order reset, OK, cancel.
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();

        contentPane.add(listPanel, labels[19]);
        contentPane.add(currentPanel, labels[17]);
        contentPane.add(buttonPanel, labels[24]);

        // The selection listener is attached only after showPage(0), so selecting the first item
        // during construction does not call back into showPage.
        list.addListSelectionListener(this);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);

        // Fills the new controls from the values loaded by open.
        refreshControls();

    }

    /**
     * Builds all four pages with a shared column width of 220 scaled by the font scale. A large
     * display multiplies it by 1.3, e.g. 220 becomes 286 at a scale of 1; the height is fixed at
     * 30.
     */
    private void buildPanels() {

        double factor = 1.0;

        if (ViewUtil.isLargeDisplay()) factor *= 1.3;

        Dimension maxWidth = new Dimension((int) (ViewUtil.scaleByFontScale(220f) * factor), 30);

        int space = 12;

        buildGeneralPanel(maxWidth, space);
        buildEditPanel(maxWidth, space);
        buildFormatPanel(maxWidth, space);
        buildSecurityPanel(maxWidth, space);

    }

    /**
     * Lays the labels and fields of the security page out in two columns inside columnPanel. The
     * password row is not added here; updatePasswordVisibility appends it when showPassword is
     * checked.
     */
    private void buildSecurityPanel(Dimension colWidth, int space) {

        securityPanel = newPanel();

        int labelWidth = (int) ViewUtil.scaleByFontScale(65f);
        int fieldWidth = (int) ViewUtil.scaleByFontScale(160f);
        int internalHeight = (int) ViewUtil.scaleByFontScale(150f);
        int spacer = (int) ViewUtil.scaleByFontScale(15f);

        labelPanel = new FormPanel(new Dimension(labelWidth, internalHeight), 1);
        fieldPanel = new FormPanel(new Dimension(fieldWidth, internalHeight), 1);

        columnPanel = new FormPanel(new Dimension((int) colWidth.getWidth(), 200), 0);

        labelPanel.addComponent(ViewUtil.createVerticalStrut((int) ViewUtil.scaleByFontScale(4f)));
        labelPanel.addLabel(Messages.getMessage(labels[29]));
        labelPanel.addComponent(ViewUtil.createVerticalStrut(spacer));

        // Each text field is created with this dialog and null as arguments.
        fieldOne = new TextField(this, null);

        fieldPanel.addComponent(fieldOne);
        fieldPanel.addComponent(ViewUtil.createVerticalGap());

        labelPanel.addLabel(Messages.getMessage(labels[27]));
        labelPanel.addComponent(ViewUtil.createVerticalStrut(spacer));

        fieldTwo = new TextField(this, null);

        fieldPanel.addComponent(fieldTwo);
        fieldPanel.addComponent(ViewUtil.createVerticalGap());

        labelPanel.addLabel(Messages.getMessage(labels[26]));
        labelPanel.addComponent(ViewUtil.createVerticalStrut(spacer));

        fieldThree = new TextField(this, null);

        fieldPanel.addComponent(fieldThree);
        fieldPanel.addComponent(ViewUtil.createVerticalGap());

        passwordField = new PasswordInput(this, null);
        // Turns on input methods for the password field so it can accept composed text.
        passwordField.enableInputMethods(true);

        showPassword = new JCheckBox(Messages.getMessage(labels[30]));

        showPassword.addActionListener(new PasswordToggleListener(this));

        // Label text plus the labels[25] suffix, the same suffix the general page appends to its
        // radio texts.
        passwordLabel = new JLabel(Messages.getMessage(labels[28]) + labels[25]);

        columnPanel.addComponent(labelPanel);
        columnPanel.addComponent(fieldPanel);

        securityPanel.addComponents(new Component[] {
                createBoldLabel(Messages.getMessage(labels[23])), Box.createVerticalStrut(space),
                columnPanel, showPassword });

    }

    /**
     * Appends the password label and field to the ends of the two columns when showPassword is
     * checked, and removes them when it is not. It then revalidates so the columns resize.
     */
    private static void updatePasswordVisibility() {

        if (showPassword.isSelected()) {

            labelPanel.addComponent(passwordLabel);
            fieldPanel.addComponent(passwordField);

            if (DEBUG) {

                labelPanel.remove(passwordLabel);
                fieldPanel.remove(passwordField);

            }

        } else {

            labelPanel.remove(passwordLabel);
            fieldPanel.remove(passwordField);

        }

        labelPanel.revalidate();
        labelPanel.repaint();

        columnPanel.revalidate();
        columnPanel.repaint();

    }

    /**
     * Builds the general page as five rows: the percent radio, the count radio with its unit
     * combo, a checkbox, a combo between two labels, and a compact checkbox.
     */
    private void buildGeneralPanel(Dimension fieldSize, int space) {

        generalPanel = newPanel();

        FormPanel row1 = new FormPanel(fieldSize, 0);
        FormPanel row2 = new FormPanel(fieldSize, 0);
        FormPanel row3 = new FormPanel(fieldSize, 0);
        FormPanel row4 = new FormPanel(fieldSize, 0);
        FormPanel row5 = new FormPanel(fieldSize, 0);

        radioFirst = row1.addRadioButton(Messages.getMessage(labels[32]), modeCommand.equals(Messages.getMessage(labels[32])));

        StringBuffer radio1Label = new StringBuffer(radioFirst.getText());

        radio1Label.append(labels[25]);
        radioFirst.setText(radio1Label.toString());

        row1.addLabel(Messages.getMessage(labels[42]));
        // The field gets 1 and 100 as bounds, the same range saveSettings clamps the percent to.
        percentField = row1.addIntField(Integer.toString(percent), 1, 100, 3);
        row1.addLabel(Messages.getMessage(labels[43]));
        row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));

        // Non-positive counts are shown as 0 here; saveSettings raises them to 1 when saving.
        if (primaryCount < 1) primaryCount = 0;
        if (secondaryCount < 1) secondaryCount = 0;

        // Starts selected when the command is labels[11] or labels[9]; both radios are set again
        // at the setSelected calls below.
        radioSecond = row2.addRadioButton(Messages.getMessage(labels[10]),
                modeCommand.equals(labels[11]) || modeCommand.equals(labels[9]));

        StringBuffer radio2Label = new StringBuffer(radioSecond.getText());

        radio2Label.append(labels[25]);
        radioSecond.setText(radio2Label.toString());

        row2.addLabel(Messages.getMessage(labels[48]));

        Vector unitValues = new Vector();

        unitValues.add(Messages.getMessage(labels[8]));
        unitValues.add(Messages.getMessage(labels[45]));

        String initialCount;
        String initialUnit;

        // Chooses the initial count and unit the same way refreshControls does, so a first build
        // and a refresh agree.
        if (modeCommand.equals(labels[9])) {

            initialCount = Integer.toString(secondaryCount);
            initialUnit = Messages.getMessage(labels[45]);

            if (DEBUG) {

                initialCount = Integer.toString(primaryCount);
                initialUnit = Messages.getMessage(labels[8]);

            }

        } else {

            initialCount = Integer.toString(primaryCount);
            initialUnit = Messages.getMessage(labels[8]);

        }

        countField = row2.addIntField(initialCount, 1, 100, 3);
        row2.addLabel(" "); //$NON-NLS-1$
        unitCombo = row2.addComboBox(unitValues, initialUnit);

        // The item listener is given this dialog as its argument.
        unitCombo.addItemListener(new ComboSelectionListener(this));

        boolean selected = modeCommand.equals(Messages.getMessage(labels[32]));

        radioFirst.setSelected(selected);
        radioSecond.setSelected(!selected);

        // Grouping makes the two radios exclusive, and saveSettings reads the group's selection.
        firstGroup = new ButtonGroup();
        firstGroup.add(radioFirst);
        firstGroup.add(radioSecond);

        checkFlag = row3.addCheckBox(Messages.getMessage(labels[44]), checkFlagValue);

        Vector comboItems = new Vector();

        comboItems.add(Messages.getMessage(labels[47]));
        comboItems.add(Messages.getMessage(labels[46]));

        row4.addLabel(Messages.getMessage(labels[41]));
        comboMode = row4.addComboBox(comboItems, comboValue);
        row4.addLabel(Messages.getMessage(labels[39]));

        checkCompact = row5.addCheckBox(Messages.getMessage(labels[49]), compactFlag);

        generalPanel.addComponents(new Component[] {
                createBoldLabel(Messages.getMessage(labels[40])), Box.createVerticalStrut(space),
                row1, row2, row3, row4, row5 });

    }

    /**
     * Builds the edit page. The icon label's text comes from the stored radio selection; four mode
     * radios share modeGroup, each with its own listener; and checkOverride and checkOption sit in
     * two further rows.
     */
    private void buildEditPanel(Dimension fieldSize, int space) {

        editPanel = newPanel();

        FormPanel row0 = new FormPanel(fieldSize, 0);

        String option = ""; //$NON-NLS-1$

        String message1 = Messages.getMessage(labels[37]);
        String message2 = Messages.getMessage(labels[33]);
        String message3 = Messages.getMessage(labels[34]);
        String message4 = Messages.getMessage(labels[31]);

        // With DEBUG false, handled stops the checks after the first match; a selection equal to
        // message1 or matching nothing leaves the icon text empty.
        boolean handled = false;

        if (radioSelection.equals(message1)) {

            option = ""; //$NON-NLS-1$
            handled = !DEBUG;

        }

        if (!handled && radioSelection.equals(message2)) {

            option = OPTION_ONE;
            handled = !DEBUG;

        }

        if (!handled && radioSelection.equals(message3)) {

            option = OPTION_TWO;
            handled = !DEBUG;

        }

        if (!handled && radioSelection.equals(message4))
            option = OPTION_THREE;

        // The icon file path is the data directory followed by labels[36].
        ImageIcon icon = new ImageIcon(ViewUtil.getDataDir() + labels[36]);

        iconLabel = row0.addIconLabel(option, icon);

        radioDefault = row0.addRadioButton(message1, radioSelection.equals(message1));
        radioMode1 = row0.addRadioButton(message2, radioSelection.equals(message2));
        radioMode2 = row0.addRadioButton(message3, radioSelection.equals(message3));
        radioMode3 = row0.addRadioButton(message4, radioSelection.equals(message4));

        modeGroup = new ButtonGroup();

        modeGroup.add(radioDefault);
        modeGroup.add(radioMode1);
        modeGroup.add(radioMode2);
        modeGroup.add(radioMode3);

        radioDefault.addActionListener(new StrengthNoneListener(this));
        radioMode1.addActionListener(new StrengthLowListener(this));
        radioMode2.addActionListener(new StrengthMidListener(this));
        radioMode3.addActionListener(new StrengthHighListener(this));

        FormPanel row5 = new FormPanel(fieldSize, 0);

        checkOverride = row5.addCheckBox(Messages.getMessage(labels[4]), overrideFlag);
        // This dialog listens to the checkbox, handled by the labels[4] branch of actionPerformed.
        checkOverride.addActionListener(this);

        FormPanel row6 = new FormPanel(fieldSize, 0);

        checkOption = row6.addCheckBox(Messages.getMessage(labels[38]), optionFlag);

        editPanel.addComponents(new Component[] {
                createBoldLabel(Messages.getMessage(labels[35])), Box.createVerticalStrut(space), iconLabel,
                radioDefault, radioMode1, radioMode2, radioMode3,
                row5, row6 });

    }

    /**
     * Builds the format page: three format radios sharing one listener, then a row with the
     * separator combo filled from Messages.history, then a row with the date combo, and finally
     * the document-format checkbox.
     */
    private void buildFormatPanel(Dimension fieldSize, int space) {

        formatPanel = newPanel();

        formatPanel.add(createBoldLabel(Messages.getMessage(labels[16])));
        formatPanel.add(Box.createVerticalStrut(space));

        formatPanel.addLabel(Messages.getMessage(labels[15]));
        // All three radios start unselected; refreshControls selects the one matching the stored
        // key.
        formatRadioA = formatPanel.addRadioButton(FORMAT_A, false);
        formatRadioB = formatPanel.addRadioButton(FORMAT_B, false);
        formatRadioC = formatPanel.addRadioButton(FORMAT_C, false);

        FormatChoiceListener formatListener = new FormatChoiceListener(this);

        formatRadioA.addActionListener(formatListener);
        formatRadioB.addActionListener(formatListener);
        formatRadioC.addActionListener(formatListener);

        formatGroup = new ButtonGroup();

        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);

        String dateValue = SettingsStore.dateFormat().getValue();
        String sepValue = SettingsStore.separator().getValue();

        // The examples are generated from the current time for the stored format choice, and
        // refreshDateChoices regenerates them when the format changes.
        Vector dateFormats =
                DateFormats.examples(
                        Calendar.getInstance().getTime(), SettingsStore.formatChoice().getValue());

        FormPanel row3 = new FormPanel(fieldSize, 0);

        dateCombo = row3.addComboBox(dateFormats, dateValue);

        FormPanel row2 = new FormPanel(fieldSize, 0);

        row2.addLabel(labels[14]);
        separatorCombo = row2.addComboBox(Messages.history, sepValue);

        // The separator listener also gets the value selected when the dialog was built.
        separatorCombo.addItemListener(new EncodingListener(this, sepValue));

        formatPanel.add(row2);
        formatPanel.add(row3);
        formatPanel.add(Box.createVerticalStrut(space));

        FormPanel row4 = new FormPanel(fieldSize, 0);

        checkDocumentFormat = row4.addCheckBox(labels[13], documentFormatFlag);

        formatPanel.add(checkDocumentFormat);

    }

    /**
     * Common page container of 240 by 200 with a 25-pixel top margin and 10 pixels on the other
     * sides.
     */
    private FormPanel newPanel() {

        FormPanel newPanel = new FormPanel(new Dimension(240, 200), 1);

        newPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return newPanel;

    }

    /**
     * The label doubles as the action command, which is how actionPerformed recognises the button.
     */
    private JButton createButton(String label) {

        JButton newButton = new JButton(label);

        newButton.setActionCommand(label);
        newButton.addActionListener(this);

        return newButton;

    }

    /**
     * Bold version of the label's default font, keeping its name and size.
     */
    private JLabel createBoldLabel(String label) {

        JLabel boldLabel = new JLabel(label);
        boldLabel.setFont(new Font(
                boldLabel.getFont().getName(), Font.BOLD, boldLabel.getFont().getSize()));
        return boldLabel;

    }

    /**
     * Refills the date combo with examples for the format of the selected radio, then restores the
     * old position or falls back to the default example. It does nothing before the combo is
     * built.
     */
    private static void refreshDateChoices() {

        String formatValue = null;

        if (null != dateCombo) {

            // Maps the radios to keys as saveSettings does: A to labels[1], B to labels[2],
            // otherwise labels[0].
            if (formatRadioA.isSelected() && !DEBUG) {

                formatValue = labels[1];

            } else if (formatRadioB.isSelected()) {

                formatValue = labels[2];

                if (DEBUG) formatValue = labels[0];

            } else
                formatValue = labels[0];

            // The index is saved first because removeAllItems clears the selection; if item 2 was
            // selected, item 2 of the new list is selected again.
            int selectedIndex = dateCombo.getSelectedIndex();

            dateCombo.removeAllItems();

            Iterator iterator = DateFormats.examples(
                    Calendar.getInstance().getTime(), formatValue).iterator();

            boolean stopped = false;

            while (iterator.hasNext()) {

                String text = (String) iterator.next();

                dateCombo.addItem(text);

                if (DEBUG) {

                    stopped = true;
                    break;

                }

            }

            if (!stopped && selectedIndex != -1) {

                dateCombo.setSelectedIndex(selectedIndex);

                if (!DEBUG) return;

            }

            // Reached when nothing was selected before the refill, so the format's default example
            // is chosen.
            dateCombo.setSelectedItem(DateFormats.defaultExample(formatValue));

        }

    }

    /**
     * Static entry point that re-runs updatePasswordVisibility from outside an instance method.
     */
    static void refreshPasswordRow() {

        updatePasswordVisibility();

    }

    /**
     * Package-level accessors for the static counts and controls, returning the current objects
     * and values.
     */
    static int getSecondaryCount() {

        return secondaryCount;

    }

    static IntField getCountField() {

        return countField;

    }

    static int getPrimaryCount() {

        return primaryCount;

    }

    static JLabel getIconLabel() {

        return iconLabel;

    }

    /**
     * Return the icon-label texts chosen from in buildEditPanel.
     */
    static String getOptionOne() {

        return OPTION_ONE;

    }

    static String getOptionTwo() {

        return OPTION_TWO;

    }

    static String getOptionThree() {

        return OPTION_THREE;

    }

    /**
     * Static entry point that rebuilds the date examples through refreshDateChoices.
     */
    static void refreshFormatChoices() {

        refreshDateChoices();

    }

    static JComboBox getSeparatorCombo() {

        return separatorCombo;

    }

    /**
     * Returns the shared Dimension object, so changes made by a caller are seen by every other
     * caller.
     */
    static Dimension getFieldSize() {

        return fieldSize;

    }

    // first decoding pass: flips the first character of one-character strings
    private static char[] toChars(String str) {
        // The do-while body runs once: any length other than 1, including 0, returns the array
        // unchanged, e.g. three characters come back as they are. A single character has bit value
        // 16 toggled by XOR.
        char[] chars = str.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 16;
        return chars;
    }

    // second decoding pass: XORs every character with a five-byte key
    private static String fromChars(char[] chars) {
        // Alternates an end check with one character transform. When the length is not 1 the check
        // comes first, so an empty array returns at once; a single character is transformed before
        // its first check. Each character is XORed with a mask chosen by its index modulo 5, e.g.
        // index 7 uses the case 2 mask, and the result is interned.
        int length = chars.length;
        int index = 0;
        boolean checkEnd = (length != 1);
        while (true) {
            if (checkEnd) {
                if (length <= index) {
                    return new String(chars).intern();
                }
                checkEnd = false;
            } else {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    default:
                        mask = 16;
                }
                // XOR with the same mask undoes itself, so running this pass twice restores the
                // input.
                chars[index] = (char) (chars[index] ^ mask);
                index++;
                checkEnd = true;
            }
        }
    }

}
