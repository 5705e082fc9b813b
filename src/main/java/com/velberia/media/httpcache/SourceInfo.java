package com.velberia.media.httpcache;

/**
 * What the source told about a url: its total length (0 when unknown) and its content type.
 */
public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
