/*
 * Gson target for the home page header response. It splits the response into three lists: banner
 * items, live items and column items, each read from its own JSON key.
 */
package com.ralsavia.pelvibex.model.result;

import com.google.gson.annotations.SerializedName;
import com.ralsavia.pelvibex.model.HomeBannerColumnItem;
import com.ralsavia.pelvibex.model.HomeBannerLiveItem;
import com.ralsavia.pelvibex.model.HomeItem;

import java.util.List;

/**
 * 首页头部banner的解析放回对象
 */

public class HomeHeaderResult {
    /**
     * Read from the key "banner". The getter name adds "Top", but the field holds the whole banner
     * array.
     */
    @SerializedName("banner")
    private List<HomeItem> homeBannerTopItems;
    /**
     * The keys "live" and "column" map to lists of different item classes, so each JSON array must
     * match its own element type.
     */
    @SerializedName("live")
    private List<HomeBannerLiveItem> homeBannerLiveItems;
    @SerializedName("column")
    private List<HomeBannerColumnItem> homeColumnItems;

    public List<HomeBannerColumnItem> getHomeColumnItems() {
        return homeColumnItems;
    }

    public void setHomeColumnItems(List<HomeBannerColumnItem> homeColumnItems) {
        this.homeColumnItems = homeColumnItems;
    }

    public List<HomeBannerLiveItem> getHomeBannerLiveItems() {
        return homeBannerLiveItems;
    }

    public void setHomeBannerLiveItems(List<HomeBannerLiveItem> homeBannerLiveItems) {
        this.homeBannerLiveItems = homeBannerLiveItems;
    }

    public List<HomeItem> getHomeBannerTopItems() {
        return homeBannerTopItems;
    }

    public void setHomeBannerTopItems(List<HomeItem> homeBannerTopItems) {
        this.homeBannerTopItems = homeBannerTopItems;
    }
}
