/*
 * Carries a single column id, set by the constructor, and no other state.
 */
package com.ralsavia.pelvibex.event;

/**
 * 购买专栏成功
 */

public class BuyColumnSuccessEvent {

    public int columnId;

    public BuyColumnSuccessEvent(int columnId) {
        this.columnId = columnId;
    }
}
