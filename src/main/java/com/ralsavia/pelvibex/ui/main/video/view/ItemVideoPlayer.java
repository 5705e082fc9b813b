/*
 * Extends StandardVideoPlayer into a list-item player with a mute button. Inline, it hides the
 * bottom bar, the fullscreen button and the top bar and keeps the large start button visible. In
 * fullscreen, those widgets are left to the base class. The mute flag lives in the shared
 * VideoManager instance, so the toggle and the icon refresh read and write that state rather than
 * a field on this view. Visibility callbacks end in checkMultiplePlayer, which starts, resumes or
 * pauses playback based on whether this view is shown, whether its play position matches the
 * visible position, and the current state.
 */
package com.ralsavia.pelvibex.ui.main.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvibex.customijkplayer.video.StandardVideoPlayer;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.ralsavia.common.utils.DensityUtil;
import com.ralsavia.pelvibex.R;

public class ItemVideoPlayer extends StandardVideoPlayer {
    public static final String TAG = "ItemVideoPlayer";
    /**
     * Found by id btn_mute in initView. translateMuteView, updateMuteState and the click path use
     * it without a null check, so they need initView to have run.
     */
    protected ImageView mMuteBtn;
    private boolean isFullScreenState;

    public ItemVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ItemVideoPlayer(Context context) {
        super(context);
    }

    public ItemVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes 0, false, false and null for the base overload's other arguments; any value the base
     * setUp returns is dropped.
     */
    public void setUp(String videoUrl, Object... objects) {
        this.setUp(videoUrl, 0, false, false, null, objects);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain a view with id btn_mute, because initView looks it up and
        // dereferences it at once.
        return R.layout.item_video_player;
    }

    @Override
    protected void initView(Context context) {
        // Base initialisation runs first; the fullscreen button check and the btn_mute lookup
        // below come after it.
        super.initView(context);
        setTag(TAG);
        // A fullscreen copy hides the fullscreen button, while an inline player shows it with the
        // icon from getEnlargeImageRes.
        if (mFullscreenButton != null) {
            if (isIfCurrentIsFullscreen()) {
                setVisibility(mFullscreenButton, GONE);
            } else {
                setVisibility(mFullscreenButton, VISIBLE);
                mFullscreenButton.setImageResource(getEnlargeImageRes());
            }
        }
        mMuteBtn = findViewById(R.id.btn_mute);
        mMuteBtn.setOnClickListener(this);
        // A fullscreen player forces mute off, which writes false into the shared VideoManager
        // flag. An inline player only redraws the icon from the current state.
        if (isIfCurrentIsFullscreen()) {
            mute(false);
        } else {
            updateMuteState();
        }
        translateMuteView();
    }

    /**
     * 调整静音按钮位置
     */
    protected void translateMuteView() {
        // Fresh WRAP_CONTENT params are built on each call, so margins from an earlier call do not
        // carry over. The right margin is always set. Fullscreen then pins the button top-right
        // with a top margin, and inline pins it bottom-right with a bottom margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.getDimen(getContext(), 10);
        if (isIfCurrentIsFullscreen()) {
            lp.topMargin = DensityUtil.getDimen(getContext(), 20);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            lp.bottomMargin = DensityUtil.getDimen(getContext(), 10);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        mMuteBtn.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs for every view first; the mute toggle happens afterwards, and
        // only for the btn_mute id.
        super.onClick(v);

        if (v.getId() == R.id.btn_mute) {
            clickMute();
        }
    }

    /**
     * Reads isMute from VideoManager and passes the opposite to mute, which writes the flag and
     * redraws the icon; for example, isMute true leads to mute(false).
     */
    protected void clickMute() {
        boolean mute = VideoManager.instance().isMute();
        mute(!mute);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // The mute button is hidden in the normal and complete states and shown in the playing,
        // pause and buffering states below; the preparing states leave it as it was.
        setVisibility(mMuteBtn, GONE);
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
        // Inline only: the Show variants hide the bottom container, the fullscreen button and the
        // top container, and keep the large start button visible.
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomContainer, GONE);
            setVisibility(mFullscreenButton, GONE);
            setVisibility(mLargeStartButton, VISIBLE);
            setVisibility(mTopContainer, GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setVisibility(mMuteBtn, GONE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // The Clear variants hide the bottom progress bar rather than the bottom container, and
        // otherwise match the Show variants.
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomProgressBar, GONE);
            setVisibility(mLargeStartButton, VISIBLE);
            setVisibility(mTopContainer, GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomContainer, GONE);
            setVisibility(mFullscreenButton, GONE);
            setVisibility(mLargeStartButton, VISIBLE);
            setVisibility(mTopContainer, GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomProgressBar, GONE);
            setVisibility(mLargeStartButton, VISIBLE);
            setVisibility(mTopContainer, GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomContainer, GONE);
            setVisibility(mFullscreenButton, GONE);
            setVisibility(mLargeStartButton, VISIBLE);
            setVisibility(mTopContainer, GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (!isIfCurrentIsFullscreen()) {
            setVisibility(mBottomProgressBar, GONE);
            setVisibility(mLargeStartButton, VISIBLE);
            setVisibility(mTopContainer, GONE);
        }
        setVisibility(mMuteBtn, VISIBLE);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The bottom progress bar is hidden after the base class has hidden its own widgets.
        setVisibility(mBottomProgressBar, GONE);
    }

    @Override
    public void updateStartImage() {
        // Icons depend on the raw mCurrentState value. State 2 gets pause icons and every other
        // state gets play icons. States 2 and 7 hide the large start button, and the rest show it
        // only for state 0 when inline. mStartButton and mLargeStartButton are cast to ImageView,
        // so the layout must supply ImageViews.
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

    /**
     * 设置是否需要静音
     *
     * @param mute
     */
    public void mute(boolean mute) {
        // The flag is written before the redraw, so updateMuteState sees it; only this view's
        // button is redrawn.
        VideoManager.instance().setNeedMute(mute);
        updateMuteState();
    }

    /**
     * 更新静音按钮状态
     */
    public void updateMuteState() {
        // The icon follows VideoManager.isMute: ic_mute when true, ic_volume when false.
        if (VideoManager.instance().isMute()) {
            mMuteBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_mute));
        } else {
            mMuteBtn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_volume));
        }
    }

    @Override
    public boolean isIfCurrentIsFullscreen() {
        return super.isIfCurrentIsFullscreen();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Every window visibility change, and through onVisibilityChanged every view visibility
        // change, runs the start/pause check.
        checkMultiplePlayer(visibility);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    protected void checkMultiplePlayer(int visibility) {
        // Returns early in fullscreen, or within 2000 ms of CLICK_QUIT_FULLSCREEN_TIME. For
        // example, a call 1500 ms after returns, while one 2500 ms after goes on.
        if (isIfCurrentIsFullscreen() || System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < 2000)
            return;
        if (visibility == View.VISIBLE && isShown()) {
            // Only a player with data sources whose getPlayPosition equals getVisiblePosition
            // acts. States 1 and 3 are left alone, state 0 calls startPlayLogic, and any other
            // state calls onVideoResume.
            if (hasDataSources() && getPlayPosition() == getVisiblePosition()) {

                if (mCurrentState == 1 || mCurrentState == 3) {
                    return;
                }
                if (mCurrentState == 0) {
                    startPlayLogic();
                } else {
                    onVideoResume();
                }
            }
        } else {
            // When not visible or not shown, playback is paused only from state 2.
            if (mCurrentState == 2) {
                onVideoPause();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Sends the view's own visibility into the window-visibility path, so hiding this view or
        // an ancestor runs the same check.
        onWindowVisibilityChanged(visibility);
    }

    protected boolean isVisibility() {
        boolean canSee = false;
        Rect rect = new Rect();
        // True only when getGlobalVisibleRect reports on-screen area at least as wide and tall as
        // the measured size, so a partly clipped view yields false.
        boolean shown = getGlobalVisibleRect(rect);
        if (shown && rect.width() >= getMeasuredWidth() && rect.height() >= getMeasuredHeight()) {
            return !canSee;
        }
        return canSee;
    }
}
