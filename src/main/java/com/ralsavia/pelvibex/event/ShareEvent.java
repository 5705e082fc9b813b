/*
 * Carries a type, SHARE or LOGIN; the constructor replaces the SHARE default with whatever int it
 * receives, unchecked.
 */
package com.ralsavia.pelvibex.event;

public class ShareEvent {
    public static final int SHARE = 0;
    public static final int LOGIN = 1;

    private int type = SHARE;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
