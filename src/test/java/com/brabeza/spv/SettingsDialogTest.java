package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

import com.brabeza.viewer.IntField;
import com.brabeza.viewer.SettingsStore;
import com.brabeza.viewer.UiTest;

public class SettingsDialogTest {

    private static JDialog show(int page) throws Exception {
        UiTest.frame();
        UiTest.later(() -> SettingsDialog.open(UiTest.frame(), page));
        JDialog dialog = UiTest.dialog();
        assertTrue(dialog instanceof SettingsDialog);
        return dialog;
    }

    // every button carries the same blank command, so any of them cancels
    private static void cancel(JDialog dialog) throws Exception {
        UiTest.edt(() -> dialog.getRootPane().getDefaultButton().doClick());
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
            Thread.sleep(50);
        assertFalse(dialog.isShowing());
        assertEquals(2, SettingsDialog.result);
    }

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
        for (int page = 0; page < 4; page++) {
            JDialog dialog = show(page);
            assertEquals(0, SettingsDialog.result);
            int shown = page;
            UiTest.edt(() -> assertEquals(shown, find(dialog, JList.class, new ArrayList<>()).get(0).getSelectedIndex()));
            cancel(dialog);
        }
    }

    @Test(timeout = 20000)
    public void resetBringsTheChangedSettingBack() throws Exception {
        SettingsStore.percent().setValue(40);
        JDialog dialog = show(0);
        try {
            UiTest.edt(() -> assertEquals("40", find(dialog, IntField.class, new ArrayList<>()).get(0).getText()));
            // the Reset button carries the Cancel command (blank labels): run what its "no" answer runs
            Method reset = SettingsDialog.class.getDeclaredMethod("resetSection", int.class);
            reset.setAccessible(true);
            UiTest.edt(() -> {
                try {
                    reset.invoke(dialog, 0);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertTrue(SettingsStore.percent().isDefault());
            UiTest.edt(() -> assertEquals(SettingsStore.percent().getDefaultValue().toString(), find(dialog, IntField.class, new ArrayList<>()).get(0).getText()));
        } finally {
            cancel(dialog);
        }
    }

    @Test(timeout = 20000)
    public void choosingTheOtherUnitShowsTheOtherCount() throws Exception {
        SettingsStore.primaryCount().setValue(3);
        SettingsStore.secondaryCount().setValue(9);
        // a mode other than the second unit's shows the first count
        SettingsStore.modeCommand().setValue("x");
        JDialog dialog = show(0);
        try {
            UiTest.edt(() -> {
                assertEquals("3", SettingsDialog.getCountField().getText());
                for (JComboBox<?> combo : find(dialog, JComboBox.class, new ArrayList<JComboBox>()))
                    for (ItemListener listener : combo.getItemListeners())
                        if (listener instanceof ComboSelectionListener)
                            // both units read blank, so selecting the other one fires nothing: send its event
                            listener.itemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED,
                                    combo.getItemAt(1), ItemEvent.SELECTED));
                assertEquals("9", SettingsDialog.getCountField().getText());
            });
        } finally {
            SettingsStore.modeCommand().reset();
            SettingsStore.primaryCount().reset();
            SettingsStore.secondaryCount().reset();
            cancel(dialog);
        }
    }
}
