package com.ralsavia.pelvibex.listener;

import com.pelvibex.customijkplayer.listener.StandardMediaAllCallBackListener;

/**
 * 播放器回调的空实现，使用时只覆写需要的回调
 */
public class MediaListener implements StandardMediaAllCallBackListener {

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickPause(String url, Object... objects) {
    }

    @Override
    public void onClickPauseFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
    }

    @Override
    public void onPlayError(int what, String info, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onVideoStart(String url, Object... objects) {
    }

    @Override
    public void seekTo(long current, long total) {
    }

    @Override
    public void onCompletion(int url) {
    }

    @Override
    public void onDlnaSeek(int percent) {
    }

    @Override
    public void onPlayError(int what, String info, boolean requestMobileData) {
    }

    @Override
    public void onPlayInfo(int what, int arg2) {
    }

    @Override
    public void onEnterFullscreen() {
    }

    @Override
    public void onQuitFullscreen() {
    }

    @Override
    public void onFunctionCollect() {
    }

    @Override
    public void onFunctionNextVideo() {
    }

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

    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }
}
