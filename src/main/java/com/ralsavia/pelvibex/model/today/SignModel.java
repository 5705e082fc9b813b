/*
 * Serializable daily sign card made of a show time, an image URL with its picture source, and a
 * passage of writing with its provenance. All five fields are read-only.
 */
package com.ralsavia.pelvibex.model.today;

import java.io.Serializable;

public class SignModel implements Serializable {
    private long showTime;
    private String imgUrl;
    private String pictureSource;
    private String outstandingWriting;
    private String writingsProvenance;

    public long getShowTime() {
        return showTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPictureSource() {
        return pictureSource;
    }

    public String getOutstandingWriting() {
        return outstandingWriting;
    }

    public String getWritingsProvenance() {
        return writingsProvenance;
    }
}
