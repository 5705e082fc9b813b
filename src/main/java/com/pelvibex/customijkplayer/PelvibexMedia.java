/*
 * Holds the context passed to init and lazily builds one KSYProxyService, started as soon as
 * getProxy first creates it. getApplicationContext throws while the stored context is null, so
 * init has to run first.
 */
package com.pelvibex.customijkplayer;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velberia.media.httpcache.KSYProxyService;

public class PelvibexMedia {
    @SuppressLint("StaticFieldLeak")
    static volatile Context applicationContext;
    private static KSYProxyService proxy;

    public static synchronized void init(Context context){
        applicationContext = context;
    }

    public static KSYProxyService getProxy() {
        return getProXy();
    }
    private static KSYProxyService getProXy() {
        // Creates and starts the proxy only while the field is null, so later calls return the
        // same instance.
        if(proxy ==null){
            proxy = newProxy();
        }

        return proxy;
    }
    private static KSYProxyService newProxy() {
        KSYProxyService proxy = new KSYProxyService(applicationContext);
        proxy.startServer();
        return proxy;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        return applicationContext;
    }

}
