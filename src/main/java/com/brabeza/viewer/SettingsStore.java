/*
 * Holds the application's settings as static ConfigEntry fields, each built once with a key and a
 * default, and hands them out through static accessors. A single shared instance adds shortcuts
 * for the current date format and for fieldOne. Other classes read values through these entries;
 * for example, Searcher passes formatChoice's current value to DateFormats.format with a date
 * style.
 */
package com.brabeza.viewer;

public class SettingsStore {
    private static final SettingsStore instance = new SettingsStore();

    /**
     * Defaults: empty strings, false flags, percent 100, primaryCount and secondaryCount 1,
     * numberValue 0; the first argument is the key each entry is known by.
     */
    private static final ConfigEntry<String> modeCommand = new ConfigEntry<String>("modeCommand", "");
    private static final ConfigEntry<Integer> percent = new ConfigEntry<Integer>("percent", 100);
    private static final ConfigEntry<Integer> primaryCount = new ConfigEntry<Integer>("primaryCount", 1);
    private static final ConfigEntry<Integer> secondaryCount = new ConfigEntry<Integer>("secondaryCount", 1);
    private static final ConfigEntry<String> comboValue = new ConfigEntry<String>("comboValue", "");
    private static final ConfigEntry<Boolean> compactFlag = new ConfigEntry<Boolean>("compactFlag", false);
    private static final ConfigEntry<Boolean> checkFlag = new ConfigEntry<Boolean>("checkFlag", false);
    private static final ConfigEntry<String> radioSelection = new ConfigEntry<String>("radioSelection", "");
    private static final ConfigEntry<Boolean> overrideFlag = new ConfigEntry<Boolean>("overrideFlag", false);
    private static final ConfigEntry<Boolean> optionFlag = new ConfigEntry<Boolean>("optionFlag", false);
    private static final ConfigEntry<Boolean> documentFormatFlag = new ConfigEntry<Boolean>("documentFormatFlag", false);
    private static final ConfigEntry<String> formatChoice = new ConfigEntry<String>("formatChoice", "");
    /**
     * Static fields initialise in the order written, so formatChoice already exists when this
     * default is derived from its default value through DateFormats.format; the derivation runs
     * once, at class initialisation.
     */
    private static final ConfigEntry<String> dateFormat = new ConfigEntry<String>("dateFormat", DateFormats.format(formatChoice.getDefaultValue()));
    /**
     * The same SEPARATOR_KEY serves as this entry's key and as the ConfigStore key its default is
     * looked up under; that lookup also runs once, when the class initialises.
     */
    private static final ConfigEntry<String> separator = new ConfigEntry<String>(DateFormats.SEPARATOR_KEY, ConfigStore.lookup(DateFormats.SEPARATOR_KEY));
    private static final ConfigEntry<String> fieldOne = new ConfigEntry<String>("fieldOne", "");
    private static final ConfigEntry<String> fieldTwo = new ConfigEntry<String>("fieldTwo", "");
    private static final ConfigEntry<Integer> numberValue = new ConfigEntry<Integer>("numberValue", 0);
    private static final ConfigEntry<String> password = new ConfigEntry<String>("password", "");

    public static SettingsStore getInstance() {
        return instance;
    }

    /**
     * Returns the entry's current value, which may differ from the default worked out at
     * initialisation.
     */
    public String getDateFormat() {
        return dateFormat.getValue();
    }

    /**
     * Both isUnset and getValue read fieldOne; there is no separate field behind them.
     */
    public boolean isUnset() {
        return fieldOne.isDefault();
    }

    public String getValue() {
        return fieldOne.getValue();
    }

    /**
     * Each accessor returns the same static object on every call, so all callers share one entry
     * per key.
     */
    public static ConfigEntry<String> modeCommand() {
        return modeCommand;
    }

    public static ConfigEntry<Integer> percent() {
        return percent;
    }

    public static ConfigEntry<Integer> primaryCount() {
        return primaryCount;
    }

    public static ConfigEntry<Integer> secondaryCount() {
        return secondaryCount;
    }

    public static ConfigEntry<String> comboValue() {
        return comboValue;
    }

    public static ConfigEntry<Boolean> compactFlag() {
        return compactFlag;
    }

    public static ConfigEntry<Boolean> checkFlag() {
        return checkFlag;
    }

    public static ConfigEntry<String> radioSelection() {
        return radioSelection;
    }

    public static ConfigEntry<Boolean> overrideFlag() {
        return overrideFlag;
    }

    public static ConfigEntry<Boolean> optionFlag() {
        return optionFlag;
    }

    public static ConfigEntry<Boolean> documentFormatFlag() {
        return documentFormatFlag;
    }

    public static ConfigEntry<String> formatChoice() {
        return formatChoice;
    }

    public static ConfigEntry<String> dateFormat() {
        return dateFormat;
    }

    public static ConfigEntry<String> separator() {
        return separator;
    }

    public static ConfigEntry<String> fieldOne() {
        return fieldOne;
    }

    public static ConfigEntry<String> fieldTwo() {
        return fieldTwo;
    }

    public static ConfigEntry<Integer> numberValue() {
        return numberValue;
    }

    public static ConfigEntry<String> password() {
        return password;
    }
}
