/*
 * Carries one search type int meant to be one of the three constants; the constructor stores any
 * value without checking its range.
 */
package com.ralsavia.pelvibex.event;

public class SearchMoreEvent {

    public static final int SEARCH_TYPE_COLUMN = 1;

    public static final int SEARCH_TYPE_VIDEO = 2;

    public static final int SEARCH_TYPE_LIVE = 3;

    // 0-默认; 1-专栏; 2-视频; 3-直播
    public int searchType = 0;

    public SearchMoreEvent(int searchType) {
        this.searchType = searchType;
    }
}
