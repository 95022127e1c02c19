package com.telrira.aiwirte.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app stores and shows them.
 */
public final class TimeUtils {

    /** Now as "yyyy-MM-dd HH:mm:ss" (sorts as text in the database columns). */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The date of a server time "yyyy-MM-dd HH:mm:ss", as "yyyy-MM-dd"; other text is returned as it is. */
    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
