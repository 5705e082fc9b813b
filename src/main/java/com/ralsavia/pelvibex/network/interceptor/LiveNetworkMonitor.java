/*
 * Answers NetworkMonitor.isConnected by querying the system connectivity service on every call. It
 * keeps only the application context, so no result is cached between calls.
 */
package com.ralsavia.pelvibex.network.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通过 ConnectivityManager 实时查询网络是否连接
 */
public class LiveNetworkMonitor implements NetworkMonitor {

    private final Context applicationContext;

    public LiveNetworkMonitor(Context context) {
        // Keeping the application context rather than the one passed in means an Activity given
        // here is not retained.
        applicationContext = context.getApplicationContext();
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, unlike NetStateChangeReceiver,
        // which requires isConnected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
