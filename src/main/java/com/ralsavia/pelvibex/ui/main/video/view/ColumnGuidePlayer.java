/*
 * A video player view for list items that sends every playback, mute, fullscreen-exit and release
 * call to a MultipleManager instance chosen by getKey, so each key gets its own manager. When
 * preparation finishes while the state is still preparing, it fires the prepared callback and
 * mutes, so playback starts silent. Outside fullscreen, the UI-state overrides keep the inherited
 * behaviour but strip the controls down to the large start button. The mute button stays visible
 * in every one of those states. updateStartImage sets the pause or play icons from the current
 * state.
 */
package com.ralsavia.pelvibex.ui.main.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvibex.customijkplayer.utils.Debuger;
import com.pelvibex.customijkplayer.video.VideoViewBridge;
import com.pelvibex.customijkplayer.video.manager.MultipleManager;
import com.ralsavia.pelvibex.R;

/*
 * 视频播放控件封装的播放器
 */

public class ColumnGuidePlayer extends ItemVideoPlayer {

    /**
     * Prefix of the derived key in getKey, so changing it changes which manager entry unkeyed
     * players use.
     */
    public static final String TAG = "ItemVideoPlayer";

    /**
     * Explicit manager key set through setKey; getKey ignores it while it is null or empty.
     */
    private String mPlayerKey;

    public ColumnGuidePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ColumnGuidePlayer(Context context) {
        super(context);
    }

    public ColumnGuidePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, Object... objects) {
        // Forwards to the longer setUp overload with fixed values for its extra parameters,
        // passing the caller's objects through unchanged.
        setUp(url, 0, false, false, null, objects);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_guide_player;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The inherited handling may already have moved the state on; in that case the callback,
        // flags and muting below are skipped.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }

        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onPrepared");
            mVideoAllCallBack.onPrepared(mUrl, mObjects);
        }

        mHadPlay = true;
        // Muting through the keyed manager also redraws the mute icon, so the video begins silent
        // until the user toggles it.
        mute(true);
    }

    //静音按钮位置保持不变
    @Override
    protected void translateMuteView() {
    }

    @Override
    public VideoViewBridge getVideoManager() {
        return MultipleManager.getMultipleManager(getKey());
    }

    @Override
    protected boolean backFromFull(Context context) {
        return MultipleManager.backFromWindowFull(context, getKey());
    }


    @Override
    protected void releaseVideos() {
        MultipleManager.release(getKey());
    }

    /**
     * This key selects the MultipleManager instance used for playback, mute, fullscreen exit and
     * release. Changing it through setKey, or changing the position or tag while no key is set,
     * during playback sends those calls to a different manager.
     */
    public String getKey() {
        if (TextUtils.isEmpty(mPlayerKey)) {
            // Built from the current position and tag on each call; an empty key counts as unset.
            // Position 3 with tag "list" gives "ItemVideoPlayer3list".
            return TAG + mPlayPosition + mPlayTag;
        }
        return mPlayerKey;
    }

    /**
     * A non-empty value overrides the key derived from position and tag; null or empty restores
     * the derived key.
     */
    public void setKey(String mMediaPlayerKey) {
        this.mPlayerKey = mMediaPlayerKey;
    }

    @Override
    protected void clickMute() {
        // Toggles against the manager's stored flag rather than the icon; mute then brings the
        // icon back in line.
        mute(!getVideoManager().isMute());
    }

    @Override
    public void mute(boolean mute) {
        // The flag lives on the manager for this key, so players sharing a key share mute state.
        getVideoManager().setNeedMute(mute);
        updateMuteState();
    }

    @Override
    public void updateMuteState() {
        // Reads the flag from the manager instead of a local field, so the icon matches whatever
        // the keyed manager holds.
        if (getVideoManager().isMute()) {
            mMuteBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_mute));
        } else {
            mMuteBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_volume));
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    protected void changeUiToPrepareingShow() {
        super.changeUiToPrepareingShow();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Inside fullscreen the inherited layout is left as it is; in the list view only the large
        // start button stays among these controls.
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomContainer, View.GONE);
            setVisibility(mFullscreenButton, View.GONE);
            setVisibility(mLargeStartButton, View.VISIBLE);
            setVisibility(mTopContainer, View.GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (!isIfCurrentIsFullscreen()) {
            // The clear states also hide the thin bottom progress bar, leaving the large button
            // and mute control.
            setVisibility(mBottomProgressBar, View.GONE);
            setVisibility(mLargeStartButton, View.VISIBLE);
            setVisibility(mTopContainer, View.GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomProgressBar, View.GONE);
            setVisibility(mLargeStartButton, View.VISIBLE);
            setVisibility(mTopContainer, View.GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomContainer, View.GONE);
            setVisibility(mFullscreenButton, View.GONE);
            setVisibility(mLargeStartButton, View.VISIBLE);
            setVisibility(mTopContainer, View.GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomProgressBar, View.GONE);
            setVisibility(mLargeStartButton, View.VISIBLE);
            setVisibility(mTopContainer, View.GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The bottom progress bar is hidden here too, whatever the inherited method does with it.
        setVisibility(mBottomProgressBar, View.GONE);
    }

    @Override
    public void updateStartImage() {
        // The casts below need both start buttons to be ImageViews in item_video_guide_player;
        // while playing, both show pause icons and the large one is hidden.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setVisibility(mLargeStartButton, View.GONE);
            if (mStartButton != null) {
                ((ImageView) mStartButton).setImageResource(R.mipmap.video_pause_normal);
            }
            if (mLargeStartButton != null) {
                ((ImageView) mLargeStartButton).setImageResource(R.mipmap.ic_large_pause);
            }
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            // On error the large button is hidden, yet both buttons still get play icons.
            setVisibility(mLargeStartButton, View.GONE);
            if (mStartButton != null) {
                ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_normal);
            }
            if (mLargeStartButton != null) {
                ((ImageView) mLargeStartButton).setImageResource(R.mipmap.ic_large_start);
            }
        } else {
            // In the remaining states the large button is shown again only in the normal state
            // outside fullscreen; the other states leave its visibility unchanged.
            if (mCurrentState == CURRENT_STATE_NORMAL && !isIfCurrentIsFullscreen()) {
                setVisibility(mLargeStartButton, View.VISIBLE);
            }
            if (mStartButton != null) {
                ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_normal);
            }
            if (mLargeStartButton != null) {
                ((ImageView) mLargeStartButton).setImageResource(R.mipmap.ic_large_start);
            }
        }
    }
}
