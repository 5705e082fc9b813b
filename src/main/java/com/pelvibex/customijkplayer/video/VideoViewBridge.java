/*
 * Interface between the player views and the shared media player layer. It covers preparing a URL,
 * the display surface, video size, the current and previous listener with its last state, play tag
 * and position, mute and speed.
 */
package com.pelvibex.customijkplayer.video;

import android.view.Surface;

import com.pelvibex.customijkplayer.listener.MediaPlayerListener;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.Map;

/**
 * 界面与底层交互接口
 */

public interface VideoViewBridge {

    void releaseMediaPlayer();

    void prepare(String url, Map<String, String> mapHeadData, boolean living,boolean loop,float speed);

    void setDisplay(Surface surface);

    void releaseSurface(Surface surface);

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    void setCurrentVideoWidth(int currentVideoWidth);

    void setCurrentVideoHeight(int currentVideoHeight);

    int getLastState();

    void setLastState(int lastState);

    MediaPlayerListener lastListener();

    void setLastListener(MediaPlayerListener lastListener);

    MediaPlayerListener listener();

    /**
     * AudioPlayer.prepareVideo calls listener().onCompletion() before passing itself to
     * setListener.
     */
    void setListener(MediaPlayerListener listener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    PLMediaPlayer getMediaPlayer();

    boolean isMute();

    void setNeedMute(boolean needMute);

    void setSpeed(float speed);
}
