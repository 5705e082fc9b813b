/*
 * Implements every callback shown with an empty body, thirteen in all, so a subclass overrides
 * only the hooks it cares about. Callbacks inherited from AudioCallBackListener keep whatever
 * behavior that class gives them.
 */
package com.ralsavia.pelvibex.listener;

import com.pelvibex.customijkplayer.listener.AudioCallBackListener;
import com.pelvibex.customijkplayer.listener.StandardMediaAllCallBackListener;

/**
 * 播放器回调的空实现，使用时只覆写需要的回调
 */
public class MediaListener extends AudioCallBackListener implements StandardMediaAllCallBackListener {

    @Override
    public void onFunctionCollect() {
    }

    @Override
    public void onFunctionNextVideo() {
    }

    /**
     * Both arguments are ignored here; a subclass decides what a position change means.
     */
    @Override
    public void onFunctionCheckVideo(int position, boolean isLiveStreaming) {
    }

    @Override
    public void onFunctionDlnaVideo() {
    }

    @Override
    public void onClickShare() {
    }

    @Override
    public void onClickBack() {
    }

    @Override
    public void onClickChat() {
    }

    @Override
    public void onClearDanmuView(boolean clear) {
    }

    @Override
    public void onClickFull() {
    }

    @Override
    public void onClickShowPanel() {
    }

    @Override
    public void onShowPanel() {
    }

    /**
     * The url and any extra objects are ignored; the varargs may be empty.
     */
    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }
}
