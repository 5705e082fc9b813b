/*
 * Static shortcuts to the MainApplication instance and to its database, executors and resources,
 * plus a process-wide guard against repeated clicks.
 */
package com.ralsavia.pelvibex.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.architecture.room.AppDatabase;
import com.ralsavia.pelvibex.architecture.room.AppExecutors;

public class ContextWrapper {

    /**
     * Time of the last click that was let through; starting at 0 makes the first call always pass.
     */
    private static long clickTime = 0;

    public static MainApplication getContext() {
        return MainApplication.getInstance();
    }

    public static AppDatabase getDataBase() {
        return getContext().getDatabase();
    }

    public static AppExecutors getExecutors() {
        return getContext().getAppExecutors();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * clickTime moves only on an accepted click, so clicks at 0, 1500 and 2500 ms give false,
     * true, false: the window runs from the accepted click, not the latest one.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // a second click within 2 seconds counts as a double click
        if ((currentTime - clickTime) < 2000)
            return true;
        clickTime = currentTime;
        return false;
    }
}
