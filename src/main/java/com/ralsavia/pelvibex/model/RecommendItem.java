/*
 * Exposes a recommendation entry's type, more flag, image and object URLs, description, title,
 * section flag and UI type as public mutable fields with no accessors.
 */
package com.ralsavia.pelvibex.model;

public class RecommendItem {
    public RecommendItem(int itemType, int spanSize, String content){
    }
    public int contentType;
    public boolean hasMore;
    public String imgUrl;
    public String objUrl;
    public String desc;
    public String title;
    public boolean isSection;
    public int uiType;
}
