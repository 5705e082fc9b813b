/*
 * Purchased-content entry that extends MultipleItem and carries an id, an item type, text fields,
 * several image and link strings, a live state, a visit count, a time length, an update time and
 * an audio flag, all read-only here. Only header has a setter, so it is the one field this class
 * lets callers change after the object exists.
 */
package com.ralsavia.pelvibex.model;

public class PurchasedItem extends MultipleItem {
    private int id;
    private int itemType;
    private String title;
    private String introduce;
    private String userName;
    private String imgUrl;
    private String squareImgUrl;
    private String coverUrl;
    private String uri;
    private String url;
    private int liveState;
    private int visitCount;
    private long timeLength;
    private long updateTime;
    private boolean haveAudio;
    /**
     * Starts as false and changes only through setHeader. Nothing in this class ties it to
     * itemType or to any other field.
     */
    private boolean header;

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUserName() {
        return userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSquareImgUrl() {
        return squareImgUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getLiveState() {
        return liveState;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHaveAudio() {
        return haveAudio;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
