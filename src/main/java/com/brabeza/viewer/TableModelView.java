/*
 * Feeds the entry table. load sets the document and shows its root entries, and showView switches
 * to the detail, date or search view. Every switch of the row set goes through show, which lets
 * SessionManager restore the page's stored filter and then rebuilds the rows. reload walks each
 * entry depth first, keeping those that pass the filters and descending into open groups. The set
 * of open groups is keyed by entry index and is cleared only by load, so it carries over between
 * views.
 */
package com.brabeza.viewer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;

import com.brabeza.ColumnId;
import com.brabeza.FilterCriterion;
import com.brabeza.PageEntry;
import com.brabeza.SaveException;

/**
 * TableModelView - the entry table: the entries of the view on show, open
 * groups followed by their children, less those the filters leave out.
 * Views: 0 the document, 2 one entry in detailArea, 6 the entries of a day,
 * 7 the entries a search found.
 */
public class TableModelView extends AbstractTableModel implements FilterListener {
    public final JTextArea detailArea = new JTextArea();
    /**
     * Shared with detailArea; showDetail clears and refills it for every entry shown.
     */
    private final ColorHighlighter highlighter = new ColorHighlighter(null);

    private SpvDocument document = null;
    private List<PageEntry> entries = new Vector<PageEntry>();
    private final Vector<PageEntry> rows = new Vector<PageEntry>();
    /**
     * Indexes (getIndex) of the entries whose children are shown.
     */
    private final HashSet<Integer> open = new HashSet<Integer>();
    /**
     * Id of the current view; view 0 changes how add walks closed groups.
     */
    private int page = 0;
    /**
     * Largest field 8 value over the loaded document's entries, 0 when there is none.
     */
    private int maxLevel = 0;
    private FilterToolBar toolbar = null;

    public TableModelView() {
        detailArea.setEditable(false);
        detailArea.setHighlighter(highlighter);
    }

    public void load(SpvDocument doc) {
        document = doc;
        open.clear();
        // Reset so that a smaller document does not keep the previous maximum.
        maxLevel = 0;
        Vector<PageEntry> top = new Vector<PageEntry>();
        if (doc != null) {
            for (PageEntry entry : doc.getEntries()) {
                maxLevel = Math.max(maxLevel, (Integer) entry.getValue(8));
                // Only roots go in; children appear through add when their group is open or
                // filtered.
                if (entry.getParent() == null) {
                    top.add(entry);
                }
            }
        }
        show(0, top);
    }

    public void showView(int id, Object arg) {
        switch (id) {
            case 2:
                // The detail view leaves rows and page as they are and only refills detailArea.
                showDetail((PageEntry) arg);
                break;
            case 6:
                DateFilter filter = (DateFilter) arg;
                Vector<PageEntry> dated = new Vector<PageEntry>();
                for (PageEntry entry : document.getEntries()) {
                    // An entry joins when either date field 2 or 3 matches; a document must be
                    // loaded.
                    if (filter.matches((Date) entry.getValue(2)) || filter.matches((Date) entry.getValue(3))) {
                        dated.add(entry);
                    }
                }
                show(6, dated);
                break;
            case 7:
                show(7, ((SearchResults) arg).getEntries());
                break;
        }
    }

    private void show(int id, List<PageEntry> list) {
        page = id;
        entries = list;
        // The restored filter is in the tool bar before reload reads its selected values.
        SessionManager.getInstance().showPage(id, toolbar);
        reload();
    }

    /** builds the rows again from the view's entries, its open groups and the tool bar's filters */
    void reload() {
        LinkedList<LinkedList<FilterCriterion>> filters = new LinkedList<LinkedList<FilterCriterion>>();
        if (toolbar != null) {
            for (String value : toolbar.getSelectedValues()) {
                LinkedList<FilterCriterion> list = FilterCriterion.parse(value, false, null);
                // Empty groups are dropped because passes would reject every entry on an empty
                // group.
                if (!list.isEmpty()) {
                    filters.add(list);
                }
            }
        }
        rows.clear();
        for (PageEntry entry : entries) {
            add(entry, filters);
        }
        fireTableDataChanged();
    }

    // a filtered document view looks into closed groups too
    private void add(PageEntry entry, List<LinkedList<FilterCriterion>> filters) {
        // A parent that fails the filters still lets its children be visited and shown.
        if (passes(entry, filters)) {
            rows.add(entry);
        }
        // && binds tighter than ||, so this reads: open, or (document view and some filter set).
        if (open.contains(entry.getIndex()) || page == 0 && !filters.isEmpty()) {
            for (PageEntry child : entry.getChildren()) {
                add(child, filters);
            }
        }
    }

    /**
     * Ands the groups and ors the criteria within each: groups [A, B] and [C] mean (A or B) and C;
     * with no groups every entry passes.
     */
    private static boolean passes(PageEntry entry, List<LinkedList<FilterCriterion>> filters) {
        for (LinkedList<FilterCriterion> list : filters) {
            boolean any = false;
            for (FilterCriterion criterion : list) {
                // |= evaluates every criterion of the group, with no short cut.
                any |= criterion.matches(entry);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    public void filterChanged(boolean reset, FilterToolBar toolbar) {
        // The tool bar is remembered for later reloads and for page restores in show.
        this.toolbar = toolbar;
        reload();
    }

    /** keeps only the rows whose cell in the column reads as the value */
    void keepValue(int column, String value) {
        // Walking backwards keeps the indexes of unchecked rows stable as rows are removed; the
        // next reload rebuilds the full set.
        for (int row = rows.size() - 1; row >= 0; row--) {
            // Compares the cell's text exactly, with dates rendered by DateFormats.format.
            if (!text(valueAt(row, column)).equals(value)) {
                rows.remove(row);
            }
        }
        fireTableDataChanged();
    }

    private void showDetail(PageEntry entry) {
        StringBuffer buffer = new StringBuffer();
        for (ColumnId column : ColumnId.values()) {
            // One "field=value" line per non-null field, in ColumnId order.
            if (entry.getValue(column.getField()) != null) {
                buffer.append(column.getField()).append('=').append(text(entry.getValue(column.getField()))).append('\n');
            }
        }
        detailArea.setText(buffer.toString());
        highlighter.removeAllHighlights();
        // Both texts are lowercased, so the match ignores case; empty search text highlights
        // nothing.
        String find = SPVFrame.getInstance().searchField.getText().trim().toLowerCase();
        String shown = buffer.toString().toLowerCase();
        // Each search resumes after the previous match, so matches never overlap: "aa" in "aaaa"
        // is found at 0 and 2.
        for (int at = shown.indexOf(find); find.length() > 0 && at >= 0; at = shown.indexOf(find, at + find.length())) {
            try {
                highlighter.highlightRange(at, at + find.length());
            } catch (BadLocationException e) {
                // A bad range is logged and the loop goes on with the next match.
                Logger.logError(e.toString());
            }
        }
    }

    public void save(String path) throws SaveException {
        // Writes the rows now shown, one line each with tab-separated cells, using FileWriter's
        // default charset; any IOException is rethrown as SaveException.
        try (Writer out = new FileWriter(path)) {
            for (int row = 0; row < getRowCount(); row++) {
                StringBuffer line = new StringBuffer();
                for (int column = 0; column < getColumnCount(); column++) {
                    // Cells "a", null, "b" give "a\t\tb".
                    line.append(column > 0 ? "\t" : "").append(text(valueAt(row, column)));
                }
                out.write(line.append('\n').toString());
            }
        } catch (IOException e) {
            throw new SaveException(e.toString());
        }
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof Date ? DateFormats.format((Date) value) : value.toString();
    }

    public PageEntry entryAt(int row) {
        // Throws when the row is outside 0 to getRowCount() - 1.
        return rows.get(row);
    }

    /** the row of entryAt for a row of the table */
    public int resolveRow(int viewRow) {
        // Returns the row unchanged, so a table row and the row of entryAt are the same number.
        return viewRow;
    }

    public void setRowState(int index, boolean opened) {
        // Changes only the open set; rows change at the next reload.
        if (opened) {
            open.add(index);
        } else {
            open.remove(index);
        }
    }

    public Object valueAt(int row, int column) {
        // Column index maps to a ColumnId, and that to the entry's field number.
        return entryAt(row).getValue(ColumnId.forIndex(column).getField());
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return ColumnId.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return ColumnId.forIndex(column).toString();
    }

    public Object getValueAt(int row, int column) {
        return valueAt(row, column);
    }
}
