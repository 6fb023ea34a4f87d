/*
 * Builds a table of twenty date format entries keyed by the DocumentFormat values 0 to 19. Each
 * entry holds a pattern and an alternative pattern, built when the class loads from character
 * arrays passed through fromXorChars and joined by a separator looked up once. The format methods
 * fetch an entry by key. examples and currentIndex walk the keys from 0 up to the table size, so a
 * position in their results equals a key, and styleOf maps a pattern text back to its key. The
 * date pattern in use is read from SettingsStore on every call.
 */
package com.brabeza.viewer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DocumentFormat;

public class DateFormats {
    /**
     * Filled only by the static block. Its keys must stay contiguous from 0, because styleOf,
     * examples and currentIndex fetch entries by counting up to size.
     */
    private static HashMap<Integer, FormatEntry> formatsByKey = new HashMap<Integer, FormatEntry>();
    /**
     * Static fields are initialised top to bottom, so this key must be declared above separator,
     * which reads it on the next line.
     */
    static final String SEPARATOR_KEY = DateFormats.fromXorChars(toXorChars(""));
    /**
     * Read once at class load. Every pattern below concatenates it then, so those strings keep the
     * value read at that moment.
     */
    private static String separator = ConfigStore.lookup(SEPARATOR_KEY);

    /**
     * Each KEY_ constant copies the number of the matching DocumentFormat constant, so this table
     * and the dateFormat number in ConfigStore use the same keys.
     */
    public static final int KEY_DD_MM_YY_HH_MM = DocumentFormat.DD_MM_YY_HH_MM.getValue();
    /**
     * Three parts joined by the separator twice. The _ALT field is built the same way and is a
     * second text that styleOf also accepts for this key.
     */
    public static String DD_MM_YY_HH_MM_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MM_YY_HH_MM_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MM_YY = DocumentFormat.DD_MM_YY.getValue();
    public static String DD_MM_YY_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MM_YY_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MMMMM_YYYY_HH_MM = DocumentFormat.DD_MMMMM_YYYY_HH_MM.getValue();
    /**
     * A single-part pattern, so the separator plays no part here.
     */
    public static String DD_MMMMM_YYYY_HH_MM_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MMMMM_YYYY_HH_MM_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MMMMM_YYYY = DocumentFormat.DD_MMMMM_YYYY.getValue();
    public static String DD_MMMMM_YYYY_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MMMMM_YYYY_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MMM_HH_MM = DocumentFormat.DD_MMM_HH_MM.getValue();
    public static String DD_MMM_HH_MM_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MMM_HH_MM_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MMM_YY = DocumentFormat.DD_MMM_YY.getValue();
    public static String DD_MMM_YY_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MMM_YY_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MMMMM = DocumentFormat.DD_MMMMM.getValue();
    public static String DD_MMMMM_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MMMMM_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MMM = DocumentFormat.DD_MMM.getValue();
    public static String DD_MMM_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MMM_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_EEE_DD_MM_YY_HH_MM = DocumentFormat.EEE_DD_MM_YY_HH_MM.getValue();
    public static String EEE_DD_MM_YY_HH_MM_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String EEE_DD_MM_YY_HH_MM_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_EEE_DD_MM_YY = DocumentFormat.EEE_DD_MM_YY.getValue();
    public static String EEE_DD_MM_YY_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String EEE_DD_MM_YY_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_EEE_DD_MMM_YY = DocumentFormat.EEE_DD_MMM_YY.getValue();
    public static String EEE_DD_MMM_YY_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String EEE_DD_MMM_YY_ALT = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_EEE_HH_MM = DocumentFormat.EEE_HH_MM.getValue();
    /**
     * This key has no alternative; the static block passes its pattern in both places.
     */
    public static String EEE_HH_MM_PATTERN = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MM = DocumentFormat.DD_MM.getValue();
    /**
     * Two parts joined by one separator.
     */
    public static String DD_MM_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MM_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD = DocumentFormat.DD.getValue();
    /**
     * No alternative; the pattern also fills the alternative slot in the table.
     */
    public static String DD_PATTERN = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_HH_MM = DocumentFormat.HH_MM.getValue();
    /**
     * No alternative; the pattern also fills the alternative slot in the table.
     */
    public static String HH_MM_PATTERN = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_EEE_DD_MMM = DocumentFormat.EEE_DD_MMM.getValue();
    public static String EEE_DD_MMM_PATTERN = DateFormats.fromXorChars(toXorChars(""));
    public static String EEE_DD_MMM_ALT = DateFormats.fromXorChars(toXorChars(""));


    public static final int KEY_EEE_DD_MM = DocumentFormat.EEE_DD_MM.getValue();
    public static String EEE_DD_MM_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String EEE_DD_MM_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));


    public static final int KEY_EEE_DD = DocumentFormat.EEE_DD.getValue();
    /**
     * No alternative; the pattern also fills the alternative slot in the table.
     */
    public static String EEE_DD_PATTERN = DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_DD_MM_YYYY = DocumentFormat.DD_MM_YYYY.getValue();
    public static String DD_MM_YYYY_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));
    public static String DD_MM_YYYY_ALT = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    public static final int KEY_YYYY_MM_DD = DocumentFormat.YYYY_MM_DD.getValue();
    /**
     * No alternative; the pattern also fills the alternative slot in the table.
     */
    public static String YYYY_MM_DD_PATTERN = DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars("")) + separator + DateFormats.fromXorChars(toXorChars(""));

    /**
     * Fallback key for the one-argument format and for styleOf; it takes the value of
     * DocumentFormat.DD_MM_YY, which is 1.
     */
    private static final int DEFAULT_STYLE_KEY = KEY_DD_MM_YY;

    static {
        // This block runs after every static field above, so all patterns are already built.
        // Moving it above them would store nulls. Each of the twenty keys gets exactly one entry.
        formatsByKey.put(KEY_DD_MM_YY_HH_MM, new FormatEntry(DD_MM_YY_HH_MM_PATTERN, DD_MM_YY_HH_MM_ALT, KEY_DD_MM_YY_HH_MM));
        formatsByKey.put(KEY_DD_MM_YY, new FormatEntry(DD_MM_YY_PATTERN, DD_MM_YY_ALT, KEY_DD_MM_YY));

        formatsByKey.put(KEY_DD_MMMMM_YYYY_HH_MM, new FormatEntry(DD_MMMMM_YYYY_HH_MM_PATTERN, DD_MMMMM_YYYY_HH_MM_ALT, KEY_DD_MMMMM_YYYY_HH_MM));
        formatsByKey.put(KEY_DD_MMMMM_YYYY, new FormatEntry(DD_MMMMM_YYYY_PATTERN, DD_MMMMM_YYYY_ALT, KEY_DD_MMMMM_YYYY));

        formatsByKey.put(KEY_DD_MMM_HH_MM, new FormatEntry(DD_MMM_HH_MM_PATTERN, DD_MMM_HH_MM_ALT, KEY_DD_MMM_HH_MM));
        formatsByKey.put(KEY_DD_MMM_YY, new FormatEntry(DD_MMM_YY_PATTERN, DD_MMM_YY_ALT, KEY_DD_MMM_YY));
        formatsByKey.put(KEY_DD_MMMMM, new FormatEntry(DD_MMMMM_PATTERN, DD_MMMMM_ALT, KEY_DD_MMMMM));
        formatsByKey.put(KEY_DD_MMM, new FormatEntry(DD_MMM_PATTERN, DD_MMM_ALT, KEY_DD_MMM));

        formatsByKey.put(KEY_EEE_DD_MM_YY_HH_MM, new FormatEntry(EEE_DD_MM_YY_HH_MM_PATTERN, EEE_DD_MM_YY_HH_MM_ALT, KEY_EEE_DD_MM_YY_HH_MM));
        formatsByKey.put(KEY_EEE_DD_MM_YY, new FormatEntry(EEE_DD_MM_YY_PATTERN, EEE_DD_MM_YY_ALT, KEY_EEE_DD_MM_YY));
        formatsByKey.put(KEY_EEE_DD_MMM_YY, new FormatEntry(EEE_DD_MMM_YY_PATTERN, EEE_DD_MMM_YY_ALT, KEY_EEE_DD_MMM_YY));

        // The pattern is given again as the alternative, so no entry has a null alternative and
        // styleOf can call equals on it.
        formatsByKey.put(KEY_EEE_HH_MM, new FormatEntry(EEE_HH_MM_PATTERN, EEE_HH_MM_PATTERN, KEY_EEE_HH_MM));
        formatsByKey.put(KEY_DD_MM, new FormatEntry(DD_MM_PATTERN, DD_MM_ALT, KEY_DD_MM));
        formatsByKey.put(KEY_DD, new FormatEntry(DD_PATTERN, DD_PATTERN, KEY_DD));
        formatsByKey.put(KEY_HH_MM, new FormatEntry(HH_MM_PATTERN, HH_MM_PATTERN, KEY_HH_MM));

        formatsByKey.put(KEY_EEE_DD_MMM, new FormatEntry(EEE_DD_MMM_PATTERN, EEE_DD_MMM_ALT, KEY_EEE_DD_MMM));
        formatsByKey.put(KEY_EEE_DD_MM, new FormatEntry(EEE_DD_MM_PATTERN, EEE_DD_MM_ALT, KEY_EEE_DD_MM));
        formatsByKey.put(KEY_EEE_DD, new FormatEntry(EEE_DD_PATTERN, EEE_DD_PATTERN, KEY_EEE_DD));

        formatsByKey.put(KEY_DD_MM_YYYY, new FormatEntry(DD_MM_YYYY_PATTERN, DD_MM_YYYY_ALT, KEY_DD_MM_YYYY));
        formatsByKey.put(KEY_YYYY_MM_DD, new FormatEntry(YYYY_MM_DD_PATTERN, YYYY_MM_DD_PATTERN, KEY_YYYY_MM_DD));
    }


    /**
     * Uses the default key, whatever format the settings hold.
     */
    static String format(String type) {
        return formatsByKey.get(DEFAULT_STYLE_KEY).format(type);
    }

    /**
     * A key with no entry, such as 20 or -1, gets null from the map, and the call then throws
     * NullPointerException.
     */
    public static String format(int key, String type) {
        return formatsByKey.get(key).format(type);
    }

    public static String format(Date date) {
        // A missing date gives an empty text rather than an exception.
        if (date == null)
            return "";
        return getDateFormat().format(date);
    }

    public static SimpleDateFormat getDateFormat() {
        // Builds a new SimpleDateFormat from the current settings pattern on every call, so a
        // changed setting shows on the next call. A pattern SimpleDateFormat cannot read throws
        // IllegalArgumentException.
        return new SimpleDateFormat(SettingsStore.getInstance().getDateFormat());
    }

    /**
     * Scans the keys upward and returns the first whose pattern or alternative equals the text, so
     * if two keys shared a text the lower key would win. No match gives DEFAULT_STYLE_KEY, never
     * -1.
     */
    public static int styleOf(String pattern) {
        for (int key = 0; key < formatsByKey.size(); key++) {
            FormatEntry entry = formatsByKey.get(key);
            if (entry.pattern.equals(pattern) || entry.alt.equals(pattern))
                return entry.key;
        }
        return DEFAULT_STYLE_KEY;
    }

    /**
     * Gives one sample per key in key order, so index i of the vector shows key i and a list
     * position can be used directly as a key.
     */
    public static Vector<String> examples(Date date, String type) {
        Vector<String> examples = new Vector<String>();
        for (int key = 0; key < formatsByKey.size(); key++)
            examples.add(new SimpleDateFormat(format(key, type)).format(date));
        return examples;
    }

    public static String defaultExample(String type) {
        // Formats the current time with the default key's text for the given type.
        return new SimpleDateFormat(format(DEFAULT_STYLE_KEY, type)).format(Calendar.getInstance().getTime());
    }

    /**
     * Compares the settings pattern with each key's text for the current format choice and returns
     * the first match, or -1 when none matches, unlike styleOf, which falls back to a default.
     */
    public static int currentIndex() {
        String type = SettingsStore.formatChoice().getValue();
        String pattern = SettingsStore.getInstance().getDateFormat();
        for (int key = 0; key < formatsByKey.size(); key++)
            if (format(key, type).equals(pattern))
                return key;
        return -1;
    }

    // only a single-character text gets its first character masked here
    private static char[] toXorChars(final String str) {
        // toCharArray gives a new array, so the argument string is untouched and fromXorChars may
        // change the array in place.
        char[] chars = str.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            chars[0] = (char) (chars[0] ^ 0x42);
        }
        return chars;
    }

    private static String fromXorChars(final char[] chars) {
        // XORs each character in place with one of five fixed characters, chosen by position
        // modulo 5. Positions 0, 5 and 10 use the first, positions 1, 6 and 11 the second, and so
        // on. Applying the same XOR twice restores a character.
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'b');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ ']');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'i');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '\u0016');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 'B');
                    break;
            }
        }
        // intern returns the pooled instance, so equal results are one shared String object.
        return new String(chars).intern();
    }
}
