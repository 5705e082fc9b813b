/*
 * Logs at debug level; String.valueOf turns a null message into the text null.
 */
package com.ralsavia.pelvibex.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
