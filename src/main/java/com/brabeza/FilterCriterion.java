/*
 * Tests a PageEntry field against one condition. The static builders produce ready-made lists, all
 * on field 2 except the group and bare-text lists, which use field 4. toString and parse turn a
 * list into text and back, with dates written as millisecond counts and a missing value as nothing
 * between the bars. A list built by parse from a group name or bare text holds one field-4
 * equality per name.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * FilterCriterion - one condition on a field of an entry; an entry passes a
 * list of them when any one matches. Written as field|operator|inside|first|second.
 */
public class FilterCriterion {
    private final int field;
    private final FilterOperator operator;
    private final Object first;
    private final Object second;
    private final boolean inside;

    public FilterCriterion(int field, FilterOperator operator, Object first, Object second, boolean inside) {
        this.field = field;
        this.operator = operator;
        this.first = first;
        this.second = second;
        this.inside = inside;
    }

    /**
     * The field's value is fetched once and judged by the operator. Any operator not handled here,
     * in practice IS_ANY_VALUE, passes every entry.
     */
    public boolean matches(PageEntry entry) {
        Object value = entry.getValue(field);
        switch (operator) {
            case EQUALS:
                // String.valueOf turns a missing value into "null", and the comparison against
                // inside flips the result when inside is false, so a non-equal value then passes.
                return String.valueOf(value).equals(first) == inside;
            case BETWEEN:
                // A missing date fails whatever inside is. Otherwise both bounds count as inside,
                // so a value equal to second is inside, and with inside false that entry fails.
                return value != null && (!((Date) value).before((Date) first) && !((Date) value).after((Date) second)) == inside;
            case OVERLAPS:
                // Field 3 is the entry's end, and the start stands in for it when there is none,
                // so a one-point entry overlaps when it lies between the bounds.
                Object end = entry.getValue(3) == null ? value : entry.getValue(3);
                // The entry span and the window overlap when the span ends no earlier than first
                // and starts no later than second, and touching at one instant counts. inside is
                // ignored here.
                return value != null && !((Date) end).before((Date) first) && !((Date) value).after((Date) second);
            default:
                return true;
        }
    }

    /**
     * Always filters on field 2, the start date.
     */
    public static LinkedList<FilterCriterion> inRange(Date from, Date till, boolean inside) {
        LinkedList<FilterCriterion> list = new LinkedList<FilterCriterion>();
        list.add(new FilterCriterion(2, FilterOperator.BETWEEN, from, till, inside));
        return list;
    }

    public static LinkedList<FilterCriterion> between(Date from, Date till) {
        return inRange(from, till, true);
    }

    public static LinkedList<FilterCriterion> notBetween(Date from, Date till) {
        return inRange(from, till, false);
    }

    /** kind 2 keeps the entries dated inside the period, any other kind those outside */
    public static LinkedList<FilterCriterion> forPeriod(int kind, Date from, Date till) {
        return inRange(from, till, kind == 2);
    }

    public static LinkedList<FilterCriterion> overlapping(Date from, Date till) {
        LinkedList<FilterCriterion> list = new LinkedList<FilterCriterion>();
        list.add(new FilterCriterion(2, FilterOperator.OVERLAPS, from, till, true));
        return list;
    }

    public static LinkedList<FilterCriterion> overlappingPeriod(Date from, Date till) {
        return overlapping(from, till);
    }

    /**
     * Builds the day around date in the default time zone. For 14:30 on some day, from is
     * 00:00:00.000 and till is 23:59:59.999 of that day, and adding DAY_OF_YEAR also rolls over a
     * month or year end.
     */
    public static LinkedList<FilterCriterion> onDate(Date date) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date);
        GregorianCalendar from = new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        GregorianCalendar till = (GregorianCalendar) from.clone();
        till.add(Calendar.DAY_OF_YEAR, 1);
        till.add(Calendar.MILLISECOND, -1);
        return inRange(from.getTime(), till.getTime(), true);
    }

    /**
     * The last 7 days up to now; the presets after this one cover the last 30 and 365 days and
     * then the next 7, 30 and 365.
     */
    public static LinkedList<FilterCriterion> firstPreset() {
        return days(-7);
    }

    public static LinkedList<FilterCriterion> secondPreset() {
        return days(-30);
    }

    public static LinkedList<FilterCriterion> thirdPreset() {
        return days(-365);
    }

    public static LinkedList<FilterCriterion> fourthPreset() {
        return days(7);
    }

    public static LinkedList<FilterCriterion> fifthPreset() {
        return days(30);
    }

    public static LinkedList<FilterCriterion> sixthPreset() {
        return days(365);
    }

    // the last (count below 0) or the next count days from now
    private static LinkedList<FilterCriterion> days(int count) {
        Date now = new Date();
        // The long literal makes the product a long. 365 days is 31,536,000,000 ms, which would
        // overflow an int. Days are fixed 24-hour spans, not calendar days.
        Date other = new Date(now.getTime() + count * 86400000L);
        // The bounds are swapped for a negative count so that from is always before till.
        return count < 0 ? inRange(other, now, true) : inRange(now, other, true);
    }

    /** reads back the text of filterToString, any value as no condition; a group's text is its name, a bare text a common name */
    public static LinkedList<FilterCriterion> parse(String text, boolean group, ConfigStore config) {
        LinkedList<FilterCriterion> list = new LinkedList<FilterCriterion>();
        if (group) {
            // getGroup gives null for an unknown name, and the loop then throws
            // NullPointerException.
            for (String name : config.getGroup(text)) {
                list.add(new FilterCriterion(4, FilterOperator.EQUALS, name, null, true));
            }
            return list;
        }
        for (String part : text.split(";")) {
            // The limit -1 keeps trailing empty pieces, so "2|BETWEEN|true|100|" still yields five
            // parts with an empty second value.
            String[] parts = part.split("\\|", -1);
            if (parts.length != 5) {
                // Any part that is not five pieces is taken as a bare name for field 4, and an
                // empty part adds nothing. Values must not contain ';' or '|', or they split apart
                // on reading.
                if (part.length() > 0) {
                    list.add(new FilterCriterion(4, FilterOperator.EQUALS, part, null, true));
                }
                continue;
            }
            // An operator name not in FilterOperator throws IllegalArgumentException.
            FilterOperator operator = FilterOperator.valueOf(parts[1]);
            boolean dates = operator == FilterOperator.BETWEEN || operator == FilterOperator.OVERLAPS;
            // IS_ANY_VALUE parts are dropped, so a list of only such parts reads back empty.
            if (operator != FilterOperator.IS_ANY_VALUE) {
                list.add(new FilterCriterion(Integer.parseInt(parts[0]), operator,
                        value(parts[3], dates), value(parts[4], dates), Boolean.parseBoolean(parts[2])));
            }
        }
        return list;
    }

    private static Object value(String text, boolean date) {
        if (text.length() == 0) {
            return null;
        }
        // Date values are read as millisecond counts, the form text writes them in.
        return date ? new Date(Long.parseLong(text)) : text;
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString();
    }

    @Override
    public String toString() {
        // Writes field|operator|inside|first|second. For example, between(from, till) gives
        // "2|BETWEEN|true|" followed by the two millisecond counts.
        return field + "|" + operator + "|" + inside + "|" + text(first) + "|" + text(second);
    }
}
