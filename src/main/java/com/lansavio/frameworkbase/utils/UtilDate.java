package com.lansavio.frameworkbase.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UtilDate {

    public static String formatDate(Calendar calendar, String format) {
        return formatDate(calendar.getTimeInMillis(), format);
    }

    /** Formats epoch milliseconds in the default time zone. */
    public static String formatDate(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(millis);
    }
}
