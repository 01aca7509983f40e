/*
 * Formats and parses dates as yyyy-MM-dd and yyyy-MM-dd HH:mm:ss in the device's default time
 * zone. It also converts time spans between strings and milliseconds or seconds. A new
 * SimpleDateFormat is built on each call, so no formatter instance is shared between calls.
 */
package com.velneno.lib_common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期：日期字符串为 yyyy-MM-dd，时间字符串为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getToday() {
        return format(DAY, new Date());
    }

    public static String getYesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format(DAY, c.getTime());
    }

    /**
     * 当前时间，精确到秒
     */
    public static String getTodayAtMostSec() {
        return format(TIME, new Date());
    }

    /**
     * month 从 0 开始
     */
    public static String convertDateFormat(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, so only the given year, month and day define the
        // date. Month 0 is January and month 11 is December.
        c.clear();
        c.set(year, month, day);
        return format(DAY, c.getTime());
    }

    /**
     * 时间字符串的毫秒时间戳，无法解析时为 0
     */
    public static long getTimestampMs(String time) {
        if (time == null) return 0;
        try {
            // The string is read in the device's default time zone, so the same text maps to
            // different timestamps in different zones.
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 时间字符串的秒时间戳，无法解析时为 0
     */
    public static long getTimestamp(String time) {
        // Integer division truncates, so 1500 ms gives 1 s. 0 still signals a parse failure.
        return getTimestampMs(time) / 1000;
    }

    public static long getTimestampNow() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * "分:秒" 或 "时:分:秒"（秒可带小数）转为毫秒，例如 "01:02.5" 为 62500
     */
    public static int minTinesStringToMSec(String time) {
        String[] parts = time.trim().split(":");
        double sec = 0;
        for (String part : parts) {
            // Each colon shifts the running total into the next larger unit. For "01:02.5": 0*60+1
            // = 1, then 1*60+2.5 = 62.5 s, rounded to 62500 ms. A non-numeric part throws
            // NumberFormatException, and null input throws NullPointerException.
            sec = sec * 60 + Double.parseDouble(part.trim());
        }
        return (int) Math.round(sec * 1000);
    }

    /**
     * 秒数转为 "x天xx时xx分xx秒"
     */
    public static String secToDay(int sec) {
        // Example: 90061 s gives day 1; 90061 % 86400 = 3661 gives hour 1; 90061 % 3600 = 61 gives
        // minute 1 and second 1. The result is "1天01时01分01秒".
        int day = sec / 86400;
        int hour = sec % 86400 / 3600;
        int min = sec % 3600 / 60;
        int s = sec % 60;
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", day, hour, min, s);
    }
}
