/*
 * Gson target for a response holding two lists of home-shelf items. The JSON key "videos" fills
 * videoItems and "recommend" fills columnItems, so the Java names differ from the names on the
 * wire.
 */
package com.ralsavia.pelvibex.model.result;

import com.google.gson.annotations.SerializedName;
import com.ralsavia.pelvibex.model.HomeShelf;

import java.util.List;

public class ColumnVideoAndRecommendColumnResult {
    @SerializedName("videos")
    private List<HomeShelf.ItemsBean> videoItems;
    /**
     * If a key is missing from the JSON, Gson leaves that list null rather than empty.
     */
    @SerializedName("recommend")
    private List<HomeShelf.ItemsBean> columnItems;

    public List<HomeShelf.ItemsBean> getColumnItems() {
        return columnItems;
    }

    public void setColumnItems(List<HomeShelf.ItemsBean> columnItems) {
        this.columnItems = columnItems;
    }

    public List<HomeShelf.ItemsBean> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(List<HomeShelf.ItemsBean> videoItems) {
        this.videoItems = videoItems;
    }
}
