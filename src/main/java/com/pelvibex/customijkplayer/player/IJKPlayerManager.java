/*
 * Drives one PLMediaPlayer at a time. initVideoPlayer reads a DataModel from the Message and
 * builds AVOptions from its fields plus the caller's options, then creates the player and sets its
 * source, looping and speed. showDisplay, setSpeed and setNeedMute act on the current player and
 * skip it when none exists, although the mute flag is still kept. release frees the player, and
 * releaseSurface separately frees the last stored Surface.
 */
package com.pelvibex.customijkplayer.player;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.pelvibex.customijkplayer.model.DataModel;
import com.pelvibex.customijkplayer.model.VideoOptionModel;
import com.pelvibex.customijkplayer.model.VideoType;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.util.List;

/**
 * IJK 播放器控制
 */

public class IJKPlayerManager implements IPlayerManager {
    private boolean isMute;
    /*是否销毁了*/
    private boolean release;
    private Surface surface;

    /**
     * Static, so setLogLevel affects the log-level option of every player created afterwards, by
     * any instance.
     */
    private static int logLevel = 5;
    private PLMediaPlayer mediaPlayer;

    private List<VideoOptionModel> optionModelList;

    @Override
    public PLMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList) {
        /* 创建播放器实例 */
        AVOptions options = new AVOptions();
        // The message must carry a DataModel. Any other object throws ClassCastException, and the
        // try below catches only IOException.
        DataModel dataModel = ((DataModel) msg.obj);
        try {
            if (VideoType.isMediaCodec()) {
                options.setInteger("mediacodec", 1);
            }
            if (dataModel.isLive()){
                options.setInteger("live-streaming", 1);
            }
            options.setInteger("log-level", logLevel);

            String url = dataModel.getUrl();
            // Only a url ending in mp4, such as clip.mp4, sets prefer-format to 2. A query after
            // the extension, as in clip.mp4?t=1, skips it.
            if (!TextUtils.isEmpty(url) && url.endsWith("mp4") ){
                options.setInteger("prefer-format", 2);
            }
            options.setInteger("fast-open", 1);

            // Caller options are added after the built-in ones above, and a null or empty list
            // adds nothing.
            initAVOption(options, optionModelList);
            mediaPlayer = new PLMediaPlayer(context, options);
            release = false;
            if (isMute) {
                mediaPlayer.setVolume(0, 0);
            }
            mediaPlayer.setDataSource(url, dataModel.getMapHeadData());
            mediaPlayer.setLooping(dataModel.isLooping());
            // A speed of 1 is skipped, and zero or negative values are ignored. So 1.5 is applied,
            // while 0 or -1 leave the rate unchanged.
            if (dataModel.getSpeed() != 1 && dataModel.getSpeed() > 0) {
                mediaPlayer.setPlaySpeed(dataModel.getSpeed());
            }
        } catch (IOException e) {
            // The IOException is only printed. mediaPlayer stays assigned, but the looping and
            // speed settings after setDataSource are not applied.
            e.printStackTrace();
        }



    }

    @Override
    public void setSpeed(float speed) {
        if (speed > 0 && mediaPlayer != null) {
            mediaPlayer.setPlaySpeed(speed);
        }
    }

    @Override
    public void showDisplay(Message msg) {
        // A null surface is detached unless release() ran since the last initVideoPlayer; a
        // released player is left alone.
        if (msg.obj == null && mediaPlayer != null) {
            if (!release)
                mediaPlayer.setSurface(null);
        } else {
            surface = (Surface) msg.obj;
            // A surface that is no longer valid is stored but not attached, and releaseSurface can
            // still release it later.
            if (mediaPlayer != null && surface.isValid())
                mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        // The mute flag is kept even with no player; initVideoPlayer applies it to the next
        // player it creates.
        isMute = needMute;
        if (mediaPlayer == null){
            return;
        }
        // Both channels go to 0 to mute. Unmuting sets full volume 1, not any earlier level.
        if (needMute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Stays set until the next initVideoPlayer, so showDisplay no longer detaches the surface.
            release = true;
            mediaPlayer.release();
        }

    }

    /**
     * 设置当前参数
     */
    private void initAVOption(AVOptions avOptions, List<VideoOptionModel> optionModelList) {
        if (optionModelList == null || optionModelList.size() <= 0) {
            return;
        }
        for (VideoOptionModel videoOptionModel : optionModelList) {
            // Any tag other than VALUE_TYPE_STRING is written with setInteger.
            if (videoOptionModel.getValueType() == VideoOptionModel.VALUE_TYPE_STRING) {
                avOptions.setString(videoOptionModel.getName(), videoOptionModel.getValueString());
            } else {
                avOptions.setInteger(videoOptionModel.getName(), videoOptionModel.getValueInt());
            }
        }
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    /**
     * 日志级别
     * @return loglevel
     */
    public static int getLogLevel() {
        return logLevel;
    }

    /**
     *
     * @param logLevel 日志级别
     */
    public static void setLogLevel(int logLevel) {
        IJKPlayerManager.logLevel = logLevel;
    }
}
