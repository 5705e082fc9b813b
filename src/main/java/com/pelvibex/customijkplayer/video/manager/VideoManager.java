/*
 * Owns one player kernel at a time and forwards its prepared, completion, seek, error and info
 * callbacks to the current listener, dropping them when none is set. prepare frees any previous
 * kernel, builds a new one with the pending options, re-attaches the remembered surface and mute
 * flag, then starts asynchronous preparation. The surface and mute flag outlive each kernel, so a
 * view set up before prepare still gets picture and mute. Tag, position, last state, last listener
 * and video size are only stored here for the view layer to read and write.
 */
package com.pelvibex.customijkplayer.video.manager;

import android.os.Message;
import android.view.Surface;

import com.pelvibex.customijkplayer.PelvibexMedia;
import com.pelvibex.customijkplayer.listener.MediaPlayerListener;
import com.pelvibex.customijkplayer.model.DataModel;
import com.pelvibex.customijkplayer.model.VideoOptionModel;
import com.pelvibex.customijkplayer.player.IJKPlayerManager;
import com.pelvibex.customijkplayer.player.IPlayerManager;
import com.pelvibex.customijkplayer.video.VideoViewBridge;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.util.List;
import java.util.Map;

/**
 * 播放器管理：持有唯一的播放器内核，把内核的回调转给当前的播放界面（listener）。
 * All calls and callbacks are on the main thread.
 */
public class VideoManager implements VideoViewBridge, PLOnPreparedListener, PLOnCompletionListener,
        PLOnSeekCompleteListener, PLOnErrorListener, PLOnInfoListener {

    /**
     * Created lazily by instance(); managers made by subclasses are separate objects and are never
     * stored here.
     */
    private static VideoManager videoManager;

    private IPlayerManager playerManager;
    /**
     * Used by one prepare only, then cleared, so later prepares get null unless new options are
     * set.
     */
    private List<VideoOptionModel> optionModelList;
    /**
     * The surface last given to setDisplay; kept so each new kernel in prepare can be attached to
     * it, and cleared only when that same surface is released.
     */
    private Surface surface;

    private MediaPlayerListener listener;
    private MediaPlayerListener lastListener;
    private String playTag = "";
    /**
     * Starts at -22 and changes only through setPlayPosition; this class never reads it.
     */
    private int playPosition = -22;
    private int lastState;
    private int currentVideoWidth;
    private int currentVideoHeight;
    /**
     * Survives kernel replacement; prepare pushes it into every new kernel.
     */
    private boolean needMute;

    protected VideoManager() {
    }

    public static synchronized VideoManager instance() {
        if (videoManager == null) {
            videoManager = new VideoManager();
        }
        return videoManager;
    }

    /**
     * 下次 prepare 时附加给内核的参数
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    /**
     * 是否有播放器内核实例
     */
    public boolean hasInstance() {
        return getMediaPlayer() != null;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean living, boolean loop, float speed) {
        // Freeing first means at most one kernel exists; the size is reset to 0 so the previous
        // video's dimensions are not reported for the new one.
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        IJKPlayerManager manager = new IJKPlayerManager();
        Message msg = Message.obtain();
        msg.obj = new DataModel(url, mapHeadData, loop, speed, living);
        manager.initVideoPlayer(PelvibexMedia.getApplicationContext(), msg, optionModelList);
        // Cleared so a later prepare without a new setOptionModelList call passes null options.
        optionModelList = null;
        playerManager = manager;
        PLMediaPlayer mediaPlayer = manager.getMediaPlayer();
        playerManager.setNeedMute(needMute);
        // All five callbacks are registered before prepareAsync, so each has a receiver before
        // preparation starts.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Re-applies a surface set before this prepare, e.g. by a view created while no kernel
        // existed.
        if (surface != null) {
            showDisplay(surface);
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        // Without a kernel showDisplay does nothing, but the stored surface is attached at the
        // next prepare.
        showDisplay(surface);
    }

    @Override
    public void releaseSurface(Surface surface) {
        if (surface == null) {
            return;
        }
        // Only the current surface is detached from the kernel; any other surface passed in is
        // released while the current one stays attached.
        if (surface == this.surface) {
            this.surface = null;
            showDisplay(null);
        }
        surface.release();
    }

    private void showDisplay(Surface surface) {
        // Nothing to attach to before the first prepare or after releaseMediaPlayer.
        if (playerManager == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = surface;
        playerManager.showDisplay(msg);
    }

    @Override
    public void onPrepared(int preparedTime) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        if (listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public void onSeekComplete() {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
        // Returns true whether or not a listener received the error.
        return true;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (listener != null) {
            listener.onInfo(what, extra);
        }
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int currentVideoWidth) {
        this.currentVideoWidth = currentVideoWidth;
    }

    @Override
    public void setCurrentVideoHeight(int currentVideoHeight) {
        this.currentVideoHeight = currentVideoHeight;
    }

    @Override
    public int getLastState() {
        return lastState;
    }

    @Override
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    @Override
    public MediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setLastListener(MediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public MediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public PLMediaPlayer getMediaPlayer() {
        // Null before the first prepare and after releaseMediaPlayer, which also makes hasInstance
        // false.
        return playerManager == null ? null : playerManager.getMediaPlayer();
    }

    @Override
    public boolean isMute() {
        return needMute;
    }

    /**
     * 全局静音设置，和 isMute 是同一个值
     */
    public boolean isNeedMute() {
        return needMute;
    }

    @Override
    public void setNeedMute(boolean needMute) {
        // Stored even without a kernel so the next prepare applies it.
        this.needMute = needMute;
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is not stored: without a kernel it is dropped, and prepare takes its speed
        // from its own argument.
        if (playerManager != null) {
            playerManager.setSpeed(speed);
        }
    }
}
