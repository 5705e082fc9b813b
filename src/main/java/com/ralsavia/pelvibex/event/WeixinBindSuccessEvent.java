/*
 * Carries a single token string from the constructor in a public field.
 */
package com.ralsavia.pelvibex.event;

public class WeixinBindSuccessEvent {

    public String token;

    public WeixinBindSuccessEvent(String token) {
        this.token = token;
    }
}
