/*
 * Tests the page selection dialog, the page list beside the entry table, the print preview and
 * annotations, all on DOC, a document with one section holding three pages. The page selection
 * lives in Preferences; the tests compare it with PageEntry objects fetched by number from the
 * frame's page store. Dialogs are opened with UiTest.later and driven by pressing buttons found by
 * their Action class or their index, and waitFor polls until a dialog hides before its outcome is
 * read.
 */
package com.brabeza.viewer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.brabeza.PageEntry;
import com.brabeza.spv.data.shadowData.Annotation;

public class PagesTest {
    /**
     * Pages 1 and 3 carry 11=true, and those two are expected to be selected after opening; each
     * page has 181 set to its own number.
     */
    static final String DOC = "name=Pages\nserver=alpha\n"
            + "[entry]\n1=Bonds\n2=2024-03-01\n4=alpha\n7=section\n8=0\npages=1,2,3\n"
            + "[page 1]\n1=Cover\n2=2024-03-01\n3=2024-03-02\n181=1\n11=true\n"
            + "[page 2]\n1=Contents\n2=2024-03-01\n3=2024-03-02\n181=2\n"
            + "[page 3]\n1=Rates\n2=2024-03-01\n3=2024-03-02\n181=3\n11=true\n";

    /**
     * Fetches the page with that number from the active frame's page store.
     */
    static PageEntry page(int n) {
        return SPVFrame.getPageStore().getPage(n);
    }

    static List<PageEntry> pages(int... numbers) {
        List<PageEntry> list = new ArrayList<PageEntry>();
        for (int n : numbers)
            list.add(page(n));
        return list;
    }

    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Polls every 20 ms for up to 5 seconds and fails with timed out, then waits for an empty
     * event-thread task so that anything queued before it has run.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        UiTest.edt(() -> { });
    }

    static JDialog openPageDialog() throws InterruptedException {
        // The dialog starts with the current selection from Preferences; UiTest.dialog returns it
        // once it is showing.
        UiTest.later(() -> new PageSelectDialog().showDialog(Preferences.getInstance().getSelection()));
        return UiTest.dialog();
    }

    /** ticks or clears the row's check box through the table's cell editor */
    static void check(JDialog d, int row, boolean value) {
        PageTable table = find(d, PageTable.class).get(0);
        UiTest.edt(() -> {
            // editCellAt must succeed for the check box in column 0; stopCellEditing then commits
            // the new value to the model.
            assertTrue(table.editCellAt(row, 0));
            ((JCheckBox) table.getEditorComponent()).setSelected(value);
            table.getCellEditor().stopCellEditing();
        });
    }

    /** the scroll bars' arrows are buttons too: press the one of that action */
    static void press(JDialog d, Class<?> action) {
        // Presses each button whose Action is an instance of the class, passing its position in
        // this depth-first list as UiTest.press's index.
        List<JButton> buttons = find(d, JButton.class);
        for (int i = 0; i < buttons.size(); i++)
            if (action.isInstance(buttons.get(i).getAction()))
                UiTest.press(d, i);
    }

    @Test(timeout = 20000)
    public void okKeepsCheckedPagesAndCancelRestoresTheFirstOnes() throws Exception {
        UiTest.open(DOC);
        // Opening the document selects pages 1 and 3 by default.
        assertEquals(pages(1, 3), Preferences.getInstance().getSelection());

        JDialog d = openPageDialog();
        // Ticking row 1 and pressing OK adds page 2 to the selection.
        check(d, 1, true);
        press(d, OkAction.class);
        waitFor(() -> !d.isShowing());
        assertEquals(pages(1, 2, 3), Preferences.getInstance().getSelection());

        JDialog d2 = openPageDialog();
        // Clearing rows 0 and 2 changes the selection at once, before any button is pressed;
        // Cancel must then put back pages 1, 2 and 3 as they were when the dialog opened.
        check(d2, 0, false);
        check(d2, 2, false);
        assertEquals(pages(2), Preferences.getInstance().getSelection());
        press(d2, CancelAction.class);
        waitFor(() -> !d2.isShowing());
        assertEquals(pages(1, 2, 3), Preferences.getInstance().getSelection());
    }

    @Test(timeout = 20000)
    public void defaultLinkChecksThePagesSelectedByDefault() throws Exception {
        UiTest.open(DOC);
        JDialog d = openPageDialog();
        // Only row 1 is left ticked, the reverse of the default.
        for (int row = 0; row < 3; row++)
            check(d, row, row == 1);
        JLabel link = null;
        for (JLabel label : find(d, JLabel.class))
            if (Arrays.asList(label.getMouseListeners()).contains(d))
                link = label;
        JLabel defaultLink = link;
        UiTest.edt(() -> defaultLink.dispatchEvent(new MouseEvent(defaultLink, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 1, 1, 1, false)));
        TableModel model = find(d, PageTable.class).get(0).getModel();
        // The click must tick rows 0 and 2 again and set the selection back to pages 1 and 3.
        assertEquals(Arrays.asList(true, false, true),
                Arrays.asList(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
        assertEquals(pages(1, 3), Preferences.getInstance().getSelection());
        press(d, OkAction.class);
        waitFor(() -> !d.isShowing());
    }

    @Test(timeout = 20000)
    public void selectingASectionFillsThePageList() throws Exception {
        SPVFrame frame = UiTest.open(DOC);
        JTable pageList = null;
        JTable entries = null;
        // The page list is the table backed by a PageTableModel; the entry table is the
        // TableSorter.
        for (JTable t : find(frame.getContentPane(), JTable.class)) {
            if (t.getModel() instanceof PageTableModel)
                pageList = t;
            if (t instanceof TableSorter)
                entries = t;
        }
        JTable entryTable = entries;
        UiTest.edt(() -> {
            entryTable.clearSelection();
            // Selecting row 0, the Bonds section, must list its three pages with their names in
            // column 1, and clearing the selection must empty the list.
            entryTable.setRowSelectionInterval(0, 0);
        });
        assertEquals(3, pageList.getRowCount());
        assertEquals("Cover", pageList.getValueAt(0, 1));
        assertEquals("Rates", pageList.getValueAt(2, 1));
        UiTest.edt(() -> entryTable.clearSelection());
        assertEquals(0, pageList.getRowCount());
    }

    static BufferedImage preview(List<PageEntry> selection) {
        // Builds a preview of the selection, sizes it to its preferred size and paints it on the
        // event thread into an RGB image of that size.
        PrintPreviewPanel panel = new PrintPreviewPanel(new PrintableDocument(new Vector<PageEntry>(selection)));
        Dimension size = panel.getPreferredSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        UiTest.edt(() -> {
            panel.setSize(size);
            Graphics2D g = image.createGraphics();
            panel.paint(g);
            g.dispose();
        });
        return image;
    }

    static int[] pixels(BufferedImage image) {
        // Reads every pixel row by row into one int array, so two previews can be compared element
        // by element.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test(timeout = 20000)
    public void previewPaintsTheCurrentPagesText() throws Exception {
        UiTest.open(DOC);
        int[] cover = pixels(preview(pages(1, 3)));
        // A preview of no pages is the background that painted text is counted against.
        int[] blank = pixels(preview(new ArrayList<PageEntry>()));
        int ink = 0;
        for (int i = 0; i < cover.length; i++)
            if (cover[i] != blank[i])
                ink++;
        assertTrue("no text painted", ink > 0);
        // Pages 1 and 3 must paint the same pixels as page 1 alone and different pixels from page
        // 3 alone.
        assertArrayEquals(cover, pixels(preview(pages(1))));
        assertFalse(Arrays.equals(cover, pixels(preview(pages(3)))));
    }

    @Test(timeout = 20000)
    public void annotationIsStoredShownAgainAndRemoved() throws Exception {
        UiTest.open(DOC);
        PageEntry entry = SPVFrame.getDocument().getEntries()[0];

        UiTest.later(() -> ImageChooserDialog.annotate(entry));
        JDialog d = UiTest.dialog();
        JTextArea text = find(d, JTextArea.class).get(0);
        UiTest.edt(() -> text.setText("call back"));
        // Button 0 is expected to store the typed text on the entry as an Annotation.
        UiTest.press(d, 0);
        waitFor(() -> entry.getValue(Annotation.FIELD) != null);
        assertEquals("call back", ((Annotation) entry.getValue(Annotation.FIELD)).getDescription());

        // the close box changes nothing
        UiTest.later(() -> ImageChooserDialog.annotate(entry));
        // text belongs to the first dialog, so editing it while the second one is open relies on
        // the dialog reusing that text area; after the close box the stored description must be
        // unchanged.
        UiTest.edt(() -> text.setText("other"));
        UiTest.close(UiTest.dialog());
        UiTest.edt(() -> { });
        assertEquals("call back", ((Annotation) entry.getValue(Annotation.FIELD)).getDescription());

        // The area is cleared before the third showing, so the stored description must be loaded
        // back into it.
        UiTest.edt(() -> text.setText(""));
        UiTest.later(() -> ImageChooserDialog.annotate(entry));
        JDialog d2 = UiTest.dialog();
        assertEquals("call back", text.getText());
        // The second button must be enabled while an annotation exists.
        assertTrue(find(d2, JButton.class).get(1).isEnabled());
        // Setting result to 3 and then closing is expected to remove the annotation, as the wait
        // below checks.
        ImageChooserDialog.result = 3;
        UiTest.close(d2);
        waitFor(() -> entry.getValue(Annotation.FIELD) == null);
    }
}
