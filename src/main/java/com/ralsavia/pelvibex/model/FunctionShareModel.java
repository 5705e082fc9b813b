package com.ralsavia.pelvibex.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bundles a platform code, a share media value, a drawable resource id and a label for one share
 * option. All four are set once through the constructor, and no setters exist, so an instance
 * keeps these values for its whole life.
 */
public class FunctionShareModel {
    private int liveSharePlatform;
    private SHARE_MEDIA share_media;
    private int shareDrawable;
    private String shareStr;

    public FunctionShareModel(int liveSharePlatform, SHARE_MEDIA share_media, int shareDrawable, String shareStr) {
        this.liveSharePlatform = liveSharePlatform;
        this.share_media = share_media;
        this.shareDrawable = shareDrawable;
        this.shareStr = shareStr;
    }

    public int getLiveSharePlatform() {
        return liveSharePlatform;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public String getShareStr() {
        return shareStr;
    }

    public int getShareDrawable() {
        return shareDrawable;
    }
}
