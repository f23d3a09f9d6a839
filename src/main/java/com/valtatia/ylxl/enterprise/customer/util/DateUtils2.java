package com.valtatia.ylxl.enterprise.customer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and formatters shared by the screens. The formats are used on the UI thread.
 * DATE_FORMAT and formatDateTime use the same pattern: the start time a check request sends must
 * equal the one the result upload sends later.
 */
public class DateUtils2 {

    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_DATE_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Date and time to the second, "yyyy-MM-dd HH:mm:ss". */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(PATTERN_DATE_TIME, Locale.CHINA);
    /** Date only, "yyyy-MM-dd". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN_DATE, Locale.CHINA);
    /** Date and time to the minute, "yyyy-MM-dd HH:mm". */
    public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat(PATTERN_DATE_MINUTE, Locale.CHINA);
    /** Date and time to the second, "yyyy-MM-dd HH:mm:ss". */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(PATTERN_DATE_TIME, Locale.CHINA);

    /** The current time to the minute, shown as the time of the last refresh. */
    public static String formatNow() {
        return format(PATTERN_DATE_MINUTE, System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss", the pattern of DATE_FORMAT. */
    public static String formatDateTime(long millis) {
        return format(PATTERN_DATE_TIME, millis);
    }

    /** "yyyy-MM-dd", the pattern of dateFormat, so the text parses back with it. */
    public static String formatDate(long millis) {
        return format(PATTERN_DATE, millis);
    }

    /** "yyyy-MM-dd". */
    public static String formatDateOnly(long millis) {
        return format(PATTERN_DATE, millis);
    }

    /**
     * The date part of a time sent as text: a number is read as milliseconds, any other text is
     * cut before its first space ("2019-05-01 10:20:30" gives "2019-05-01"). Null gives "".
     */
    public static String formatDateOnly(String time) {
        if (time == null) {
            return "";
        }
        try {
            return formatDateOnly(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            int space = time.indexOf(' ');
            return space > 0 ? time.substring(0, space) : time;
        }
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateMinute(long millis) {
        return format(PATTERN_DATE_MINUTE, millis);
    }

    /** "MM-dd". */
    public static String formatMonthDay(long millis) {
        return format("MM-dd", millis);
    }

    /** "HH:mm". */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * How long ago {@code millis} was: "刚刚" under a minute, then minutes, hours and days (under
     * 30 days) ago; older or future times show the date and minute.
     */
    public static String formatTimeAgo(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0 || diff >= 30 * DAY) {
            return formatDateMinute(millis);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }

    /**
     * Parses "yyyy-MM-dd" text to milliseconds. Null, empty or unparsable text gives null.
     */
    public static Long parseDateToMillis(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN_DATE, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Compares the calendar days of two dates: -1 when both fall on the same day, 0 when
     * {@code date} is on an earlier day than {@code other}, 1 when on a later day.
     */
    public static int compareWithDay(Date date, Date other) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_DATE, Locale.CHINA);
        Date day = format.parse(format.format(date));
        Date otherDay = format.parse(format.format(other));
        int result = day.compareTo(otherDay);
        return result == 0 ? -1 : (result < 0 ? 0 : 1);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
