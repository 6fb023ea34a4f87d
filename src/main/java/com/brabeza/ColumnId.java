/*
 * Lists the columns of the entry table, each tied to the number of the PageEntry field it shows
 * and to a Kind.
 */
package com.brabeza;

/**
 * ColumnId - the columns of the entry table: the field each shows and its kind.
 */
public enum ColumnId {
    DESCRIPTION(1, Kind.ROW_ACTION),
    TYPE(7, Kind.PLAIN),
    START(2, Kind.DATE),
    END(3, Kind.DATE),
    RESOURCE(4, Kind.PLAIN),
    LEVEL(8, Kind.PLAIN),
    API(6, Kind.API_LINK),
    PRODUCT(186, Kind.PRODUCT_LINK);

    public enum Kind { PLAIN, ROW_ACTION, API_LINK, DATE, PRODUCT_LINK }

    private final int field;
    private final Kind kind;

    ColumnId(int field, Kind kind) {
        this.field = field;
        this.kind = kind;
    }

    /**
     * Returns the constant at that position in declaration order, so 0 gives DESCRIPTION and 7
     * gives PRODUCT; an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static ColumnId forIndex(int index) {
        return values()[index];
    }

    public int getField() {
        return field;
    }

    public Kind getKind() {
        return kind;
    }
}
