/*
 * Drives SettingsDialog through UiTest helpers. Each test opens the dialog on a page with show,
 * acts on it on the event thread, and closes it through cancel, which also checks the result code
 * the dialog leaves. Private methods such as saveSettings and resetSection, and the static text
 * fields, are reached by reflection, so renaming any of them breaks these tests. invoke runs a
 * dialog method on the event thread and closes any other dialog that appears until the method
 * returns. The security and count tests restore the SettingsStore values they change in finally
 * blocks.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

import com.brabeza.viewer.IntField;
import com.brabeza.viewer.SettingsStore;
import com.brabeza.viewer.UiTest;

public class SettingsDialogTest {

    /**
     * The dialog is opened through UiTest.later and fetched with UiTest.dialog, the pattern this
     * class uses wherever a call may show a modal window.
     */
    private static JDialog show(int page) throws Exception {
        UiTest.frame();
        UiTest.later(() -> SettingsDialog.open(UiTest.frame(), page));
        JDialog dialog = UiTest.dialog();
        assertTrue(dialog instanceof SettingsDialog);
        return dialog;
    }

    // every button carries the same blank command, so any of them cancels
    private static void cancel(JDialog dialog) throws Exception {
        // Clicks the root pane's default button on the event thread, then polls up to 100 times at
        // 50 ms, about five seconds, for the dialog to hide.
        UiTest.edt(() -> dialog.getRootPane().getDefaultButton().doClick());
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
            Thread.sleep(50);
        assertFalse(dialog.isShowing());
        // A cancelled dialog is expected to leave result 2, while an open one is expected to show
        // 0.
        assertEquals(2, SettingsDialog.result);
    }

    /**
     * Collects every component of the given type at any depth, depth first, into the caller's list
     * and returns that list; a matching container is also searched inside.
     */
    private static <T extends Component> ArrayList<T> find(Container container, Class<T> type, ArrayList<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));
            if (component instanceof Container)
                find((Container) component, type, found);
        }
        return found;
    }

    @Test(timeout = 20000)
    public void opensOnEachPageAndCloses() throws Exception {
        // Pages 0 to 3 are opened in turn; the first JList's selected index must equal the page
        // asked for.
        for (int page = 0; page < 4; page++) {
            JDialog dialog = show(page);
            assertEquals(0, SettingsDialog.result);
            // shown copies the loop variable, which the lambda cannot capture because it changes.
            int shown = page;
            UiTest.edt(() -> assertEquals(shown, find(dialog, JList.class, new ArrayList<>()).get(0).getSelectedIndex()));
            cancel(dialog);
        }
    }

    @Test(timeout = 20000)
    public void closedWithTheCloseBoxItOpensAgain() throws Exception {
        // After a close through the close box, the dialog must still open on another page and
        // cancel normally.
        UiTest.close(show(0));
        cancel(show(1));
    }

    // runs the dialog's method on the event thread; a refusal shows its warning modally, which is closed
    private static Object invoke(JDialog dialog, String name, int... args) throws Exception {
        // Looks up either a no-argument method or one taking a single int, matching how args is
        // used below.
        Method method = SettingsDialog.class.getDeclaredMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] {int.class});
        method.setAccessible(true);
        CompletableFuture<Object> done = new CompletableFuture<Object>();
        UiTest.later(() -> {
            try {
                // Both results and failures complete the future, so an exception inside the method
                // comes back as the return value instead of being thrown on the event thread.
                done.complete(args.length == 0 ? method.invoke(dialog) : method.invoke(dialog, args[0]));
            } catch (Exception e) {
                // An InvocationTargetException wraps what the method threw, so getCause hands that
                // back; for other reflection failures the cause may be null.
                done.complete(e.getCause());
            }
        });
        // Polls every 50 ms, closing every other showing JDialog, until the event-thread task
        // completes.
        while (!done.isDone()) {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && window != dialog)
                    UiTest.close((JDialog) window);
            Thread.sleep(50);
        }
        return done.get();
    }

    /**
     * get(null) reads the field as static, so this works only for static JTextField fields of
     * SettingsDialog.
     */
    private static JTextField field(String name) throws Exception {
        Field field = SettingsDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return (JTextField) field.get(null);
    }

    // OK carries the Cancel command (blank labels): run what OK runs, with the fields as typed
    private static Object save(JDialog dialog, String one, String two, String three, String percent) throws Exception {
        // The order matches the arguments one, two, three and percent; the texts are set on the
        // event thread before saveSettings runs.
        JTextField[] fields = {field("fieldOne"), field("fieldTwo"), field("fieldThree"), field("percentField")};
        String[] texts = {one, two, three, percent};
        UiTest.edt(() -> {
            for (int i = 0; i < fields.length; i++)
                fields[i].setText(texts[i]);
        });
        return invoke(dialog, "saveSettings");
    }

    @Test(timeout = 20000)
    public void okOnTheSecurityPageSavesValidInputAndRefusesABadNumber() throws Exception {
        JDialog dialog = show(3);
        try {
            // A blank third field with percent 40 must be refused with false, while third field 5
            // with a blank percent must be accepted with true.
            assertEquals(Boolean.FALSE, save(dialog, "abcdef", "abc", "", "40"));
            assertEquals(Boolean.TRUE, save(dialog, "abcdef", "abc", "5", ""));
            // After the accepted save, fieldOne holds the typed text, numberValue holds 5, and the
            // blank percent field leaves percent at 1.
            assertEquals("abcdef", SettingsStore.fieldOne().getValue());
            assertEquals(5, (int) SettingsStore.numberValue().getValue());
            assertEquals(1, (int) SettingsStore.percent().getValue());
        } finally {
            // All four sections are reset so the saved values do not carry into other tests.
            for (int section = 0; section < 4; section++)
                invoke(dialog, "resetSection", section);
            cancel(dialog);
        }
    }

    @Test(timeout = 20000)
    public void resetBringsTheChangedSettingBack() throws Exception {
        // percent is set to 40 before the dialog opens, so the first IntField on page 0 must show
        // it.
        SettingsStore.percent().setValue(40);
        JDialog dialog = show(0);
        try {
            UiTest.edt(() -> assertEquals("40", find(dialog, IntField.class, new ArrayList<>()).get(0).getText()));
            // the Reset button carries the Cancel command (blank labels): run what its "no" answer runs
            invoke(dialog, "resetSection", 0);
            // After resetSection 0, both the store and the field must show the default.
            assertTrue(SettingsStore.percent().isDefault());
            UiTest.edt(() -> assertEquals(SettingsStore.percent().getDefaultValue().toString(), find(dialog, IntField.class, new ArrayList<>()).get(0).getText()));
        } finally {
            cancel(dialog);
        }
    }

    @Test(timeout = 20000)
    public void choosingTheOtherUnitShowsTheOtherCount() throws Exception {
        // The distinct counts 3 and 9 show which stored value the count field is reading.
        SettingsStore.primaryCount().setValue(3);
        SettingsStore.secondaryCount().setValue(9);
        // a mode other than the second unit's shows the first count
        SettingsStore.modeCommand().setValue("x");
        JDialog dialog = show(0);
        try {
            UiTest.edt(() -> {
                // With mode x the field shows the primary count; after the synthetic SELECTED
                // event for item 1 it must show the secondary count.
                assertEquals("3", SettingsDialog.getCountField().getText());
                // The event goes only to ComboSelectionListener instances, on every combo found in
                // the dialog.
                for (JComboBox<?> combo : find(dialog, JComboBox.class, new ArrayList<JComboBox>()))
                    for (ItemListener listener : combo.getItemListeners())
                        if (listener instanceof ComboSelectionListener)
                            // both units read blank, so selecting the other one fires nothing: send its event
                            listener.itemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED,
                                    combo.getItemAt(1), ItemEvent.SELECTED));
                assertEquals("9", SettingsDialog.getCountField().getText());
            });
        } finally {
            // The mode and both counts are returned to their defaults before the dialog is
            // cancelled.
            SettingsStore.modeCommand().reset();
            SettingsStore.primaryCount().reset();
            SettingsStore.secondaryCount().reset();
            cancel(dialog);
        }
    }
}
