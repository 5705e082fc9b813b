/*
 * Pairs a list of Long contentTime values with a list of LiveItem records; the two lists are
 * stored separately, and nothing here links an entry of one to an entry of the other.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class OrderLivePageData {
    private List<Long> contentTime;
    private List<LiveItem> liveInfo;

    public List<Long> getContentTime() {
        return contentTime;
    }

    public void setContentTime(List<Long> contentTime) {
        this.contentTime = contentTime;
    }

    public List<LiveItem> getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(List<LiveItem> liveInfo) {
        this.liveInfo = liveInfo;
    }

}
