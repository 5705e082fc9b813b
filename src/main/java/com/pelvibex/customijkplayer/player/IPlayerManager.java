/*
 * Player contract: initVideoPlayer creates the player from a Message and an option list, then the
 * other methods attach a Surface, change speed and mute, and release the player and surface.
 */
package com.pelvibex.customijkplayer.player;

import android.content.Context;
import android.os.Message;

import com.pelvibex.customijkplayer.model.VideoOptionModel;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.List;

public interface IPlayerManager {
    PLMediaPlayer getMediaPlayer();
    void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList);
    void setSpeed(float speed);
    void showDisplay(Message msg);
    void setNeedMute(boolean needMute);
    boolean isMute();
    void releaseSurface();
    void release();
}
