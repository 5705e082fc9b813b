/*
 * Standalone StandardVideoPlayer with a mute button that reads and writes the need-mute flag on
 * the shared VideoManager instance. Its setUp overload starts the control-dismiss timer right
 * after loading the URL. The normal-state UI only recolours the bottom container instead of
 * running the base normal-state changes. Start and pause icons are picked from mCurrentState.
 */
package com.ralsavia.pelvibex.ui.main.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvibex.customijkplayer.video.StandardVideoPlayer;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.ralsavia.pelvibex.R;

public class SingleVideoPlayer extends StandardVideoPlayer {
    /**
     * Found in initView; updateMuteImage and the click path use it without a null check, so
     * initView must have run.
     */
    protected ImageView mMuteBtn;

    public SingleVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SingleVideoPlayer(Context context) {
        super(context);
    }

    public SingleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String videoUrl, Object... objects) {
        this.setUp(videoUrl, 0, false, false, null, objects);
        // Runs after the base setUp returns, on every call of this overload.
        startDismissControlViewTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_single_player;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mMuteBtn = findViewById(R.id.btn_mute);
        mMuteBtn.setOnClickListener(this);
        // Set from the shared flag at setup, so a new player shows a mute state chosen by another
        // player.
        updateMuteImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.btn_mute) {
            clickMute();
        }
    }

    protected void clickMute() {
        // Reads isNeedMute, the same flag mute writes. For example, true leads to mute(false),
        // which shows ic_volume.
        boolean mute = VideoManager.instance().isNeedMute();
        mute(!mute);
    }

    @Override
    protected void changeUiToNormal() {
        // No super call, so no base normal-state changes run; only a present bottom container gets
        // the translucent colour.
        if(mBottomContainer != null) {
            mBottomContainer.setBackgroundColor(getResources().getColor(R.color.translucent));
        }
    }

    @Override
    public void updateStartImage() {
        // State 2 shows pause icons and hides the large button. State 7 shows play icons and hides
        // it. Other states show play icons, and show the large button only for state 0 when
        // inline.
        if (mCurrentState == 2) {
            setVisibility(mLargeStartButton, GONE);
            if (mStartButton != null) {
                ((ImageView) mStartButton).setImageResource(R.mipmap.video_pause_normal);
            }
            if (mLargeStartButton != null) {
                ((ImageView) mLargeStartButton).setImageResource(R.mipmap.ic_large_pause);
            }

        } else if (mCurrentState == 7) {
            setVisibility(mLargeStartButton, GONE);
            if (mStartButton != null) {
                ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_normal);
            }
            if (mLargeStartButton != null) {
                ((ImageView) mLargeStartButton).setImageResource(R.mipmap.ic_large_start);
            }
        } else {
            if (mCurrentState == 0 && !isIfCurrentIsFullscreen()) {
                setVisibility(mLargeStartButton, VISIBLE);
            }
            if (mStartButton != null) {
                ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_normal);
            }
            if (mLargeStartButton != null) {
                ((ImageView) mLargeStartButton).setImageResource(R.mipmap.ic_large_start);
            }
        }
    }

    protected void updateMuteImage() {
        boolean mute = VideoManager.instance().isNeedMute();
        if (mute) {
            mMuteBtn.setImageResource(R.mipmap.ic_mute);
        } else {
            mMuteBtn.setImageResource(R.mipmap.ic_volume);
        }
    }

    /**
     * 设置是否需要静音
     *
     * @param mute
     */
    public void mute(boolean mute) {
        // Writes the shared flag first so that updateMuteImage reads the new value.
        VideoManager.instance().setNeedMute(mute);
        updateMuteImage();
    }

}
