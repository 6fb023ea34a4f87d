/*
 * Holds a date format as a number key plus a part order and a separator. The twenty constants fix
 * the keys 0 to 19 with order A through the private constructor. DateFormats reads these keys to
 * index its table, while ConfigStore builds full instances from a document's settings with the
 * public constructor. Instances cannot change after construction.
 */
package com.brabeza;

/**
 * DocumentFormat - the date format a document is written in: one of the
 * twenty format keys, the order of its date parts and its separator.
 */
public class DocumentFormat {
    public enum Order { A, B, C }

    /**
     * Keys run from 0 to 19 without gaps. DateFormats loops from 0 up to its table size, so a new
     * constant must take the next number.
     */
    public static final DocumentFormat DD_MM_YY_HH_MM = new DocumentFormat(0);
    public static final DocumentFormat DD_MM_YY = new DocumentFormat(1);
    public static final DocumentFormat DD_MMMMM_YYYY_HH_MM = new DocumentFormat(2);
    public static final DocumentFormat DD_MMMMM_YYYY = new DocumentFormat(3);
    public static final DocumentFormat DD_MMM_HH_MM = new DocumentFormat(4);
    public static final DocumentFormat DD_MMM_YY = new DocumentFormat(5);
    public static final DocumentFormat DD_MMMMM = new DocumentFormat(6);
    public static final DocumentFormat DD_MMM = new DocumentFormat(7);
    public static final DocumentFormat EEE_DD_MM_YY_HH_MM = new DocumentFormat(8);
    public static final DocumentFormat EEE_DD_MM_YY = new DocumentFormat(9);
    public static final DocumentFormat EEE_DD_MMM_YY = new DocumentFormat(10);
    public static final DocumentFormat EEE_HH_MM = new DocumentFormat(11);
    public static final DocumentFormat DD_MM = new DocumentFormat(12);
    public static final DocumentFormat DD = new DocumentFormat(13);
    public static final DocumentFormat HH_MM = new DocumentFormat(14);
    public static final DocumentFormat EEE_DD_MMM = new DocumentFormat(15);
    public static final DocumentFormat EEE_DD_MM = new DocumentFormat(16);
    public static final DocumentFormat EEE_DD = new DocumentFormat(17);
    public static final DocumentFormat DD_MM_YYYY = new DocumentFormat(18);
    public static final DocumentFormat YYYY_MM_DD = new DocumentFormat(19);

    private final int value;
    /**
     * The order of the date parts, as A, B or C; every constant above uses A.
     */
    private final Order formatFirst;
    private final String dateSeparator;

    public DocumentFormat(int value, Order formatFirst, String dateSeparator) {
        this.value = value;
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    /**
     * Used only by the constants of this class.
     */
    private DocumentFormat(int value) {
        this(value, Order.A, "");
    }

    public int getValue() {
        return value;
    }

    public Order getFormatFirst() {
        return formatFirst;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
