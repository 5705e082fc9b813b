/*
 * Gives every MediaAllCallBackListener callback a body that does nothing, so an audio player can
 * subclass it and override only the events it reacts to; any event left alone is dropped without
 * effect.
 */
package com.pelvibex.customijkplayer.listener;

/**
 * Empty implementation of every player callback, for audio players that only need a few of them.
 */
public class AudioCallBackListener implements MediaAllCallBackListener {

    /**
     * These fullscreen callbacks take a url and extra objects, while the no-argument
     * onEnterFullscreen and onQuitFullscreen at the end are separate overloads, so a subclass must
     * override whichever overload its caller invokes.
     */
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

    /**
     * The interface requires two onPlayError overloads: this one carries varargs objects, the one
     * further down a requestMobileData flag, and both are empty here.
     */
    @Override
    public void onPlayError(int what, String info, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onVideoStart(String url, Object... objects) {
    }

    /**
     * Takes the current and total positions rather than a url; the empty body ignores both values.
     */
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
}
