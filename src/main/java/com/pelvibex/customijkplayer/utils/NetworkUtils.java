/*
 * Sorts the device's active connection into a NetWorkState for the player, with Ethernet folded
 * into WIFI, and reports a missing ConnectivityManager or a missing permission as states of their
 * own instead of throwing.
 */
package com.pelvibex.customijkplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isAvailable(Context context) {
        // Only NONE counts as unavailable, so UNKNOWN and ERROR_MISSING_PERMISSION both return
        // true.
        return getNetWorkState(context) != NetWorkState.NONE;
    }

    /**
     * 当前连接的网络类型；没有 ACCESS_NETWORK_STATE 权限时为 ERROR_MISSING_PERMISSION
     */
    public static NetWorkState getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetWorkState.UNKNOWN;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NetWorkState.ERROR_MISSING_PERMISSION;
        }
        // A network that exists but is still connecting counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet is reported as WIFI, so callers see no difference between the two.
            case ConnectivityManager.TYPE_ETHERNET:
                return NetWorkState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetWorkState.MOBILE;
            default:
                return NetWorkState.UNKNOWN;
        }
    }
}
