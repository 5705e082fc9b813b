/*
 * Player event callbacks for pause, resume, completion, errors, info, size, buffering and seeking.
 * onError returns a boolean, and onVideoResume has an overload with a seek flag.
 */
package com.pelvibex.customijkplayer.listener;

public interface MediaPlayerListener {
    void onBackFullscreen();
    void onVideoPause();
    void onVideoResume();
    void onVideoResume(boolean seek);
    void onCompletion();
    void onAutoCompletion();
    void setTextAndProgress(int secProgress);
    boolean onError(int what);
    void onInfo(int what, int extra);
    void onVideoSizeChanged(int width, int height);
    void onBufferingUpdate(int percent);
    void onSeekComplete();
    void startDlnaService();
    void onPrepared();
}
