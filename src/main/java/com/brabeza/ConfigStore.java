/*
 * Collects a document's settings from key and value pairs passed to set one line at a time, and
 * keeps the field defaults for any key that never appears, such as Monday as the first weekday and
 * the DD_MM_YYYY format key with order A. Other code reads the settings back through the getters.
 * getDocumentFormat packs the three date settings into one DocumentFormat, and filterToString
 * writes a criteria list in the text that FilterCriterion.parse reads back.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * ConfigStore - the settings of the open document.
 */
public class ConfigStore {
    /**
     * Static, so there is one value for every ConfigStore, and it can be changed only through
     * setFontName.
     */
    private static String fontName = null;

    private int firstDayOfWeek = Calendar.MONDAY;
    /**
     * Server lines are appended in the order they arrive, so the list keeps file order and keeps
     * duplicates.
     */
    private final LinkedList<ServerEntry> servers = new LinkedList<ServerEntry>();
    /**
     * LinkedHashMap keeps groups in the order they were first read, and getResourceGroups returns
     * them in that order.
     */
    private final LinkedHashMap<String, LinkedList<String>> resourceGroups = new LinkedHashMap<String, LinkedList<String>>();
    private int dateFormat = DocumentFormat.DD_MM_YYYY.getValue();
    private DocumentFormat.Order dateOrder = DocumentFormat.Order.A;
    private String dateSeparator = "";
    /**
     * Accumulates over every "excluded" line, and duplicate ids are kept.
     */
    private final ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private boolean restricted = false;

    /** takes one settings line of the document file */
    public void set(String key, String value) {
        // Keys are compared exactly and case-sensitively. Unknown keys fall through every branch
        // and are ignored, while a value that fails to parse throws NumberFormatException or
        // IllegalArgumentException out of set.
        if (key.equals("firstDayOfWeek")) {
            firstDayOfWeek = Integer.parseInt(value);
        } else if (key.equals("server")) {
            servers.add(new ServerEntry(value));
        } else if (key.equals("group")) {
            // A group value looks like "name:a,b,c". For example, "staff:ann,bob" stores key
            // "staff" with the list [ann, bob]. With no colon, indexOf gives -1 and substring
            // throws. A repeated group name replaces the earlier list.
            int colon = value.indexOf(':');
            resourceGroups.put(value.substring(0, colon),
                    new LinkedList<String>(Arrays.asList(value.substring(colon + 1).split(","))));
        } else if (key.equals("dateFormat")) {
            dateFormat = Integer.parseInt(value);
        } else if (key.equals("dateOrder")) {
            dateOrder = DocumentFormat.Order.valueOf(value);
        } else if (key.equals("dateSeparator")) {
            dateSeparator = value;
        } else if (key.equals("excluded")) {
            // Blank pieces are skipped and the others are trimmed, so " 3, ,5" adds 3 and 5, while
            // a non-numeric piece throws NumberFormatException.
            for (String id : value.split(",")) {
                if (id.trim().length() > 0) {
                    excludedIds.add(Integer.valueOf(id.trim()));
                }
            }
        } else if (key.equals("restricted")) {
            restricted = Boolean.parseBoolean(value);
        }
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Returns the live list itself, so a caller's changes alter this store.
     */
    public LinkedList<ServerEntry> getServers() {
        return servers;
    }

    public Set<String> getResourceGroups() {
        return resourceGroups.keySet();
    }

    public LinkedList<String> getGroup(String name) {
        return resourceGroups.get(name);
    }

    /**
     * Builds a new DocumentFormat on each call from the current values, so later set calls are
     * reflected in the next result.
     */
    public DocumentFormat getDocumentFormat() {
        return new DocumentFormat(dateFormat, dateOrder, dateSeparator);
    }

    public ArrayList<Integer> getExcludedIds() {
        return excludedIds;
    }

    public boolean isRestricted() {
        return restricted;
    }

    /**
     * Joins each criterion's text with ';', the separator parse splits on. A null or empty list
     * gives an empty text.
     */
    public String filterToString(LinkedList<FilterCriterion> list) {
        StringBuffer buffer = new StringBuffer();
        if (list != null) {
            for (FilterCriterion criterion : list) {
                if (buffer.length() > 0) {
                    buffer.append(';');
                }
                buffer.append(criterion.toString());
            }
        }
        return buffer.toString();
    }

    public static void setFontName(String name) {
        fontName = name;
    }
}
