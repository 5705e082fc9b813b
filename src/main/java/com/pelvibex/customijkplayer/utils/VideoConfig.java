/*
 * Keeps player settings in static methods: the mobile-network reminder lives in private
 * SharedPreferences reached through the PelvibexMedia application context, so it survives
 * restarts, while the casting mode is a static field that resets with the process. It also checks
 * for a connected Wi-Fi network and formats millisecond times.
 */
package com.pelvibex.customijkplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvibex.customijkplayer.PelvibexMedia;

import java.util.Locale;

/**
 * 播放器设置：移动网络提醒开关（保存在偏好设置中）、投屏模式，以及网络和时间格式的小工具。
 */
public class VideoConfig {

    private static final String PREFS_NAME = "video_config";
    private static final String KEY_NET_REMIND = "net_remind";

    private static boolean sDlnaMode;

    private static SharedPreferences getPreferences() {
        return PelvibexMedia.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getNetRemind() {
        // Defaults to true, so the reminder is on until turned off.
        return getPreferences().getBoolean(KEY_NET_REMIND, true);
    }

    public static void setNetRemind(boolean netRemind) {
        getPreferences().edit().putBoolean(KEY_NET_REMIND, netRemind).apply();
    }

    public static boolean isDlnaMode() {
        return sDlnaMode;
    }

    public static void setDlnaMode(boolean dlnaMode) {
        sDlnaMode = dlnaMode;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only TYPE_WIFI counts here, so Ethernet returns false, unlike NetworkUtils.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 毫秒转为 mm:ss，超过一小时为 h:mm:ss
     */
    public static String stringForTime(int timeMs) {
        // Negative input is clamped to 0; for example 3725000 ms gives 3725 s, which is 1 h 2 min
        // 5 s and shows as 1:02:05, while 65000 ms shows as 01:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
