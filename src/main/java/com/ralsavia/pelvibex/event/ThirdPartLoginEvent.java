/*
 * Pairs a token string with a login type int; TYPE_WEIXIN is the only type value defined here.
 */
package com.ralsavia.pelvibex.event;

public class ThirdPartLoginEvent {
    public static final int TYPE_WEIXIN = 1;

    public String token;

    public int type;

    public ThirdPartLoginEvent(String token, int type) {
        this.token = token;
        this.type = type;
    }
}
