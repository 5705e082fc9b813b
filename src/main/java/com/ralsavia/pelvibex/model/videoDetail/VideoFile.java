/*
 * Serializable file descriptor with a name, a URL and a long size, all read-only.
 */
package com.ralsavia.pelvibex.model.videoDetail;

import java.io.Serializable;

public class VideoFile implements Serializable {
    private String name;
    private String url;
    private long size;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
