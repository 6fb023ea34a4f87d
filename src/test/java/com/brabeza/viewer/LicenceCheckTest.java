/*
 * Tests the licence check's key dialog, copying product and licence text to the clipboard, and the
 * help opener. checkStatus runs on its own thread while the test thread presses Cancel on the
 * KeyEntryDialog and closes every other dialog until that thread ends. The help test swaps os.name
 * to reach the Windows opener and restores the real value afterwards.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;

import org.junit.Test;

public class LicenceCheckTest {

    // closes every showing dialog but the key dialog until the given thread ends
    private static void closeOthersUntil(Thread t) throws Exception {
        // join(50) both paces the loop and ends it as soon as the thread finishes.
        while (t.isAlive()) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && !(w instanceof KeyEntryDialog))
                    UiTest.close((JDialog) w);
            t.join(50);
        }
    }

    @Test(timeout = 20000)
    public void startStopsWhenKeyDialogIsCancelled() throws Exception {
        AtomicBoolean passed = new AtomicBoolean(true);
        // passed starts true, so a check thread that never sets it also fails the assertion below.
        Thread check = new Thread(() -> passed.set(ViewUtil.checkStatus(false, SPVFrame.PRODUCT_CODE, true)));
        check.start();

        JDialog d = UiTest.dialog();
        assertTrue(d instanceof KeyEntryDialog);
        UiTest.press(d, 4); // Cancel, which logs a modal warning
        closeOthersUntil(check);

        assertFalse(passed.get());
        assertFalse(d.isShowing());
        // The key dialog must be hidden and must leave CANCEL_OPTION as its result.
        assertEquals(javax.swing.JOptionPane.CANCEL_OPTION, KeyEntryDialog.result);
    }

    @Test(timeout = 20000)
    public void copyInfoPutsProductTextAndLicenceOnClipboard() throws Exception {
        // Seeding the clipboard with stale text shows that the action actually replaced it.
        Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new java.awt.datatransfer.StringSelection("stale"), null);
        UiTest.edt(() -> new InfoCopyAction(null).actionPerformed(null));

        String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // The clipboard must hold exactly the message text followed by the licence description,
        // which has to mention none held.
        assertEquals(Messages.getMessage("") + LicenseFiles.describe(""), text);
        assertTrue(text.contains("none held"));
    }

    @Test(timeout = 20000)
    public void helpStartsTheOpenerOrWarns() throws Exception {
        // xdg-open (xdg-utils) starts: no warning
        UiTest.later(() -> new HelpAction(null).actionPerformed(null));
        // An empty event-thread task waits behind the queued action before the windows are checked
        // for a warning.
        UiTest.edt(() -> { });
        boolean warned = false;
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
                warned = true;
                UiTest.close((JDialog) w);
            }
        assertFalse(warned);

        // on Windows the opener is rundll32, which this machine lacks
        String os = System.getProperty("os.name");
        // os.name is switched so the action takes its Windows branch, and finally puts the real
        // value back for later tests.
        System.setProperty("os.name", "Windows 10");
        try {
            UiTest.later(() -> new HelpAction(null).actionPerformed(null));
            JDialog warning = UiTest.dialog();
            assertFalse(warning instanceof KeyEntryDialog);
            UiTest.close(warning);
        } finally {
            System.setProperty("os.name", os);
        }
    }
}

