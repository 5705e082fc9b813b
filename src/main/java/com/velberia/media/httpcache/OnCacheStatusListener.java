/*
 * Callback given a url, its source length and the percentage of it available.
 */
package com.velberia.media.httpcache;

public interface OnCacheStatusListener {

    void onCacheStatus(String url, long sourceLength, int percentsAvailable);
}
