/*
 * Routes every connectivity broadcast through one shared receiver instance and passes each change
 * on to the registered observers. No callbacks reach observers until registerReceiver has attached
 * the instance to a Context. Android's unregisterReceiver throws IllegalArgumentException for a
 * receiver that is not registered, so register and unregister calls must be paired. Observers sit
 * in the singleton's list until unregisterObserver removes them.
 */
package com.ralsavia.pelvibex.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsavia.pelvibex.dic.NetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络状态变化，通知已注册的 NetStateChangeObserver。
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    /**
     * Kept free of nulls and duplicates by registerObserver.
     */
    private final List<NetStateChangeObserver> mObservers = new ArrayList<>();

    public static void registerReceiver(Context context) {
        context.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterReceiver(Context context) {
        context.unregisterReceiver(INSTANCE);
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null and already-registered observers are ignored, so registering the same observer
        // twice still gives it one callback per change.
        if (observer != null && !INSTANCE.mObservers.contains(observer)) {
            INSTANCE.mObservers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        // Removing null or an observer that is not in the list leaves the list unchanged.
        INSTANCE.mObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents carrying any other action return without notifying anyone.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, which leads to
        // onNetDisconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Iterates over a copy so an observer can unregister itself inside its callback without
        // causing a ConcurrentModificationException.
        for (NetStateChangeObserver observer : new ArrayList<>(mObservers)) {
            // A network that is still only connecting counts as disconnected here.
            if (info == null || !info.isConnected()) {
                observer.onNetDisconnected();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                observer.onNetConnected(NetworkType.WIFI);
            } else {
                observer.onNetConnected(NetworkType.MOBILE);
                observer.onNetMobile();
            }
        }
    }
}
