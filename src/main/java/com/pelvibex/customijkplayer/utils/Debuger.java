/*
 * Writes player debug messages to logcat at debug level under one fixed tag.
 */
package com.pelvibex.customijkplayer.utils;

import android.util.Log;

/**
 * 播放器调试日志
 */
public class Debuger {

    private static final String TAG = "VideoPlayer";

    public static void printfLog(String log) {
        Log.d(TAG, log);
    }
}
