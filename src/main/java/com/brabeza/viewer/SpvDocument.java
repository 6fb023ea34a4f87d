/*
 * Parses a UTF-8 text file line by line into a document. Trimmed blank and "#" lines are skipped.
 * Key=value lines before any section set the name or go into the ConfigStore. "[entry]" starts a
 * new entry and "[page N]" a new page in the PageStore, and the key lines that follow set that
 * section's numbered fields or its page list. Once every line is read, the entries are linked into
 * a tree by their level in field 8.
 */
package com.brabeza.viewer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import com.brabeza.ConfigStore;
import com.brabeza.PageEntry;

/**
 * SpvDocument - an open document: its name, its settings, its entries and
 * its pages, read from the text file that README describes.
 */
public class SpvDocument {
    private String documentName = "";
    private PageEntry[] entries = new PageEntry[0];
    private final ConfigStore configStore = new ConfigStore();
    private final PageStore pageStore = new PageStore();

    public static SpvDocument read(File file) throws IOException {
        SpvDocument document = new SpvDocument();
        ArrayList<PageEntry> entries = new ArrayList<PageEntry>();
        PageEntry current = null;

        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (line.equals("[entry]")) {
                // An entry's index is its position among [entry] sections, so the first is 0; page
                // sections do not count.
                current = new PageEntry(entries.size());
                entries.add(current);
                continue;
            }
            if (line.startsWith("[page ") && line.endsWith("]")) {
                // "[page 12]" yields "12" after the six-character prefix, so 12; a non-numeric
                // number throws NumberFormatException rather than IOException.
                int number = Integer.parseInt(line.substring(6, line.length() - 1).trim());
                current = new PageEntry(number);
                // The page number is also stored as field 0 of the page.
                current.setValue(0, number);
                // The lines that follow fill this page until the next section header, yet the page
                // never joins the entry list or the tree.
                document.pageStore.add(current);
                continue;
            }
            int equals = line.indexOf('=');
            if (equals < 0) {
                throw new IOException("not a document line: " + line);
            }
            String key = line.substring(0, equals).trim();
            // The line splits at its first "=", so "a=b=c" gives key "a" and value "b=c".
            String value = line.substring(equals + 1).trim();
            if (current == null) {
                if (key.equals("name")) {
                    document.documentName = value;
                } else {
                    document.configStore.set(key, value);
                }
            } else if (key.equals("pages")) {
                LinkedList<Integer> pages = new LinkedList<Integer>();
                // "pages = 1, 3" gives the list [1, 3].
                for (String page : value.split(",")) {
                    pages.add(Integer.valueOf(page.trim()));
                }
                current.setPageNumbers(pages);
            } else {
                // Inside a section, every key other than "pages" must be a field number.
                int field = Integer.parseInt(key);
                current.setValue(field, fieldValue(field, value));
            }
        }

        // an entry belongs to the nearest earlier entry one level up
        for (int i = 0; i < entries.size(); i++) {
            // Every entry needs field 8, or unboxing the null value throws NullPointerException.
            int level = (Integer) entries.get(i).getValue(8);
            // Level 0 entries stay roots; levels 0, 1, 1, 2 make entries 1 and 2 children of entry
            // 0, and entry 3 a child of entry 2.
            for (int j = i - 1; j >= 0 && level > 0; j--) {
                if ((Integer) entries.get(j).getValue(8) == level - 1) {
                    entries.get(j).addChild(entries.get(i));
                    break;
                }
            }
        }
        document.entries = entries.toArray(new PageEntry[entries.size()]);
        return document;
    }

    /**
     * Converts a field's text by field number: 2 and 3 are yyyy-MM-dd dates, 8 an Integer, 11 a
     * Boolean that is true only for "true" in any case, all others stay strings.
     */
    private static Object fieldValue(int field, String value) throws IOException {
        switch (field) {
            case 2:
            case 3:
                try {
                    return new SimpleDateFormat("yyyy-MM-dd").parse(value);
                } catch (ParseException e) {
                    // Wrapping the parse error lets read report every malformed line as an
                    // IOException.
                    throw new IOException(e.getMessage());
                }
            case 8:
                return Integer.valueOf(value);
            case 11:
                return Boolean.valueOf(value);
            default:
                return value;
        }
    }

    public PageEntry[] getEntries() {
        return entries;
    }

    public String getDocumentName() {
        return documentName;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    public PageStore getPageStore() {
        return pageStore;
    }
}
