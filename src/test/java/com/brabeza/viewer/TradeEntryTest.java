/*
 * Tests the frame's trade panel and TradeBuilder directly. panel opens the sample and sets a
 * static context entry and home mode; submit picks the first mode and clicks the last button,
 * which from home opens the date form and, pressed again, records the trade or refuses it. A
 * recorded trade is stored on its entry under TradeBuilder.TRADE_FIELD, which the tests read back.
 * The date format setting is reset after every test.
 */
package com.brabeza.viewer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

import com.brabeza.Currency;
import com.brabeza.MoneyAmount;
import com.brabeza.PageEntry;

public class TradeEntryTest {

    /**
     * Appends every component of the type found at any depth, depth first, to out and returns out.
     */
    static <T> List<T> all(Container container, Class<T> type, List<T> out) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                out.add(type.cast(component));
            }
            if (component instanceof Container) {
                all((Container) component, type, out);
            }
        }
        return out;
    }

    static <T> List<T> all(Container container, Class<T> type) {
        return all(container, type, new ArrayList<T>());
    }

    /** the frame's trade panel, in home mode, with the given entry of the sample as its context */
    static TradeEntryPanel panel(int entry) throws Exception {
        SPVFrame frame = UiTest.open(UiTest.SAMPLE);
        TradeEntryPanel panel = all(frame.getContentPane(), TradeEntryPanel.class).get(0);
        UiTest.edt(() -> {
            // The context and the mode are set through static setters on the event thread once the
            // frame is open.
            TradeEntryPanel.setContext(SPVFrame.getDocument().getEntries()[entry]);
            TradeEntryPanel.setMode(0);
        });
        return panel;
    }

    /** picks the first mode radio button and presses submit, the panel's last button (call on the EDT) */
    static void submit(TradeEntryPanel panel) {
        all(panel, JRadioButton.class).get(0).setSelected(true);
        List<JButton> buttons = all(panel, JButton.class);
        // doClick runs the action synchronously, so callers must be on the event thread; the last
        // button in depth-first order is taken as submit.
        buttons.get(buttons.size() - 1).doClick();
    }

    static void chooseAndSubmit(TradeEntryPanel panel) {
        UiTest.edt(() -> submit(panel));
    }

    static boolean isHome(TradeEntryPanel panel) {
        // Home shows three mode radio buttons and no date field.
        return all(panel, JRadioButton.class).size() == 3 && all(panel, DateInputField.class).isEmpty();
    }

    @After
    public void defaultDateFormat() {
        // Two tests set the date format, so it goes back to its default after every test.
        SettingsStore.dateFormat().reset();
    }

    @Test(timeout = 20000)
    public void emptyDateShowsItsMessageAndRecordsNothing() throws Exception {
        TradeEntryPanel panel = panel(1);
        chooseAndSubmit(panel);
        // The first submit from home opens the form with one date field.
        assertEquals(1, all(panel, DateInputField.class).size());

        PrintStream err = System.err;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // System.err is captured to check that submitting an empty date writes a message there;
        // the original stream is restored even if the submit throws.
        System.setErr(new PrintStream(written, true));
        try {
            chooseAndSubmit(panel);
        } finally {
            System.setErr(err);
        }
        assertTrue(written.size() > 0);
        // Nothing is recorded on entry 1, and the form stays open.
        assertNull(SPVFrame.getDocument().getEntries()[1].getValue(TradeBuilder.TRADE_FIELD));
        assertEquals(1, all(panel, DateInputField.class).size());
    }

    @Test(timeout = 20000)
    public void wholeTradeIsRecordedOnItsEntryAndSummedUp() throws Exception {
        // The format matches the text typed below, 2024-03-05.
        SettingsStore.dateFormat().setValue("yyyy-MM-dd");
        TradeEntryPanel panel = panel(1);
        chooseAndSubmit(panel);
        UiTest.edt(() -> {
            all(panel, DateInputField.class).get(0).setText("2024-03-05");
            all(panel, AmountInputField.class).get(0).setText("250");
        });
        // This submit shows a modal message, so it is queued with later and the text is read from
        // the dialog's JOptionPane before the dialog is closed.
        UiTest.later(() -> submit(panel));
        JDialog dialog = UiTest.dialog();
        String message = (String) all(dialog.getContentPane(), JOptionPane.class).get(0).getMessage();
        UiTest.close(dialog);
        UiTest.edt(() -> { });

        Object trade = SPVFrame.getDocument().getEntries()[1].getValue(TradeBuilder.TRADE_FIELD);
        assertNotNull(trade);
        // The trade text must start with the entry name Bond A and contain the date and the
        // amount, and the message must end with it.
        assertTrue(trade.toString(), trade.toString().startsWith("Bond A:"));
        assertTrue(trade.toString(), trade.toString().contains("2024-03-05"));
        assertTrue(trade.toString(), trade.toString().contains("250"));
        assertTrue(message, message.endsWith(trade.toString()));
        // After recording, the panel is back home.
        assertTrue(isHome(panel));
    }

    @Test(timeout = 20000)
    public void tradeWithoutEntryDateOrValueIsNotRecorded() throws Exception {
        PageEntry entry = new PageEntry(0);
        TradeBuilder noDate = new TradeBuilder();
        noDate.setPrice(new MoneyAmount(12.5, Currency.getInstance(1), null));
        // commit returns a list that holds one item while the date or the value is missing and is
        // empty once the trade is recorded.
        assertEquals(1, noDate.commit(entry).size());

        TradeBuilder noValue = new TradeBuilder();
        noValue.setTradeDate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"));
        noValue.setNote("note");
        assertEquals(1, noValue.commit(entry).size());
        assertNull(entry.getValue(TradeBuilder.TRADE_FIELD));

        noValue.setQuantity(3);
        // With a quantity the trade is complete, but a null entry still gives one item; committing
        // to the entry then gives none and stores the trade with its note.
        assertEquals(1, noValue.commit(null).size());
        assertTrue(noValue.commit(entry).isEmpty());
        assertTrue(entry.getValue(TradeBuilder.TRADE_FIELD).toString().contains("note"));
    }

    @Test(timeout = 20000)
    public void emptyAmountIsRefused() throws Exception {
        SettingsStore.dateFormat().setValue("yyyy-MM-dd");
        TradeEntryPanel panel = panel(2);
        chooseAndSubmit(panel);
        UiTest.edt(() -> all(panel, DateInputField.class).get(0).setText("2024-03-05"));
        // Entry 2 gets a date but no amount; the refusal dialog is closed, and nothing may be
        // recorded while the form stays open.
        UiTest.later(() -> submit(panel));
        UiTest.close(UiTest.dialog());
        UiTest.edt(() -> { });

        assertNull(SPVFrame.getDocument().getEntries()[2].getValue(TradeBuilder.TRADE_FIELD));
        assertEquals(1, all(panel, DateInputField.class).size());
    }

    @Test(timeout = 20000)
    public void resetGoesBackHome() throws Exception {
        TradeEntryPanel panel = panel(1);
        chooseAndSubmit(panel);
        UiTest.edt(() -> all(panel, DateInputField.class).get(0).setText("2024-03-05"));
        // Typing a date is enough to leave home.
        assertFalse(isHome(panel));
        // with blank labels the reset button carries the submit command, so reset as the form does
        UiTest.edt(() -> TradeEntryPanel.resetForm());
        assertTrue(isHome(panel));
        chooseAndSubmit(panel);
        // The form reopened after the reset must show an empty date field.
        assertEquals("", all(panel, DateInputField.class).get(0).getText());
    }
}
