/*
 * Carries one url string from the constructor, stored exactly as given, null included.
 */
package com.ralsavia.pelvibex.event;

public class OnHomePopWindowClickEvent {
    public String url;

    public OnHomePopWindowClickEvent(String url) {
        this.url = url;
    }
}
