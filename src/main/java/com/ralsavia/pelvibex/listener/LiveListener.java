/*
 * Extends MediaListener and overrides its share and back click hooks with bodies that take no
 * action.
 */
package com.ralsavia.pelvibex.listener;

/**
 * 视频播放回调
 */

public class LiveListener extends MediaListener {

    public LiveListener() {
        super();
    }

    @Override
    public void onClickShare() {
        // 点击直播间分享按钮
    }

    @Override
    public void onClickBack() {
        // 点击直播间关闭播放的按钮
    }
}
