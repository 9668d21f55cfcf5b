/*
 * Parses and formats date-time strings with SimpleDateFormat under Locale.UK, creating a new
 * formatter on every call. formatTimeAgo and formatTimeOfDay expect the "yyyy-MM-dd HH:mm:ss" form
 * that formatCurrentTime produces, so its output can be fed back into them. Parse failures are
 * printed, not thrown, and give back 0 or an empty string.
 */
package com.seltavia.myoxygen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * Returns epoch milliseconds, or 0 when ts does not match pattern.
     */
    public static long parseTimestamp(String ts, String pattern) {
        long ret = 0;

        try {
            ret = new SimpleDateFormat(pattern, Locale.UK).parse(ts).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String formatCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

        return sdf.format(calendar.getTime());
    }

    public static String formatTimestamp(long ts, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.UK);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);

        return sdf.format(calendar.getTime());
    }

    public static String formatTimeAgo(String timestampStr) {
        long timeDiff = 0;

        try {
            long timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).parse(timestampStr).getTime();
            // If parsing fails, timeDiff stays 0, so the result falls through to "Just now".
            timeDiff = System.currentTimeMillis() - timestamp;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // toSeconds truncates, so 59999 ms becomes 59 s and reads "59 seconds ago".
        double timeDiffSeconds = (double) TimeUnit.MILLISECONDS.toSeconds(timeDiff);
        double timeDiffMinutes = timeDiffSeconds / 60;

        // Thresholds rise in order and the first match wins. For example, 90 minutes is 5400 s,
        // which passes every seconds test, and then 90 < 120 gives "An hour ago". Three days is
        // 4320 minutes, which is under 10080, so floor(4320 / 1440) gives "3 days ago". Months are
        // counted as 30 days.
        String ago = timeDiffSeconds < 0.0 ? "Welcome to future" :
                timeDiffSeconds < 5.0 ? "Just now" :
                        timeDiffSeconds < 60.0 ? (int) timeDiffSeconds + " seconds ago" :
                                timeDiffSeconds < 120.0 ? "A minute ago" :
                                        timeDiffMinutes < 60.0 ? (int) timeDiffMinutes + " minutes ago" :
                                                timeDiffMinutes < 120.0 ? "An hour ago" :
                                                        timeDiffMinutes < 60 * 24.0 ? (int) (Math.floor(timeDiffMinutes / 60.0)) + " hours ago" :
                                                                timeDiffMinutes < 60 * 24 * 2.0 ? "Yesterday" :
                                                                        timeDiffMinutes < 60 * 24 * 7.0 ? (int) (Math.floor(timeDiffMinutes / (60 * 24.0))) + " days ago" :
                                                                                timeDiffMinutes < 60 * 24 * 7 * 2.0 ? "Last week" :
                                                                                        timeDiffMinutes < 60 * 24 * 31.0 ? (int) (Math.floor(timeDiffMinutes / (60 * 24 * 7.0))) + " weeks ago" :
                                                                                                timeDiffMinutes < 60 * 24 * 61.0 ? "Last month" :
                                                                                                        timeDiffMinutes < 60 * 24 * 365.25 ? (int) (Math.floor(timeDiffMinutes / (60 * 24 * 30.0))) + " months ago" :
                                                                                                                timeDiffMinutes < 60 * 24 * 731.0 ? "Last year" : (int) (Math.floor(timeDiffMinutes / (60 * 24 * 365.0))) + " years ago";

        return ago;
    }

    public static String formatTimeOfDay(String timestampStr) {
        // Stays empty if timestampStr cannot be parsed.
        String timeOfDayStr = "";
        // A 12-hour clock with an am/pm marker, then the day and the abbreviated month name.
        final String pattern = "hh:mm aa dd MMM";

        try {
            long timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).parse(timestampStr).getTime();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);

            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.UK);

            timeOfDayStr = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeOfDayStr;
    }
}
