/*
 * Holds a URL string, a float ratio and a long time value. Only getters exist, so nothing here
 * assigns them.
 */
package com.ralsavia.pelvibex.model;

public class MainPopInfoResult {
    private String url;
    private float ratio;
    private long time;

    public String getUrl() {
        return url;
    }

    public float getRatio() {
        return ratio;
    }

    public long getTime() {
        return time;
    }
}
