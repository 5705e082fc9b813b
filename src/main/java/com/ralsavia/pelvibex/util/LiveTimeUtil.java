/*
 * Classifies a live broadcast as upcoming, live or ended by comparing the start and end times with
 * System.currentTimeMillis, so both arguments must be epoch milliseconds.
 */
package com.ralsavia.pelvibex.util;

public class LiveTimeUtil {

    public static final int STATUS_IMMEDIATELY = 1;//即将开始

    public static final int STATUS_LEVING = 2;//直播中

    public static final int STATUS_END = 3;//结束

    public static int getLiveStatus(long liveStartedAtSec, long liveEndedAtSec) {
        long currentTimeMillis = System.currentTimeMillis();

        long time = liveStartedAtSec-currentTimeMillis;

        // A start in the future is upcoming, a now strictly between start and end is live, and
        // anything else is ended, including now exactly equal to start.
        if(time >0) {
            return STATUS_IMMEDIATELY;
        } else if(currentTimeMillis>liveStartedAtSec && currentTimeMillis<liveEndedAtSec) {
            return STATUS_LEVING;
        } else {
            return STATUS_END;
        }
    }
}
