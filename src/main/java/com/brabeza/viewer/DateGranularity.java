/*
 * Names one date step, the day of the year, by its Calendar field.
 */
package com.brabeza.viewer;

import java.util.Calendar;

public enum DateGranularity {
    DAY(Calendar.DAY_OF_YEAR);

    final int field;

    DateGranularity(int field) {
        this.field = field;
    }
}
