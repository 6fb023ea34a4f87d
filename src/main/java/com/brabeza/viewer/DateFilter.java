/*
 * Decides whether a date falls in the same period as a fixed date, at the granularity given.
 */
package com.brabeza.viewer;

import java.util.Calendar;
import java.util.Date;

/** DateFilter - the dates that fall in the same period as a given date. */
public class DateFilter {
    private final Date date;
    private final DateGranularity granularity;

    public DateFilter(Date date, DateGranularity granularity) {
        this.date = date;
        this.granularity = granularity;
    }

    public boolean matches(Date other) {
        if (other == null) {
            return false;
        }
        Calendar own = Calendar.getInstance();
        own.setTime(date);
        Calendar given = Calendar.getInstance();
        given.setTime(other);
        // Both the year and the granularity's Calendar field must agree in the default time zone,
        // so with a month field two dates in the same month of different years do not match.
        return own.get(Calendar.YEAR) == given.get(Calendar.YEAR)
                && own.get(granularity.field) == given.get(granularity.field);
    }
}
