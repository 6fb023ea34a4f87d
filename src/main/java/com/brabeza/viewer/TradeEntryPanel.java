/*
 * Shows a Swing form where the user first picks one of three entry modes and then fills in and
 * submits an entry for that mode. Nearly all state is static: one panel instance, shared row
 * panels, input fields and buttons, so setMode can rebuild the layout from anywhere by clearing
 * the rows and handing them to one of four layout builders. The constructor must run before any
 * static method, because setMode and the builders use instance and the rows it creates. Button
 * presses reach actionPerformed, which either moves from the chooser (mode 0) into a form mode or
 * calls submitEntry; submitEntry reads the fields into a TradeBuilder and commits it against the
 * PageEntry given to setContext. Labels and messages come from strings passed through two XOR
 * passes at class load and then looked up through Messages.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Currency;
import com.brabeza.MoneyAmount;
import com.brabeza.PageEntry;
import com.brabeza.spv.SettingsDialog;

/**
 * Panel holding the entry forms for each mode.
 */
public class TradeEntryPanel extends FormPanel
        implements  ActionListener
{
    //
    // Constants
    //

    public static int initialMode = 2;

    /**
     * Command strings are resolved once at class load; actionPerformed tells buttons apart by
     * comparing action commands with submitCommand, resetCommand and helpCommand, and the chooser
     * radio buttons with the three mode commands, so these values must stay distinct for the
     * dispatch to work.
     */
    private static final String modeOneCommand = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String modeTwoCommand = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String modeThreeCommand = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String resetCommand = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String submitCommand = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String helpCommand = Messages.getMessage(fromXorChars(toXorChars("")));

    /**
     * The five option labels fill comboOptions, and optionSecond is the item preselected in every
     * currency combo the layouts build.
     */
    private static final String optionFirst = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String optionSecond = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String optionThird = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String optionFourth = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String optionFifth = Messages.getMessage(fromXorChars(toXorChars("")));
    /**
     * Pair of labels that setActionText switches between; clearStatus puts back the default one.
     */
    private static final String defaultActionLabel = Messages.getMessage(fromXorChars(toXorChars("")));
    private static final String alternateActionLabel = Messages.getMessage(fromXorChars(toXorChars("")));

    /**
     * One shared vector backs every currency combo; the static block adds the options in order, so
     * a combo's selected index equals the option's position, and that index is what submitEntry
     * passes to Currency.getInstance.
     */
    private static Vector<String> comboOptions = new Vector<String>();
    static{
      comboOptions.add(optionFirst);
      comboOptions.add(optionSecond);
      comboOptions.add(optionThird);
      comboOptions.add(optionFourth);
      comboOptions.add(optionFifth);
    }

    // Position/layout

    private static Dimension rowSize = new Dimension(680, 22);
    /**
     * Widths are scaled by the font scale and truncated by the int cast, while heights stay fixed
     * at 22 pixels.
     */
    private static final Dimension labelSize = new Dimension( (int) ViewUtil.
            scaleByFontScale(180.0f), 22);
    private static final Dimension buttonSize = new Dimension( (int) ViewUtil.
            scaleByFontScale(60.0f), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    /**
     * Entries are used by index elsewhere: [0] and [1] wrap the date pattern; some are message
     * keys passed to Messages.getMessage, others ([12], [17]–[19], [21]) are logged as they are,
     * and [15] is appended to the localized help path.
     */
    private static final String strings[] =
    {
    /*[0]*/ fromXorChars(toXorChars("")),
    /*[1]*/ fromXorChars(toXorChars("")),
    /*[2]*/ fromXorChars(toXorChars("")),
    /*[3]*/ fromXorChars(toXorChars("")),
    /*[4]*/ fromXorChars(toXorChars("")),
    /*[5]*/ fromXorChars(toXorChars("")),
    /*[6]*/ fromXorChars(toXorChars("")),
    /*[7]*/ fromXorChars(toXorChars("")),
    /*[8]*/ fromXorChars(toXorChars("")),
    /*[9]*/ fromXorChars(toXorChars("")),
    /*[10]*/ fromXorChars(toXorChars("")),
    /*[11]*/ fromXorChars(toXorChars("")),
    /*[12]*/ fromXorChars(toXorChars("")),
    /*[13]*/ fromXorChars(toXorChars("")),
    /*[14]*/ fromXorChars(toXorChars("")),
    /*[15]*/ fromXorChars(toXorChars("")),
    /*[16]*/ fromXorChars(toXorChars("")),
    /*[17]*/ fromXorChars(toXorChars("")),
    /*[18]*/ fromXorChars(toXorChars("")),
    /*[19]*/ fromXorChars(toXorChars("")),
    /*[20]*/ fromXorChars(toXorChars("")),
    /*[21]*/ fromXorChars(toXorChars("")),
    /*[22]*/ fromXorChars(toXorChars("")),
    /*[23]*/ fromXorChars(toXorChars(""))
    };

    //
    // Attributes
    //

    // Instance

    private static TradeEntryPanel instance = null;

    /**
     * These panels and buttons are static and are assigned in the constructor and initComponents,
     * so building a second TradeEntryPanel replaces them all and redirects every static method to
     * the newest instance.
     */
    private static FormPanel headerPanel = null;
    private static FormPanel modePanelOne = null;
    private static FormPanel modePanelTwo = null;
    private static FormPanel modePanelThree = null;
    private static FormPanel buttonPanel = null;
    private static ButtonGroup modeGroup = null;
    private static JButton submitButton = null;
    private static JButton resetButton = null;
    private static JButton helpButton = null;
    private static JButton actionButton = null;

    /**
     * context is handed to TradeBuilder.setEntry and commit on each submit; mode 0 is the chooser
     * layout and modes 1–3 are the entry forms.
     */
    private static PageEntry context = null;
    private static int mode = 1;
    /**
     * Read once at the start of setMode, actionPerformed and submitEntry; when it is true, the
     * early breaks and returns are skipped and the switch cases in those methods fall through into
     * the next case.
     */
    public static boolean reopenFlag;

    // Backing objects
    private static DateInputField dateField = null;
    private static DateInputField secondDateField = null;
    private static AmountInputField quantityField = null;
    private static AmountInputField priceField = null;
    /**
     * This first combo is only a placeholder: every form layout replaces it with the combo
     * returned by addComboBox, and clearFields resets whichever combo was assigned last.
     */
    private static JComboBox currencyCombo = new JComboBox();

    // Controls
    private static JLabel patternLabel = null;
    private static JLabel secondPatternLabel = null;

    /**
     * The six row panels are shared by all layouts; setMode empties them before each build, and
     * each builder then fills them and adds them to its own mode panel.
     */
    private static FormPanel dateRow = null;
    private static FormPanel modeRow = null;
    private static FormPanel valueRow = null;
    private static FormPanel secondValueRow = null;
    private static FormPanel buttonRow = null;
    private static FormPanel titleRow = null;

    //
    // Static methods
    //

    private static String currentDatePattern()
    {
        // The reported pattern is lowercased and wrapped between strings[1] and strings[0]; for
        // example, a pattern "dd/MM/yyyy" is shown as "dd/mm/yyyy".
        SimpleDateFormat formatter = DateFormats.getDateFormat();
        String formatPattern = formatter.toPattern();

        return strings[1] + formatPattern.toLowerCase() + strings[0];
    }

    /**
     * Rebuild the layout for the current mode.
     */
    private static void refreshMode()
    {
        // Rebuilds using the current mode field, so callers such as resetForm assign mode before
        // calling this.
        setMode(mode);
    }

    /**
     * Show empty page set to new mode.
     * @param modeIn int
     */
    public static void setMode(int modeIn)
    {
        // The flag is copied once, so a change while the layout is being rebuilt does not alter
        // which branches run.
        boolean reopen = reopenFlag;

        // setVisible and removeAll below dereference instance, so this method fails if no panel
        // has been constructed yet.
        mode = modeIn;

        // Turn off rendering while we mess with the layout
        instance.setVisible(false);
        instance.removeAll();

        SimpleDateFormat formatter = DateFormats.getDateFormat();
        String formatPattern = formatter.toPattern();

        // New labels are created on each call because a Swing component can have only one parent;
        // the builders that use patternLabel and secondPatternLabel get components that are not
        // yet in any row.
        patternLabel =
                new JLabel(strings[1] + formatPattern.toLowerCase() + strings[0]);
        secondPatternLabel =
                new JLabel(strings[1] + formatPattern.toLowerCase() + strings[0]);

        // Re-init dynamic elements
        titleRow.removeAll();
        dateRow.removeAll();
        modeRow.removeAll();
        valueRow.removeAll();
        secondValueRow.removeAll();
        buttonRow.removeAll();

        // Reset the action button and status

        clearStatus();

        // With reopen false, each of cases 0–2 builds its layout, rebuilds the button bar and
        // returns. With reopen true, the cases fall through, so setMode(0) builds the home, mode
        // one, mode two and mode three layouts in that order. Case 3, and any value outside 0–3,
        // ends in default, which only rebuilds the button bar and shows the panel.
        switch (modeIn)
        {
            case 0:

                buildHomeLayout();

                if(false == reopen){
                  rebuildButtonBar();
                  instance.add(buttonPanel);
                  instance.setVisible(true);
                  return;
                }

            case 1:

                buildModeOneLayout();

                if(false == reopen){
                  rebuildButtonBar();
                  instance.add(buttonPanel);
                  instance.setVisible(true);
                  return;
              }

            case 2:

                buildModeTwoLayout();

                if(false == reopen){
                  rebuildButtonBar();
                  instance.add(buttonPanel);
                  instance.setVisible(true);
                  return;
              }

            case 3:

                  buildModeThreeLayout();

              default:

                  rebuildButtonBar();
                  instance.add(buttonPanel);
                  instance.setVisible(true);

                  return;
            }
    }

    /**
     * Rejects null or empty text and unparseable text in the same way: it logs the message for
     * strings[16] and returns null. Because setLenient(false) is applied, an input such as month
     * 13 fails instead of rolling over into the next year.
     */
    private Date parseDate(String text)
    {
        if(null==text || text.length()==0){
          Logger.logError(Messages.getMessage(strings[16]));
          return null;
        }

        SimpleDateFormat sdf = DateFormats.getDateFormat();

        sdf.setLenient(false);

        try{
          return sdf.parse(text);
        }catch(ParseException pe){
          Logger.logError(Messages.getMessage(strings[16]));
          return null;
        }
    }

    //
    // Static methods
    //

    private static void clearStatus()
    {
        // Puts the action button back to its default label and empties the status bar; submitEntry
        // copies the status text into the note before it is cleared here.
        actionButton.setText(defaultActionLabel);
        StatusBar.setStatus("");
    }

    /**
     * Opens the settings dialog when the settings are not filled in.
     */

    public static void warnIfUnconfigured()
    {
        // Treats the setting as missing when the store reports it unset or when its value is
        // empty; it then logs strings[12] at level 20 and opens the settings dialog over the main
        // frame with 3 as the second argument.
        if(SettingsStore.getInstance().isUnset()
            || SettingsStore.getInstance().getValue().equals(""))
        {
            Logger.log(20, strings[12]);
            SettingsDialog.open(SPVFrame.mainFrame,
                    3 );

        }
    }

    private static void buildHomeLayout()
    {
        // The header is rebuilt from scratch: a bold title row with the document name, an italic
        // prompt row, then one radio button in each of the next three rows.
        headerPanel.removeAll();

        // Row 1

        titleRow.addLabel(Messages.getMessage(strings[22]));
        titleRow.addSpacer();

        // Calculate font
        Font baseFont = titleRow.getFont();
        Font titleFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());

        // With no open document, the title falls back to an empty string instead of dereferencing
        // null.
        String title = null == SPVFrame.getDocument() ? "" : SPVFrame.getDocument().getDocumentName();
        TitleLabel titleLabel =
                new TitleLabel(title, labelSize, titleFont);

        titleRow.addTitle(titleLabel);

        // Row 2

        Font dateRowFont = new Font(baseFont.getName(), Font.ITALIC, baseFont.getSize());

        TitleLabel modeLabel =
            new TitleLabel(Messages.getMessage(strings[2]),
            labelSize, dateRowFont);

        dateRow.addTitle(modeLabel);

        // Row 3

        JRadioButton modeOne =
            modeRow.addRadioButton(modeOneCommand, false);

        // Row 4

        JRadioButton modeTwo =
            valueRow.addRadioButton(modeTwoCommand, false);

        // Row 5

        JRadioButton modeThree =
            secondValueRow.addRadioButton(modeThreeCommand, false);

        // A new group is made on each build because the radio buttons are new. None starts
        // selected, so a submit with no choice leaves mode unchanged, because actionPerformed's
        // case 0 breaks on a null selection.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeOne);
        modeGroup.add(modeTwo);
        modeGroup.add(modeThree);

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));

        headerPanel.add(titleRow);
        headerPanel.add(dateRow);
        headerPanel.add(modeRow);
        headerPanel.add(valueRow);
        headerPanel.add(secondValueRow);

        // Fix the button bar

        submitButton.setText(Messages.getMessage(strings[23]));
        buttonPanel.add(resetButton);

        // Fix the surrounding form

        instance.add(headerPanel);
    }

    /**
     * In mode one, priceField is a plain field placed next to the second date-pattern label, and
     * submitEntry reads it with parseDate to get an end date.
     */
    private static void buildModeOneLayout()
    {
        FormPanel modePanel = modePanelOne;
        modePanel.removeAll();

        // Row 1

        dateRow.addLabel(Messages.getMessage(strings[5]));
        dateRow.add(ViewUtil.createHorizontalGap());
        dateRow.add(dateField);

        dateRow.add(ViewUtil.createHorizontalGap());
        dateRow.addLabel(currentDatePattern());

        // Row 2

        modeRow.addLabel(Messages.getMessage(strings[2]));

        // Row 3

        JRadioButton modeOne =
            valueRow.addRadioButton(Messages.getMessage(strings[4]), false);

        valueRow.add(ViewUtil.createHorizontalGap());

        // quantityField and the other input fields are reassigned on every build, so submitEntry
        // and clearFields always act on the fields of the last layout built.
        quantityField = valueRow.addAmountField("", 0,
                32767, 3);

        valueRow.add(ViewUtil.createHorizontalGap());

        currencyCombo = valueRow.addComboBox(
            comboOptions, optionSecond);

        // Row 4

        JRadioButton modeTwo =
            secondValueRow.addRadioButton(Messages.getMessage(strings[3]), false);

        priceField = new AmountInputField("", 6);

        secondValueRow.add(ViewUtil.createHorizontalGap());
        secondValueRow.add(priceField);

        secondValueRow.add(ViewUtil.createHorizontalGap());
        secondValueRow.add(secondPatternLabel);

        // The two radio buttons pick which branch of submitEntry runs; their action commands are
        // compared there with the same message lookups used for their labels.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeOne);
        modeGroup.add(modeTwo);

        buttonRow.add(actionButton);

        modePanel.add(dateRow);
        modePanel.add(modeRow);
        modePanel.add(valueRow);
        modePanel.add(secondValueRow);
        modePanel.add(Box.createRigidArea(spacerSize));
        modePanel.add(buttonRow);

        submitButton.setText(submitCommand);
        buttonPanel.remove(resetButton);

        instance.add(modePanel);
    }

    /**
     * Mode two pairs a quantity choice with a price-and-currency choice under a shared date, and
     * both fields are created through addAmountField.
     */
    private static void buildModeTwoLayout()
    {
        modePanelTwo.removeAll();
        // Row 1

        dateRow.addLabel(Messages.getMessage(strings[9]));
        dateRow.add(ViewUtil.createHorizontalGap());
        dateRow.add(dateField);

        dateRow.add(ViewUtil.createHorizontalGap());
        dateRow.add(patternLabel);

        // Row 2

        modeRow.addLabel(Messages.getMessage(strings[2]));

        // Row 3

        JRadioButton modeOne =
                valueRow.addRadioButton(Messages.getMessage(strings[8]), false);

        valueRow.add(ViewUtil.createHorizontalGap());

        quantityField = valueRow.addAmountField("", 0,
                100, 10);
        valueRow.add(ViewUtil.createHorizontalGap());
        valueRow.addLabel(Messages.getMessage(strings[11]));

        // Row 4

        JRadioButton modeTwo =
                secondValueRow.addRadioButton(Messages.getMessage(strings[7]), false);

        secondValueRow.add(ViewUtil.createHorizontalGap());

        priceField = secondValueRow.addAmountField("", 0,
                32767, 10);

        secondValueRow.add(ViewUtil.createHorizontalGap());
        secondValueRow.addLabel(Messages.getMessage(strings[10]));

        secondValueRow.add(ViewUtil.createHorizontalGap());

        // In this layout the currency combo sits on the price row, so the currency goes with the
        // price choice.
        currencyCombo = secondValueRow.addComboBox(
              comboOptions, optionSecond);

        secondValueRow.add(ViewUtil.createHorizontalGap());
        secondValueRow.addLabel(Messages.getMessage(strings[6]));

        modeGroup = new ButtonGroup();
        modeGroup.add(modeOne);
        modeGroup.add(modeTwo);

        buttonRow.add(actionButton);

        modePanelTwo.add(dateRow);
        modePanelTwo.add(modeRow);
        modePanelTwo.add(valueRow);
        modePanelTwo.add(secondValueRow);
        modePanelTwo.add(Box.createRigidArea(spacerSize));
        modePanelTwo.add(buttonRow);

        submitButton.setText(submitCommand);
        buttonPanel.add(resetButton);

        instance.add(modePanelTwo);
    }

    /**
     * Mode three replaces the quantity row with secondDateField and keeps the price-and-currency
     * row; submitEntry uses these for the other-date or total branch.
     */
    private static void buildModeThreeLayout()
    {
        modePanelThree.removeAll();
        // Row 1

        dateRow.addLabel(Messages.getMessage(strings[9]));
        dateRow.add(ViewUtil.createHorizontalGap());
        dateRow.add(dateField);

        dateRow.add(ViewUtil.createHorizontalGap());
        dateRow.add(patternLabel);

        // Row 2

        modeRow.addLabel(Messages.getMessage(strings[2]));

        // Row 3

        JRadioButton modeOne =
                valueRow.addRadioButton(Messages.getMessage(strings[13]), false);

        valueRow.add(ViewUtil.createHorizontalGap());
        valueRow.add(secondDateField);
        valueRow.add(ViewUtil.createHorizontalGap());
        valueRow.add(secondPatternLabel);

        // Row 4

        JRadioButton modeTwo =
                secondValueRow.addRadioButton(Messages.getMessage(strings[14]), false);

        secondValueRow.add(ViewUtil.createHorizontalGap());

        priceField = secondValueRow.addAmountField("", 0,
                32767, 10);

        secondValueRow.add(ViewUtil.createHorizontalGap());

        currencyCombo = secondValueRow.addComboBox(
                comboOptions, optionSecond);

        modeGroup = new ButtonGroup();
        modeGroup.add(modeOne);
        modeGroup.add(modeTwo);

        buttonRow.add(actionButton);

        modePanelThree.add(dateRow);
        modePanelThree.add(modeRow);
        modePanelThree.add(valueRow);
        modePanelThree.add(secondValueRow);
        modePanelThree.add(Box.createRigidArea(spacerSize));
        modePanelThree.add(buttonRow);

        submitButton.setText(submitCommand);
        buttonPanel.add(resetButton);

        instance.add(modePanelThree);
    }

    /**
     * Unlike the reset button, which calls setMode(0) and leaves the field text in place, this
     * clears the fields before returning to the chooser.
     */
    public static void resetForm()
    {
        mode = 0;
        clearFields();
        refreshMode();
    }

    //
    // Constructors
    //

    public TradeEntryPanel(Dimension size, int hGap, int vGap)
    {
        // The order matters: instance and both date fields must exist before initComponents,
        // because initComponents ends with refreshMode, and that runs setMode and the layout
        // builders, which use them.
        super(size, hGap, vGap);

        headerPanel =
            new FormPanel(new Dimension(1000, (int) size.getHeight()), hGap, vGap);

        modePanelOne =
            new FormPanel(size, hGap, vGap);

        modePanelTwo =
            new FormPanel(size, hGap, vGap);

        modePanelThree =
            new FormPanel(size, hGap, vGap);

        instance = this;

        dateField = new DateInputField(this, null);
        secondDateField = new DateInputField(this, null);

        initComponents();
    }

    private void initComponents()
    {
        // Rows and buttons are created before the final refreshMode, because every builder and
        // rebuildButtonBar uses them.
        dateRow = new FormPanel(rowSize, 0);
        modeRow = new FormPanel(rowSize, 0);
        valueRow = new FormPanel(rowSize, 0);
        secondValueRow = new FormPanel(rowSize, 0);
        buttonRow = new FormPanel(rowSize, 0);
        titleRow = new FormPanel(rowSize, 0);

        submitButton = ViewUtil.createButton(submitCommand,
                this);

        buttonPanel =
            new FormPanel(rowSize, 0);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // Add the action button
        SetModeAction customAction =
        new SetModeAction(this, defaultActionLabel);

       actionButton = new JButton(customAction);

       // Add the other buttons
       helpButton = ViewUtil.createButton(helpCommand, this);
       resetButton = ViewUtil.createButton(resetCommand, this);

      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(helpButton);

    // Construction always ends in the chooser layout, mode 0.
    mode = 0;
    refreshMode();

    }

    /**
     * Stored without checks; submitEntry passes it to setEntry and commit as it is.
     */
    public static void setContext(PageEntry context_)
    {
        context = context_;
    }

    /**
     * Clear out all fields.
     */
    private static void clearFields()
    {
        // Each field is checked for null because the quantity and price fields only exist after a
        // form layout has been built; the combo is set back to its first option only when it has
        // items.
        if(null != dateField){
            dateField.setText("");
        }
        if(null != secondDateField){
            secondDateField.setText("");
        }
        if(null != quantityField){
            quantityField.setText("");
        }
        if(null != priceField){
            priceField.setText("");
        }
        if(null != currencyCombo && currencyCombo.
           getItemCount() > 0)
        {
            currencyCombo.setSelectedIndex(0);
        }
    }

    //
    // Event handlers
    //

    public void actionPerformed(ActionEvent e)
    {
      // beginBusy is paired with one endBusy on each normal exit: the early returns for submit and
      // reset and the final call at the end.
      boolean reopen = reopenFlag;

      SPVFrame.beginBusy();

        String command = e.getActionCommand();

        // With reopen true, control does not return after the submit branch and goes on to test
        // the reset and help commands as well.
        if(command.equals(submitCommand))
        {
            // Submission of entry

                switch (mode)
                {
                    // In the chooser, the selected radio button's action command picks the new
                    // mode. Modes one and two rebuild only when reopen is false. Mode three
                    // rebuilds in every case, and with reopen true control also falls into default
                    // and submits at once.
                    case 0:

                        // Handle "set mode" logic

                        ButtonModel model = modeGroup.getSelection();

                        if(null == model)
                        {
                            break;
                        }

                        String modeCommand = model.getActionCommand();

                        if(modeCommand.equals(modeOneCommand))
                        {
                            mode = 1;
                            if(false == reopen){
                             refreshMode();
                             break;
                           }
                        }

                        if(modeCommand.equals(modeTwoCommand))
                        {
                            mode = 2;
                            if(false == reopen){
                             refreshMode();
                             break;
                           }
                        }

                        if(!modeCommand.equals(modeThreeCommand))
                        {
                            break;
                        }

                        mode = 3;
                        refreshMode();

                        if(false == reopen){
                          break;
                        }

                    // A successful submit returns the panel to the chooser with cleared fields; on
                    // failure the form stays as it is, so the focused field can be corrected.
                    default:

                        // Submit the entered data

                        if(submitEntry()){
                          resetForm();
                        }
                }

            if(false == reopen){
              SPVFrame.endBusy();
              return;
          }
      }

        // setMode(0) switches to the chooser but does not clear the fields.
        if(command.equals(resetCommand))
        {
            setMode(0);
            if(false == reopen){
              SPVFrame.endBusy();
              return;
            }
        }

        // The help target is strings[15] appended to the localized base path, and it is opened
        // through ViewUtil.tryProcessPath.
        if(command.equals(helpCommand))
        {
            // Open the help page
            ViewUtil.tryProcessPath(ViewUtil.getLocalizedPath() +
                strings[15]);
        }

        SPVFrame.endBusy();
    }

    /**
     * Checks run in this order: the main date is parsed (logging on failure), a radio choice must
     * exist, its command must be non-null, and only then is a missing date reported by moving
     * focus to the date field. Each failure returns false before anything is committed.
     */
    private boolean submitEntry()
    {
      boolean reopen = reopenFlag;

        TradeBuilder trade = new TradeBuilder();

        trade.setEntry(context);

        // Scan the various fields

        Date date = parseDate(dateField.getText());

        ButtonModel model = modeGroup.getSelection();

        if(null == model){
          Logger.log(30, strings[21]);
          return false;
        }

        String command = model.getActionCommand();

        if(null == command){
            return false;
        }

        if(null == date){

            dateField.requestFocusInWindow();

            return false;

        }

        // Any text already in the status bar is stored on the entry as its note.
        trade.setNote(StatusBar.getStatus());

        Date secondDate;
        String rawText;

        // For mode one, the first radio choice records an amount built from the quantity field and
        // the selected currency. Otherwise the price field is parsed as an end date, and that
        // parsed value also replaces date for any later case reached when reopen is true.
        switch (mode)
        {
            case 1: {

                  trade.setStartDate(date);

                  if(command.equals(Messages.getMessage(strings[4]))){

                      Currency currency =
                      Currency.getInstance(currencyCombo.getSelectedIndex());

                      rawText = quantityField.getText();

                      if(0==rawText.length()){
                          Logger.log(30, strings[17]);

                          quantityField.requestFocusInWindow();

                          return false;

                      }

                      // Integer.parseInt accepts only whole numbers; "250" becomes 250.0 after
                      // widening to double, while "12.5" throws a NumberFormatException that is
                      // not caught here.
                      double amount = Integer.parseInt(rawText);

                      MoneyAmount moneyAmount = new MoneyAmount(
                              amount, currency, SPVFrame.getDocument());

                      trade.setAmount(moneyAmount);

                      if(false == reopen){
                        break;
                      }
                  }

                  // The second date replaces the first for the following steps
                  date = parseDate(priceField.getText());

                  if(null == date){
                    priceField.requestFocusInWindow();
                    return false;
                  }

                  trade.setEndDate(date);

                  if(false == reopen){
                    break;
                  }
            }

            // For mode two, the first radio choice stores a whole-number quantity; the other
            // choice stores a price, where "19.99" is parsed as the double 19.99 and paired with
            // the selected currency.
            case 2: {

                  trade.setTradeDate(date);

                  if(command.equals(Messages.getMessage(strings[8])))
                  {
                      rawText = quantityField.getText();

                      if(0==rawText.length())
                      {
                          Logger.log(30, strings[19]);

                          quantityField.requestFocusInWindow();

                          return false;

                      }

                      int quantity = Integer.parseInt(rawText);

                      trade.setQuantity(quantity);

                      if(false == reopen){
                        break;
                      }
                  }

                  Currency currency =
                  Currency.getInstance(currencyCombo.getSelectedIndex());

                  rawText = priceField.getText();

                  if(0==rawText.length()){
                      Logger.log(30, strings[17]);

                      priceField.requestFocusInWindow();

                      return false;
                  }

                  double amount = Double.parseDouble(rawText);

                  MoneyAmount moneyAmount =
                      new MoneyAmount(amount, currency, SPVFrame.getDocument());

                  trade.setPrice(moneyAmount);

                  if(false == reopen){
                    break;
                  }
              }

            // For mode three, the first radio choice stores a second, non-lenient date as the
            // other date; the other choice stores the price text with its currency as the total.
            case 3:

                  trade.setTradeDate(date);

                  if(command.equals(Messages.getMessage(strings[13])))
                  {
                      secondDate = parseDate(secondDateField.getText());

                      if(null == secondDate){

                            secondDateField.requestFocusInWindow();

                            return false;

                      }

                      trade.setOtherDate(secondDate);

                      if(false == reopen){
                        break;
                      }
                  }

                  Currency currency =
                    Currency.getInstance(currencyCombo.getSelectedIndex());

                  rawText = priceField.getText();


                  if(0==rawText.length())
                  {
                      Logger.log(30, strings[18]);

                      priceField.requestFocusInWindow();

                      return false;
                  }

                  double amount = Double.parseDouble(rawText);

                  MoneyAmount moneyAmount =
                      new MoneyAmount(amount, currency, SPVFrame.getDocument());

                  trade.setTotal(moneyAmount);
        }

        // commit returns the error list; an empty list counts as success and is logged with the
        // entry summary, while on failure only the first error is logged.
        ArrayList<String> errors = trade.commit(context);

        if(true == errors.isEmpty())
        {
            Logger.log(10, Messages.getMessage(strings[20]) +
                " " + trade.getSummary());
            clearStatus();

            return true;

        }else{

            Logger.log(10, errors.get(0));

        }

        return false;
    }

    /**
     * The glue pushes the buttons to the right. Modes 1–3 get reset and a 10-pixel gap first,
     * then, like every mode, help, a gap and submit; mode 0 shows only help and submit.
     */
    private static void rebuildButtonBar()
    {
        // Rebuild button bar

        buttonPanel.removeAll();

        buttonPanel.add(Box.createHorizontalGlue());

        switch (mode)
        {
            case 1:
            case 2:
            case 3:

                buttonPanel.add(resetButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

            default:
                // Do nothing
                break;
        }

        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /**
     * Switches the action button between its two labels; it dereferences actionButton, so it needs
     * a constructed panel.
     */
    static void setActionText(boolean alternate)
    {
        String actionText = alternate ? alternateActionLabel : defaultActionLabel;

        actionButton.setText(actionText);
    }

    //
    // Accessor methods
    //

    static Dimension getButtonSize()
    {
        // Returns the shared font-scaled button size.
        return buttonSize;
    }

   /**
    * First decoding pass: flips the only character of a one-character string.
    * @param in String
    * @return char[]
    */
   private static char[] toXorChars(String in){
     // Only a one-character string is changed here, XORed with 0x33; empty strings and strings of
     // two or more characters come back unchanged.
     char out[] = in.toCharArray();
     if(out.length >= 2) return out;
     if(out.length==0) return out;
     out[0] ^= 0x33;
     return out;
   }

  /**
   * Second decoding pass: XORs each character with a repeating five-value key.
   * @param in char[]
   * @return String
   */
  private static String fromXorChars(char in[]){
    // Position i is XORed with one of five fixed values chosen by i % 5. Applying the same pass
    // twice restores the input, because XOR undoes itself.
    for(int i = 0; i < in.length; i++){
      switch(i % 5){
        case 0: in[i] ^= 0x25; break;
        case 1: in[i] ^= 0x7d; break;
        case 2: in[i] ^= 0x4b; break;
        case 3: in[i] ^= 0x58; break;
        default: in[i] ^= 0x33;
      }
    }
    // The result is interned, so equal strings share one instance.
    return new String(in).intern();
  }
}
