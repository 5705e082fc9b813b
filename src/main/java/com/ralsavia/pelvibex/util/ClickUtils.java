/*
 * Reports whether a click comes within 500 ms of the last accepted click, using one static
 * timestamp shared app-wide.
 */
package com.ralsavia.pelvibex.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // A rejected click leaves the timestamp alone. Clicks at 0, 300 and 600 ms give false,
        // true and false.
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
