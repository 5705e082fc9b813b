/*
 * Turns a duration in seconds into a clock string and a millisecond timestamp into a relative
 * Chinese label. The label comes from comparing the elapsed seconds with the fixed thresholds
 * below.
 */
package com.ralsavia.pelvibex.util;

import java.util.Date;

public class TimeUtil {

    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30minutes = 30 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_15days = 15 * seconds_of_1day;
    private static final int seconds_of_30days = 30 * seconds_of_1day;
    /**
     * A month is counted as 30 days, so six months is 180 days and a year below is 360 days.
     */
    private static final int seconds_of_6months = 6 * seconds_of_30days;
    private static final int seconds_of_1year = 12 * seconds_of_30days;

    /**
     * 3725 gives "01:02:05", 125 gives "02:05" and 45 gives "00:45"; negative input is returned as
     * a bare number such as "-5".
     */
    public static String convertSecToStr(long seconds) {
        if (seconds < 0) {
            return String.valueOf(seconds);
        }

        StringBuffer buf = new StringBuffer();
        if (seconds >= 60 * 60) {
            // Hours are not capped, so 360000 seconds gives "100:00:00".
            int hours = (int) (seconds / 3600);
            int minutes = (int) (seconds / 60) - hours * 60;
            int sec = (int) (seconds % 60);

            buf.append(String.format("%02d", hours));
            buf.append(":");
            buf.append(String.format("%02d", minutes));
            buf.append(":");
            buf.append(String.format("%02d", sec));
        } else if (seconds >= 60) {
            int minutes = (int) (seconds / 60);
            int sec = (int) (seconds % 60);
            buf.append(String.format("%02d", minutes));
            buf.append(":");
            buf.append(String.format("%02d", sec));
        } else {
            buf.append("00:");
            buf.append(String.format("%02d", seconds));
        }

        return buf.toString();
    }

    /**
     * Truncates both times to whole seconds and buckets the difference: 125 s gives "2分钟前", 45 min
     * gives "半小时前", 5 h gives "5小时前", 20 days gives "半个月前" and 90 days gives "3月前". A future
     * pubDate makes the difference negative and yields "刚刚".
     */
    public static String getFriendlyTime(long pubDate) {
        String friendlyTime = "";

        long nowDate = new Date().getTime();

        long nowSec = nowDate / 1000;
        long publishSec = pubDate / 1000;

        long secPassed = nowSec - publishSec;

        if (secPassed < seconds_of_1minute) {
            friendlyTime = "刚刚";
        } else if (secPassed < seconds_of_30minutes) {
            friendlyTime = (secPassed / seconds_of_1minute) + "分钟前";
        } else if (secPassed < seconds_of_1hour) {
            friendlyTime = "半小时前";
        } else if (secPassed < seconds_of_1day) {
            friendlyTime = (secPassed / seconds_of_1hour) + "小时前";
        } else if (secPassed < seconds_of_15days) {
            friendlyTime = (secPassed / seconds_of_1day) + "天前";
        } else if (secPassed < seconds_of_30days) {
            friendlyTime = "半个月前";
        } else if (secPassed < seconds_of_6months) {
            friendlyTime = (secPassed / seconds_of_30days) + "月前";
        } else if (secPassed < seconds_of_1year) {
            // Ages from 180 up to 360 days return an empty string.
            return "";
        } else {
            friendlyTime = DateUtils.format(new Date(pubDate));
        }

        return friendlyTime;
    }

}
