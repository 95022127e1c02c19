package com.telrira.aiwirte.utils;

import java.util.Calendar;

public class DateUtils {

    static {
        Calendar.getInstance();
    }


    /**
     * Formats a millisecond duration as HH:MM:SS. Sub-second parts are dropped and hours don't
     * wrap at 24: 3725000 ms gives 01:02:05, and 90000000 ms gives 25:00:00.
     */
    public static String formatDuration(long duration) {
        long durationInSeconds = duration / 1000;
        int seconds = (int) (durationInSeconds % 60);
        int minutes = (int) ((durationInSeconds / 60) % 60);
        int hours = (int) (durationInSeconds / 3600);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
