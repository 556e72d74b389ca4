/*
 * Formats millisecond timestamps into display strings. Each public method picks a SimpleDateFormat
 * pattern and funnels into the three-argument getFormattedTime, which uses the shared locale and
 * an optional time zone.
 */
package com.lorvivik.tahoma.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Public and mutable; each call reads it afresh, so changing it affects all later formatting.
     */
    public static Locale locale = Locale.getDefault();

    public static String getFormattedDateAll(final long timestamp, final boolean withTime) {
        // Passing null for the time zone leaves the formatter on the default zone.
        return withTime ? getFormattedTime( "HH:mm dd/MM/yyyy", timestamp, null) : getFormattedTime("dd/MM/yyyy", timestamp, null);
    }

    public static String getFormattedDate(final long timestamp, final TimeZone timezone) {
        return getFormattedTime("EEEE dd MMMM yyyy", timestamp, timezone);
    }

    public static String getFormattedDateWithYearShortened(final long timestamp) {
        return getFormattedTime("dd MMM yyyy", timestamp, null);
    }

    public static String getFormattedDateFull(final long timestamp) {
        return getFormattedTime("dd MMMM yyyy - HH:mm", timestamp, null);
    }

    public static String getFormattedForWidgetUpdate(final long timestamp) {
        return getFormattedTime("dd/MMM - HH:mm", timestamp, null);
    }

    public static String getFormattedDateFullForCamera(final long timestamp) {
        return getFormattedTime("dd-MM-yyyy - HH:mm:ss", timestamp, null);
    }

    public static String getFormattedDateWithYear(final long timestamp) {
        return getFormattedTime("dd MMMM yyyy", timestamp, null);
    }

    public static String getFormattedDay(final long timestamp) {
        return getFormattedTime("dd MMMM", timestamp, null);
    }

    public static String getFormattedMonthShort(final long timestamp) {
        return getFormattedTime("MMM", timestamp, null);
    }

    public static String getFormattedTime(final long timestamp) {
        // Unlike the pattern overload, this one also treats 0 as missing, so timestamp 0 gives an
        // empty string here but the epoch's time through the other methods.
        if (timestamp <= 0) {
            return "";
        }
        return getFormattedTime(timestamp, null);
    }

    public static String getFormattedTime(final long timestamp, final TimeZone timezone) {
        // The colon is quoted so the pattern treats it as a literal.
        return getFormattedTime("HH':'mm", timestamp, timezone);
    }

    public static String getFormattedTime(final String pattern, final long timestamp, final TimeZone timezone) {
        if (timestamp < 0) {
            return "";
        }
        // A new formatter is built per call, so no formatter instance is shared between callers.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        if (null != timezone) {
            dateFormat.setTimeZone(timezone);
        }
        return dateFormat.format(new Date(timestamp));
    }
}
