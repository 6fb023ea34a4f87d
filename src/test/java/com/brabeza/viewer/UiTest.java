/*
 * Test helpers that drive the viewer's Swing UI from a test thread. frame() builds one shared
 * SPVFrame on the event thread the first time it is asked for, and open() reuses that window: it
 * writes the text to a temporary file and feeds it through the chooser's approve action. edt()
 * runs work on the event thread and waits for it, rethrowing any failure to the caller. dialog(),
 * press() and close() find, click in and dismiss modal dialogs, so press and close need a dialog
 * returned by dialog().
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * UiTest - what the tests share: the main window, built behind the licence
 * check as the program builds it, a sample document and ways to drive dialogs.
 */
public class UiTest {
    /**
     * Joined with newlines, and the trailing empty string gives the text a final newline; it holds
     * header lines, four [entry] sections and three [page n] sections.
     */
    public static final String SAMPLE = String.join("\n",
            "name=Sample book",
            "firstDayOfWeek=2",
            "dateFormat=18",
            "dateOrder=C",
            "dateSeparator=-",
            "server=alpha",
            "server=beta",
            "group=east:alpha,beta",
            "[entry]", "1=Bonds", "2=2024-03-01", "3=2024-03-31", "4=alpha", "7=section", "8=0", "pages=1,2",
            "[entry]", "1=Bond A", "2=2024-03-05", "4=beta", "8=1", "186=Ledger", "187=2",
            "[entry]", "1=Bond B", "2=2024-03-05", "4=alpha", "8=1",
            "[entry]", "1=Equities", "2=2024-04-10", "4=beta", "6=equity api", "8=0",
            "[page 1]", "1=Cover", "2=2024-01-01", "3=2024-01-02", "181=1", "11=true",
            "[page 2]", "1=Contents", "2=2024-01-03", "3=2024-01-04", "181=2", "8=1",
            "[page 3]", "1=Index", "2=2024-01-05", "3=2024-01-06", "181=3", "11=true", "");

    /**
     * Kept for the whole test run and never reset, so state left by one test stays in the window
     * for the next.
     */
    private static SPVFrame frame = null;

    public static SPVFrame frame() {
        if (frame == null) {
            edt(() -> {
                // The look and feel is set before the frame is built, so its components are
                // created with it.
                ViewUtil.initLookAndFeel();
                frame = new SPVFrame();
            });
        }
        return frame;
    }

    public static File writeDocument(String text) throws Exception {
        File file = File.createTempFile("document", ".txt");
        // Removed when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** opens the text as a document through File > Open's approve action, as the chooser sends it */
    public static SPVFrame open(String text) throws Exception {
        SPVFrame window = frame();
        File file = writeDocument(text);
        edt(() -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(file);
            // The event imitates a real chooser: the source is a chooser holding the file and the
            // command is APPROVE_SELECTION.
            new FileChooserApproveAction(new OpenFileHandler(window)).actionPerformed(
                    new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, JFileChooser.APPROVE_SELECTION));
        });
        return window;
    }

    public static void edt(Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InvocationTargetException e) {
            // Errors such as a test's AssertionError keep their type; any other cause is wrapped
            // in a RuntimeException.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void later(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** waits up to five seconds for a showing modal dialog */
    public static JDialog dialog() throws InterruptedException {
        // Polls 100 times at 50 ms apart; the first match in Window.getWindows() order wins.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog showed");
    }

    /** clicks the dialog's index-th button; returns when the click is handled or has opened another modal dialog */
    public static void press(JDialog dialog, int index) {
        ArrayList<AbstractButton> buttons = new ArrayList<AbstractButton>();
        collect(dialog, buttons);
        // The click is posted with invokeLater rather than run through edt(), because a click that
        // opens a modal dialog blocks until that dialog closes. The empty edt() call then waits
        // for the click to finish, or for the new dialog's event loop to run it.
        later(() -> buttons.get(index).doClick());
        edt(() -> { });
    }

    private static void collect(Container container, ArrayList<AbstractButton> buttons) {
        for (Component component : container.getComponents()) {
            // Only JButtons are counted, in depth-first order through nested containers, so index
            // 0 is the first button met that way.
            if (component instanceof JButton) {
                buttons.add((AbstractButton) component);
            }
            if (component instanceof Container) {
                collect((Container) component, buttons);
            }
        }
    }

    public static void close(JDialog dialog) {
        // Sent as a WINDOW_CLOSING event, like the title-bar close box, so the dialog's window
        // listeners and close operation run.
        edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    }
}
