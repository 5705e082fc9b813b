/*
 * Read-only push payload made of an integer show type plus title, message and URL strings.
 */
package com.ralsavia.pelvibex.model;

public class PushModel {
    private int showType;
    private String title;
    private String message;
    private String url;

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
