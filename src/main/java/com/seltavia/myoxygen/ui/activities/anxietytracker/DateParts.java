/*
 * Each instance reduces its parts to a single UTC millisecond value when built; secondsUntil,
 * dayCount and weekIndex then only subtract and floor those values, with weekIndex built on
 * dayCount.
 */
package com.seltavia.myoxygen.ui.activities.anxietytracker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Wall-clock date and time fields (month 1-12; a null part counts as 0), compared as if in UTC so
 * that zones and daylight saving never shift a difference.
 */
class DateParts {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	private final long millis;

	DateParts(Integer year, Integer month, Integer day, Integer hour, Integer minute,
			Integer second, Integer nanos) {
		// clear() zeroes every field first, so nothing from the current time leaks into the parts
		// set afterwards.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.clear();
		// Calendar months run from 0, hence the minus one.
		cal.set(valueOf(year), valueOf(month) - 1, valueOf(day), valueOf(hour), valueOf(minute),
				valueOf(second));
		// Integer division truncates, so 1,999,999 ns becomes 1 ms.
		cal.set(Calendar.MILLISECOND, valueOf(nanos) / 1000000);
		millis = cal.getTimeInMillis();
	}

	private static int valueOf(Integer part) {
		return part == null ? 0 : part;
	}

	/**
	 * Seconds from this to other, positive when other is later.
	 */
	long secondsUntil(DateParts other) {
		// Integer division truncates toward zero: 1,500 ms later gives 1, and 1,500 ms earlier
		// gives -1.
		return (other.millis - millis) / 1000;
	}

	/**
	 * Calendar days from this date to other's (time of day ignored).
	 */
	long dayCount(DateParts other) {
		// Each instant is floored to its day number before subtracting, so 23:00 on one day to
		// 01:00 the next gives 1 although only two hours pass; floor rather than a cast keeps days
		// before 1970 right.
		return (long) (Math.floor(other.millis / (double) MILLIS_PER_DAY)
				- Math.floor(millis / (double) MILLIS_PER_DAY));
	}

	/**
	 * Index of the 7-day block, counted from reference, that this date falls in.
	 */
	int weekIndex(DateParts reference) {
		// Floor again, so a date one day before reference lands in block -1, not 0; days 0-6 are
		// block 0 and days 7-13 block 1.
		return (int) Math.floor(reference.dayCount(this) / 7.0);
	}
}
