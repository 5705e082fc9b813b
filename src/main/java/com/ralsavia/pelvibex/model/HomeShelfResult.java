/*
 * Wraps one page of home shelves as Gson parses it: a list of HomeShelf read from
 * indexTemplateArray, and a flag telling whether another page follows.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeShelfResult {
    /**
     * The SerializedName annotation maps the JSON key indexTemplateArray onto the field
     * mHomeShelfList; the getter and setter drop the m prefix.
     */
    @SerializedName("indexTemplateArray")
    private List<HomeShelf> mHomeShelfList;
    /**
     * haveNextPage is false when the key is absent, so a response without it reads as the last
     * page.
     */
    private boolean haveNextPage;

    public boolean isHaveNextPage() {
        return haveNextPage;
    }

    public void setHaveNextPage(boolean haveNextPage) {
        this.haveNextPage = haveNextPage;
    }

    public List<HomeShelf> getHomeShelfList() {
        return mHomeShelfList;
    }

    public void setHomeShelfList(List<HomeShelf> homeShelfList) {
        mHomeShelfList = homeShelfList;
    }
}
