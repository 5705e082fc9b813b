/*
 * Turns a game start time into a day label measured against the server's current time, using the
 * device's default time zone.
 */
package com.ralsavia.pelvibex.util;

import java.util.Calendar;
import java.util.Date;

public class GameUtil {

    public final static String getFriendlyGameDate(long serverCurrentTime, long gameStartTime) {

        Calendar mCurrentCalendar = Calendar.getInstance();
        Calendar mGameStartCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date(serverCurrentTime));
        mGameStartCalendar.setTime(new Date(gameStartTime));
        // Within one year the day-of-year difference decides: 1 gives tomorrow, 0 today, and any
        // other value, past days included, a formatted date.
        if (mCurrentCalendar.get(Calendar.YEAR) == mGameStartCalendar.get(Calendar.YEAR)) {
            int diffDay = mGameStartCalendar.get(Calendar.DAY_OF_YEAR) - mCurrentCalendar.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 1) {
                return "明天";
            } else if (diffDay == 0) {
                return "今天";
            } else {
                return DateUtils.formatDay(new Date(gameStartTime));
            }
        } else {
            // Across a year boundary only the 31 December to 1 January case is tomorrow; adding
            // one day to the current date and comparing both fields catches it.
            mCurrentCalendar.add(Calendar.DAY_OF_YEAR, 1);
            if (mCurrentCalendar.get(Calendar.YEAR) == mGameStartCalendar.get(Calendar.YEAR)
                    && mCurrentCalendar.get(Calendar.DAY_OF_YEAR) == mGameStartCalendar.get(Calendar.DAY_OF_YEAR)) {
                return "明天";
            }
            return DateUtils.formatDay(new Date(gameStartTime));
        }
    }
}
