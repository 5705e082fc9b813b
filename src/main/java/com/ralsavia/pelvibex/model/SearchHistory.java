/*
 * Search history entry pairing a long time with the search string. The time can be updated through
 * setTime, but the string is fixed once the constructor sets it.
 */
package com.ralsavia.pelvibex.model;

public class SearchHistory {
    private long time;
    private String searchStr;

    public SearchHistory(long time, String searchStr) {
        this.time = time;
        this.searchStr = searchStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
