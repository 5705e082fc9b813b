package com.velberia.media.httpcache;

/**
 * A cached url: the cache file path and whether the file is complete.
 */
public class b_2 {

    public final String a;
    public final String b;
    public boolean c;

    public b_2(String url, String path, boolean completed) {
        this.a = url;
        this.b = path;
        this.c = completed;
    }
}
