package com.velberia.media.httpcache.stats;

import android.content.Context;

/**
 * Counts the bytes the proxy served from the cache and from the network, and writes one log line
 * per finished request.
 */
public class TrafficCounter {

    private final String packageName;
    private long cachedBytes;
    private long networkBytes;
    private int requests;

    public TrafficCounter(Context context) {
        this.packageName = context.getPackageName();
    }

    public synchronized String record(String url, long fromCache, long fromNetwork, long costMs) {
        requests++;
        cachedBytes += fromCache;
        networkBytes += fromNetwork;
        return "{\"pkg\":\"" + packageName + "\",\"url\":\"" + url + "\",\"cache\":" + fromCache
                + ",\"net\":" + fromNetwork + ",\"cost\":" + costMs + ",\"requests\":" + requests
                + ",\"totalCache\":" + cachedBytes + ",\"totalNet\":" + networkBytes + "}";
    }
}
