/*
 * Playback event callbacks. Most take the media url plus a varargs array of extra values, so an
 * implementer reads positional Object arguments whose meaning is set by the caller. onPlayError
 * comes in two forms: one with varargs and one with a flag for requesting mobile data.
 * onEnterFullscreen and onQuitFullscreen each also have a form with no arguments, beside the url
 * form.
 */
package com.pelvibex.customijkplayer.listener;

public interface MediaAllCallBackListener {

    void onEnterFullscreen(String url, Object... objects);
    void onQuitFullscreen(String url, Object... objects);
    void onClickStartIcon(String url, Object... objects);
    void onClickStartError(String url, Object... objects);
    void onClickPause(String url, Object... objects);
    void onClickPauseFullscreen(String url, Object... objects);
    void onClickResume(String url, Object... objects);
    void onClickResumeFullscreen(String url, Object... objects);
    void onClickSeekbar(String url, Object... objects);
    void onClickSeekbarFullscreen(String url, Object... objects);
    void onAutoComplete(String url, Object... objects);
    void onEnterSmallWidget(String url, Object... objects);
    void onQuitSmallWidget(String url, Object... objects);
    void onTouchScreenSeekVolume(String url, Object... objects);
    void onTouchScreenSeekPosition(String url, Object... objects);
    void onTouchScreenSeekLight(String url, Object... objects);
    void onPlayError( int what, String info,Object... objects);
    void onPrepared( String url, Object... objects);
    void onVideoStart( String url, Object... objects);

    void seekTo(long current, long total);
    void onCompletion(int url);

    void onDlnaSeek(int percent);
    void onPlayError( int what, String info, boolean requestMobileData);
    void onPlayInfo( int what, int arg2);
    void onEnterFullscreen();
    void onQuitFullscreen();
}
