/*
 * Produces current-time values: Unix seconds as a long or a string, and GMT+8 stamps at second,
 * minute, hour and day precision through `android.text.format.Time`. It also checks whether a
 * yyyy-MM-dd date, or a Unix time in seconds, falls on today or yesterday. Those checks use the
 * device's default calendar, parse through `getDateFormat` and compare year and day-of-year. Any
 * parse error counts as false.
 */
package com.jaltano.sdk.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 获取的时间均为GMT+8时间
 */

@SuppressLint("NewApi")
public class TimeUtil {

    /**
     * 获取Unix时间，秒
     */
    public static long unixTime() {
        long result = 0;
        try {
            result = System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a fixed sentinel replaces the time; `SdkManager.getFirstTime` checks for
            // the string form of this sentinel.
            result = 19970701L;
        }
        return result;
    }

    /**
     * 获取Unix时间，秒
     */
    public static String unixTimeString() {
        // The sentinel is preset, so a failure leaves it as the result.
        String result = "19970701";
        try {
            result = String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前时间 到秒(s)
     */
    public static String now() {
        Time now = new Time("GMT+8");
        now.setToNow();
        // `Time.format` takes strftime-style patterns: four-digit year, then two-digit month, day,
        // hour, minute and second, joined by hyphens.
        return now.format("%Y-%m-%d-%H-%M-%S");
    }

    /**
     * 获取当前时间 到秒(s)
     */
    public static String nowYYDDMM() {
        Time now = new Time("GMT+8");
        now.setToNow();
        // Same instant as `now()`, but separated as "yyyy-MM-dd HH:mm:ss" with a space and colons.
        return now.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * 获取当前时间 到分(m)
     */
    public static String nowMinute() {
        Time now = new Time("GMT+8");
        now.setToNow();
        return now.format("%Y-%m-%d-%H-%M");
    }

    /**
     * 获取当前时间 到时(H)
     */
    public static String nowHour() {
        Time now = new Time("GMT+8");
        now.setToNow();
        return now.format("%Y-%m-%d-%H");
    }

    public static String nowDay() {
        Time now = new Time("GMT+8");
        now.setToNow();
        return now.format("%Y-%m-%d");
    }

    public static boolean isToday(String day) {
        try {
            Calendar pre = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            pre.setTime(predate);

            Calendar cal = Calendar.getInstance();
            // `parse` reads only the leading yyyy-MM-dd and ignores trailing text, so a
            // `nowYYDDMM` value with its time part is accepted. Null or malformed input throws and
            // returns false.
            Date date = getDateFormat().parse(day);
            cal.setTime(date);

            // Today means the same year and a day-of-year difference of zero.
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                        - pre.get(Calendar.DAY_OF_YEAR);

                if (diffDay == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isToday(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        // `month` is 1-based, so the 0-based `Calendar.MONTH` is shifted by one before comparing.
        return ((year == now.get(Calendar.YEAR))
                && (month == (now.get(Calendar.MONTH) + 1)) && (day == now
                .get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 日期格式 yyyy-MM-dd
     *
     * @return SimpleDateFormat
     */
    private static SimpleDateFormat getDateFormat() {
        // A new `ThreadLocal` is created on each call, so it starts empty and a fresh yyyy-MM-dd
        // `SimpleDateFormat` is built every time; callers never share an instance.
        ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();
        if (threadLocal.get() == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            threadLocal.set(dateFormat);
        }
        return threadLocal.get();
    }

    public static boolean isYesterday(String time, boolean isUnixTime) {
        try {
            String day = time;
            if (isUnixTime) {
                // Unix seconds are scaled to milliseconds and formatted with the time of day; the
                // parse below keeps only the date part.
                day = formatTime(Long.valueOf(time) * 1000);
            }
            Calendar pre = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            pre.setTime(predate);
            Calendar cal = Calendar.getInstance();
            Date date;

            date = getDateFormat().parse(day);

            cal.setTime(date);
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                        - pre.get(Calendar.DAY_OF_YEAR);
                // A day-of-year difference of -1 within the same year means yesterday, e.g. day 40
                // against today's 41. Number and parse errors are swallowed and give false.
                if (diffDay == -1) {
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    public static String formatTime(long time) {
        Date d = new Date(time);
        // Formats in the device's default time zone, unlike the GMT+8 stamps above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(d);
    }
}
