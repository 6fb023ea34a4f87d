/*
 * Exercises the entry table of SPVFrame on the sample document: search, the filter combos, the
 * value dialog, opening a group, clicks on a date cell and saving a view. rows renders the active
 * view's visible rows, in display order, as a comma-separated list of entries, and most tests
 * compare that text with the expected rows. find and rows are static and package-visible, and
 * FrameTest reuses both. UI work runs on the event thread through UiTest.edt, or through
 * UiTest.later wherever a modal dialog may appear.
 */
package com.brabeza.viewer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.brabeza.ColumnId;
import com.brabeza.SaveException;

public class EntryViewTest {

    /**
     * Returns the first component of the type found depth first, or null; when a child container
     * holds a match, that subtree is searched twice, once to test and once to return.
     */
    static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container && find((Container) component, type) != null) {
                return find((Container) component, type);
            }
        }
        return null;
    }

    /**
     * A StringBuffer is used so the lambda can append to it; each view row goes through resolveRow
     * before entryAt names the entry.
     */
    static String rows() {
        StringBuffer names = new StringBuffer();
        UiTest.edt(() -> {
            TableModelView view = SPVFrame.getActiveView();
            for (int row = 0; row < view.getRowCount(); row++) {
                names.append(row > 0 ? "," : "").append(view.entryAt(view.resolveRow(row)));
            }
        });
        return names.toString();
    }

    /** clicks a cell of the entry table through its own mouse handling */
    static void click(SPVFrame frame, int row, ColumnId column, int count) {
        UiTest.edt(() -> {
            TableSorter table = find(frame.getContentPane(), TableSorter.class);
            // The column is found by its ColumnId ordinal and converted to the view index, so
            // moved columns still hit the right cell; the click lands 2 pixels inside the cell's
            // corner.
            Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(column.ordinal()), true);
            // Dispatching straight to the table runs its own mouse listeners; count is the click
            // count, 1 for a single click and 2 for a double click.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, count, false));
        });
    }

    /**
     * Sets the text and the scope index, then runs a fresh SearchAction directly; the caller
     * chooses whether this happens on the event thread.
     */
    static void search(SPVFrame frame, String text, int scope) {
        frame.searchField.setText(text);
        frame.searchScope.setSelectedIndex(scope);
        new SearchAction(frame, "", null).actionPerformed(null);
    }

    @Test(timeout = 20000)
    public void searchFindsEntriesOrReportsNone() throws Exception {
        SPVFrame frame = UiTest.open(UiTest.SAMPLE);
        // The scope index is the resource column's ordinal plus one; BETA in that column keeps
        // Bond A and Equities.
        UiTest.edt(() -> search(frame, "BETA", ColumnId.RESOURCE.ordinal() + 1));
        assertEquals("Bond A,Equities", rows());

        // A search with no match is expected to show a dialog, so it is queued with later and the
        // dialog is closed; the earlier results must stay.
        UiTest.later(() -> search(frame, "no such text", 0));
        UiTest.close(UiTest.dialog());
        assertEquals("Bond A,Equities", rows());
    }

    @Test(timeout = 20000)
    public void levelAndResourceChoicesNarrowTheTable() throws Exception {
        SPVFrame frame = UiTest.open(UiTest.SAMPLE);
        FilterToolBar bar = find(frame.getContentPane(), FilterToolBar.class);
        assertEquals("Bonds,Equities", rows());
        // Level 1 narrows the table to Bond A and Bond B, and index 0 brings back the top-level
        // rows.
        UiTest.edt(() -> bar.getLevelCombo().setSelectedItem("1"));
        assertEquals("Bond A,Bond B", rows());
        UiTest.edt(() -> bar.getLevelCombo().setSelectedIndex(0));
        assertEquals("Bonds,Equities", rows());

        UiTest.edt(() -> bar.getResourceCombo().setSelectedItem("beta"));
        assertEquals("Bond A,Equities", rows());
        // The last resource choice is expected to show all four entries, groups and children
        // alike.
        UiTest.edt(() -> bar.getResourceCombo().setSelectedIndex(bar.getResourceCombo().getItemCount() - 1));
        assertEquals("Bonds,Bond A,Bond B,Equities", rows());

        // a server chosen over search results, with no filter kept yet for the document view:
        // a document opened again shows all its entries
        Field kept = SessionManager.class.getDeclaredField("filters");
        // SessionManager's private filters map is cleared by reflection, so no kept filter exists
        // before the document is reopened.
        kept.setAccessible(true);
        ((Map<?, ?>) kept.get(SessionManager.getInstance())).clear();
        UiTest.edt(() -> search(frame, "Bond", 0));
        UiTest.edt(() -> bar.getResourceCombo().setSelectedItem("beta"));
        UiTest.open(UiTest.SAMPLE);
        // After a search and a resource choice, reopening must still show only the two top-level
        // entries.
        assertEquals("Bonds,Equities", rows());
    }

    @Test(timeout = 20000)
    public void valueDialogClosedWithTheCloseBoxKeepsTheRows() throws Exception {
        UiTest.open(UiTest.SAMPLE);
        ValueSelectDialog.resultCode = 1; // as an earlier OK leaves it
        // resultCode starts at 1, the value ValueCallback acts on when the dialog hides, yet
        // closing with the close box is expected to leave both rows.
        UiTest.later(() -> ValueSelectDialog.showDialog(SPVFrame.getActiveView(), 0));
        UiTest.close(UiTest.dialog());
        assertEquals("Bonds,Equities", rows());
    }

    @Test(timeout = 20000)
    public void openingAGroupLoadsItsChildren() throws Exception {
        SPVFrame frame = UiTest.open(UiTest.SAMPLE);
        // One click on row 0's TYPE cell must show the Bonds group's children under it and mark
        // that entry loaded.
        click(frame, 0, ColumnId.TYPE, 1);
        assertEquals("Bonds,Bond A,Bond B,Equities", rows());
        assertTrue(SPVFrame.isLoaded(SPVFrame.getDocument().getEntries()[0]));
    }

    @Test(timeout = 20000)
    public void dateCellShowsThatDaysEntries() throws Exception {
        // A's field 2 and C's field 3 hold 2024-05-01, and B's dates do not, so double-clicking
        // A's START cell is expected to leave A and C.
        SPVFrame frame = UiTest.open("[entry]\n1=A\n2=2024-05-01\n[entry]\n1=B\n2=2024-05-02\n"
                + "[entry]\n1=C\n2=2024-04-30\n3=2024-05-01\n");
        click(frame, 0, ColumnId.START, 2);
        assertEquals("A,C", rows());
    }

    @Test(timeout = 20000)
    public void savingAViewWritesItsRows() throws Exception {
        UiTest.open(UiTest.SAMPLE);
        File file = File.createTempFile("view", ".txt");
        file.deleteOnExit();
        SPVFrame.getActiveView().save(file.getPath());
        List<String> lines = Files.readAllLines(file.toPath());
        // Only the two top-level rows are written, one line each with tab-separated cells starting
        // with the name; the second cell of Bonds is section.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("Bonds\tsection\t"));
        assertTrue(lines.get(1).startsWith("Equities\t"));
        try {
            // Saving to the temp file's parent folder must throw SaveException.
            SPVFrame.getActiveView().save(file.getParent());
            fail("a folder was written as a file");
        } catch (SaveException e) {
        }
    }
}
