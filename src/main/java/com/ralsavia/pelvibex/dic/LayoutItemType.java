/*
 * Integer codes for kinds of list item, ranging from 14 up to 20000.
 */
package com.ralsavia.pelvibex.dic;

/**
 * 类说明 界面Item的类型
 */

public class LayoutItemType {

    public static final int TYPE_TITLE = 1000 * 10;


    public static final int TYPE_COLUMN_BEST = 14;
    public static final int TYPE_LIVE = 15;
    public static final int TYPE_COLUMN_RECOMMEND = 16;
    public static final int TYPE_BANNER = 17;
    /**
     * Equals TYPE_TITLE, since both are 1000 * 10 = 10000. A switch using both as case labels will
     * not compile, and an equality check cannot tell them apart.
     */
    public static final int TYPE_SEARCH = 1000 * 10;

    public static final int TYPE_MORE = 1000 * 20;
    public static final int TYPE_DOWNLOAD_COMPLETED = 1000;
    public static final int TYPE_DOWNLOAD_DOWNLADING = 1000 + 1;
    public static final int TYPE_VIDEO_FREE = 18;
    public static final int TYPE_EVENT_BANNER = 19;
    public static final int TYPE_LIVE_BANNER = 20;
}
