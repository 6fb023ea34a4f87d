/*
 * Locale constants grouped as the languages of messages and the locales of fonts; several names
 * point at the same value, for example convertedLocale, THIRD_LANGUAGE and FIRST_FONT_LOCALE are
 * all Locale.JAPAN.
 */
package com.brabeza.viewer;

import java.util.Locale;

/**
 * LocaleCodes - the locales the viewer has messages and fonts for.
 */
public class LocaleCodes {
    public static final Locale convertedLocale = Locale.JAPAN;

    public static final Locale FIRST_LANGUAGE = Locale.GERMANY;
    public static final Locale FIRST_LANGUAGE_VARIANT = Locale.GERMAN;
    /**
     * Austrian German has no Locale constant, so it is built from language "de" and country "AT".
     */
    public static final Locale FIRST_LANGUAGE_OTHER_VARIANT = new Locale("de", "AT");
    public static final Locale SECOND_LANGUAGE = Locale.FRANCE;
    public static final Locale SECOND_LANGUAGE_VARIANT = Locale.FRENCH;
    public static final Locale THIRD_LANGUAGE = Locale.JAPAN;

    public static final Locale FIRST_FONT_LOCALE = Locale.JAPAN;
    public static final Locale FIRST_FONT_LOCALE_VARIANT = Locale.JAPANESE;
    public static final Locale SECOND_FONT_LOCALE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_FONT_LOCALE_VARIANT = Locale.CHINESE;
    /**
     * Singapore Chinese is built from codes, as Locale has no constant for it.
     */
    public static final Locale SECOND_FONT_LOCALE_OTHER_VARIANT = new Locale("zh", "SG");
    public static final Locale THIRD_FONT_LOCALE = Locale.TRADITIONAL_CHINESE;
    /**
     * Hong Kong Chinese is built from codes, as Locale has no constant for it.
     */
    public static final Locale THIRD_FONT_LOCALE_VARIANT = new Locale("zh", "HK");
    public static final Locale FOURTH_FONT_LOCALE = Locale.KOREA;
    public static final Locale FOURTH_FONT_LOCALE_VARIANT = Locale.KOREAN;
}
