/*
 * Groups three separate lists of HomeShelf.ItemsBean, for live, video and column entries, behind
 * plain getters and setters.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class UserCollectionResult {

    /**
     * Each list is stored and returned by reference without copying, and stays null until its
     * setter is called.
     */
    private List<HomeShelf.ItemsBean> liveList;
    private List<HomeShelf.ItemsBean> videoList;
    private List<HomeShelf.ItemsBean> columnList;

    public List<HomeShelf.ItemsBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<HomeShelf.ItemsBean> liveList) {
        this.liveList = liveList;
    }

    public List<HomeShelf.ItemsBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<HomeShelf.ItemsBean> videoList) {
        this.videoList = videoList;
    }

    public List<HomeShelf.ItemsBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<HomeShelf.ItemsBean> columnList) {
        this.columnList = columnList;
    }

}
