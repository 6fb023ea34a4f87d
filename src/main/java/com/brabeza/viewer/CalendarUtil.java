package com.brabeza.viewer;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CalendarUtil {
	/** sets the time to midnight, and with toMonth the day to the first of the month */
	static void truncate(GregorianCalendar calendar, boolean toMonth) {
		if (toMonth) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/** the quarter (1 to 4) of a month (0 to 11) */
	static int getQuarter(int month) {
		// Calendar months start at 0, so months 0 to 2 give 1 and month 11 gives 4.
		return month / 3 + 1;
	}
}
