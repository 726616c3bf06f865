package com.lorrebex.fudaojunlib.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * Seconds as "mm:ss" with minutes not wrapped into hours, e.g. 125 gives "02:05" and 3725
     * gives "62:05".
     */
    public static String changeSecondToTimeNoHour(int second) {
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }
}
