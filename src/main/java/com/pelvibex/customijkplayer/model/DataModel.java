/*
 * Holds the url, request headers, looping flag, speed and live flag of one playback, set once in
 * the constructor and read only through getters.
 */
package com.pelvibex.customijkplayer.model;

import java.util.Map;

/**
 * 一次播放的数据源及参数，通过 Message.obj 交给播放器内核
 */
public class DataModel {

    private String url;
    private Map<String, String> mapHeadData;
    private boolean looping;
    /**
     * The single constructor always overwrites this initial 1, so a caller that passes 0 gets
     * speed 0, not the normal rate.
     */
    private float speed = 1;
    private boolean isLive;

    public DataModel(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean isLive) {
        this.url = url;
        this.mapHeadData = mapHeadData;
        this.looping = loop;
        this.speed = speed;
        this.isLive = isLive;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isLive() {
        return isLive;
    }
}
