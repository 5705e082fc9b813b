/*
 * Watch history entry with an object type and id, a title, cover and link URLs, an update time and
 * an audio flag, all read-only. The two header flags have separate setters.
 */
package com.ralsavia.pelvibex.model;

public class WatchHistoryItem {
    private int objectType;
    private int objectId;
    private String title;
    private String coverURL;
    private String url;
    private long updateTime;
    private boolean haveAudio;
    /**
     * Set independently of earlierHeader. The class does not keep the two flags exclusive, so both
     * can be true at once.
     */
    private boolean todayHeader;
    private boolean earlierHeader;

    public int getObjectType() {
        return objectType;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHaveAudio() {
        return haveAudio;
    }

    public boolean isTodayHeader() {
        return todayHeader;
    }

    public void setTodayHeader(boolean todayHeader) {
        this.todayHeader = todayHeader;
    }

    public boolean isEarlierHeader() {
        return earlierHeader;
    }

    public void setEarlierHeader(boolean earlierHeader) {
        this.earlierHeader = earlierHeader;
    }
}
