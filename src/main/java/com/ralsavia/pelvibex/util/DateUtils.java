/*
 * Formats dates as strings using Locale.CHINA patterns in the default time zone. It also turns a
 * comment timestamp into a relative or absolute label. commentTime first checks elapsed
 * milliseconds, then today's range, then the calendar year.
 */
package com.ralsavia.pelvibex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * yyyy-MM-dd
     */
    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String longFormat(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /**
     * HH:mm
     */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * MM月dd日
     */
    public static String formatDay(Date date) {
        return format(date, "MM月dd日");
    }

    /**
     * 当天日期，如 20180131
     */
    public static String getDateyyyyMMdd() {
        return format(new Date(), "yyyyMMdd");
    }

    /**
     * 资金明细的按月分组标题，如 2018年01月
     */
    public static String getFundTime(long time) {
        return longFormat(time, "yyyy年MM月");
    }

    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKS
        // starting from its first entry.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 当天零点
     */
    public static Date getZeroDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static boolean isToday(long time) {
        long zero = getZeroDate(new Date()).getTime();
        // Uses the half-open range from today's midnight to exactly 24 hours later, measured in
        // device-local time.
        return time >= zero && time < zero + 24 * HOUR;
    }

    /**
     * 评论时间：1分钟内“刚刚”，1小时内“N分钟前”，今天“HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd”
     */
    public static String commentTime(long time) {
        // A timestamp in the future gives a negative value, which falls into the first branch.
        // 150000 ms elapsed gives 2 from integer division, which produces the minutes label.
        long passed = System.currentTimeMillis() - time;
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return (passed / MINUTE) + "分钟前";
        }
        // Reached only when more than an hour has passed. The time of day alone is shown if the
        // timestamp still falls within today.
        if (isToday(time)) {
            return longFormat(time, "HH:mm");
        }
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        // Compares calendar years, not elapsed time, so a timestamp from late last year shows the
        // full date even if it was only days ago.
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            return longFormat(time, "MM-dd HH:mm");
        }
        return longFormat(time, "yyyy-MM-dd");
    }
}
