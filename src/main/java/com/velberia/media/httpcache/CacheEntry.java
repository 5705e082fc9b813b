package com.velberia.media.httpcache;

/**
 * A cached url: the cache file path and whether the file is complete.
 */
public class CacheEntry {

    public final String url;
    public final String path;
    public boolean completed;

    public CacheEntry(String url, String path, boolean completed) {
        this.url = url;
        this.path = path;
        this.completed = completed;
    }
}
