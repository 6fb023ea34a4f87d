package com.brabeza.viewer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.ColumnId;
import com.brabeza.PageEntry;

/** Searcher - finds the entries whose fields hold a text, ignoring case. */
public class Searcher {

    /** scope 0 searches every column, scope i column i - 1; dates read as written in the date style */
    public Vector<PageEntry> search(String text, int scope, int style, SpvDocument document) {
        Vector<PageEntry> found = new Vector<PageEntry>();
        // An empty text matches every entry that has a non-null value in scope.
        String find = text.toLowerCase();
        // The format is built once per search, so dates are matched as they are displayed in the
        // chosen style.
        SimpleDateFormat format = new SimpleDateFormat(DateFormats.format(style, SettingsStore.formatChoice().getValue()));
        for (PageEntry entry : document.getEntries()) {
            for (ColumnId column : ColumnId.values()) {
                Object value = entry.getValue(column.getField());
                // Null values are skipped, and only the column picked by scope is tested.
                if ((scope == 0 || scope == column.ordinal() + 1) && value != null) {
                    String shown = value instanceof Date ? format.format((Date) value) : value.toString();
                    if (shown.toLowerCase().contains(find)) {
                        found.add(entry);
                        // The entry is added at most once, even if several of its columns match.
                        break;
                    }
                }
            }
        }
        return found;
    }
}
