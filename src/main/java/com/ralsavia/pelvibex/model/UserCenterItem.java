/*
 * Read-only entry with an image URL, title, description, colour string, link URL and a needLogin
 * flag. The colour is kept as an unparsed string; nothing here converts it into a colour value.
 */
package com.ralsavia.pelvibex.model;

public class UserCenterItem {
    private String imgUrl;
    private String title;
    private String description;
    private String colourString;
    private String url;
    private boolean needLogin;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getColourString() {
        return colourString;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
