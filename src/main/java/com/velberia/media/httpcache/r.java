package com.velberia.media.httpcache;

/**
 * What the source told about a url: its total length (0 when unknown) and its content type.
 */
public class r {

    public final String a;
    public final long b;
    public final String c;

    public r(String url, long length, String mime) {
        this.a = url;
        this.b = length;
        this.c = mime;
    }
}
