/*
 * Gson target for the purchased-content response: three lists of the same PurchasedItem type, one
 * each for live sessions, videos and columns, filled from the keys liveList, videoList and
 * columnList. A key missing from the JSON leaves that list null, so a caller reading it gets null
 * rather than an empty list.
 */
package com.ralsavia.pelvibex.model.result;

import com.google.gson.annotations.SerializedName;
import com.ralsavia.pelvibex.model.PurchasedItem;

import java.util.List;

public class PurchasedContentResult {
    @SerializedName("liveList")
    private List<PurchasedItem> liveItems;
    @SerializedName("videoList")
    private List<PurchasedItem> videoItems;
    @SerializedName("columnList")
    private List<PurchasedItem> columnItems;

    public List<PurchasedItem> getLiveItems() {
        return liveItems;
    }

    public void setLiveItems(List<PurchasedItem> liveItems) {
        this.liveItems = liveItems;
    }

    public List<PurchasedItem> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(List<PurchasedItem> videoItems) {
        this.videoItems = videoItems;
    }

    public List<PurchasedItem> getColumnItems() {
        return columnItems;
    }

    public void setColumnItems(List<PurchasedItem> columnItems) {
        this.columnItems = columnItems;
    }
}
