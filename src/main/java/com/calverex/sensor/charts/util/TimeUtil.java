/*
 * Each label method formats epoch milliseconds with its own fixed pattern, and Locale.US keeps the
 * digits and separators the same whatever the device locale.
 */
package com.calverex.sensor.charts.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chart's time labels, in the default time zone.
 */
public class TimeUtil {

    private static String format(String pattern, long timestamp) {
        // A fresh formatter is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestamp));
    }

    public static String showMarkerViewTimeFormat(long timestamp) {
        return format("yyyy/MM/dd HH:mm", timestamp);
    }

    public static String getHourMine(long timestamp) {
        // HH is 24-hour, so 2:05 pm gives "14:05".
        return format("HH:mm", timestamp);
    }

    public static String getMonth(long timestamp) {
        return format("MM/dd", timestamp);
    }

    public static String getYear(long timestamp) {
        return format("yyyy/MM", timestamp);
    }
}
