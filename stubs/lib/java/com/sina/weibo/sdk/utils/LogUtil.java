// Stand-in for the Sina Weibo SDK's LogUtil (not served): only the members this app calls.
package com.sina.weibo.sdk.utils;

import android.util.Log;

/** Debug logging to logcat. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
