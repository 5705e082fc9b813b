// Stand-in for PlayerBase's DataSource (library not served): only the members this app calls.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

/** What to play: the media address in {@code data}, and a title for the covers. */
public class DataSource implements Serializable {

    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
