/*
 * Carries a live id and a subscribe flag; the constructor takes the id first, the reverse of the
 * field declaration order.
 */
package com.ralsavia.pelvibex.event;

/**
 * 订阅直播事件
 */

public class LiveSubscribeEvent {

    public boolean subscribe = false;

    public int liveId = 0;

    public LiveSubscribeEvent(int liveId, boolean subscribe) {
        this.subscribe = subscribe;
        this.liveId = liveId;
    }
}
