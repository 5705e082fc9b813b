/*
 * Builds the standard controls on top of VideoPlayer: initView finds the title bar, start buttons,
 * spinner, cover, lock and free-trial views, and setStateAndUi maps each playback state to a
 * changeUiTo method that sets every control's visibility. Clicks arrive in onClick and go to
 * clickStartIcon for start, pause and resume, to clickBlank to show or hide controls, or to the
 * full-screen and lock toggles. mHandler carries one auto-hide task, restarted on each show. A
 * receiver registered while attached keeps mNetSate current, and an open function panel in
 * mFunctionListDialog keeps the controls from hiding.
 */
package com.pelvibex.customijkplayer.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.listener.IControllerBuilder;
import com.pelvibex.customijkplayer.listener.StandardMediaAllCallBackListener;
import com.pelvibex.customijkplayer.model.VideoOptionModel;
import com.pelvibex.customijkplayer.utils.NetWorkState;
import com.pelvibex.customijkplayer.utils.NetworkUtils;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.pelvibex.customijkplayer.view.dialog.ControllerBuilder;
import com.pili.pldroid.player.PLMediaPlayer;
import com.ralsavia.common.dialog.CustomDialog;

import java.util.Collections;

/**
 * 标准播放器界面：顶部标题栏、底部控制栏、开始按钮、加载中、封面、锁屏、全屏，以及右侧的功能面板。
 * <p>
 * The controls hide themselves 2.5 s after they are shown while playing; a tap on the picture
 * shows or hides them.
 */
public abstract class StandardVideoPlayer extends VideoPlayer implements CustomDialog.DialogEventCallBack {

    /**
     * Each startDismissControlViewTimer call restarts the whole 2.5 s, so controls hide 2.5 s
     * after the last show or touch of the bottom bar.
     */
    private static final int DISMISS_CONTROL_DELAY_MS = 2500;

    /**
     * prepareVideo(int) 的参数在内核参数中的名字
     */
    private static final String OPTION_PREPARE_MODE = "prepare-mode";

    /**
     * Found by id in initView; any of these is null when the layout lacks the id, so direct calls
     * on them are guarded by null checks.
     */
    protected ViewGroup mTopContainer;
    protected View mBackButton;
    protected ImageView mFullscreenButton;
    protected View mLargeStartButton;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected ImageView mLockScreen;
    protected View mFreeView;
    protected TextView mFreeTipsTextView;
    protected TextView mFreeVideoBtn;
    protected TextView mDlnaTipsView;
    /**
     * Created on first use by updatePauseCover; setStateAndUi hides it in every state except
     * pause.
     */
    private ImageView mPauseCoverView;
    /**
     * Placed over the picture by setAudioRenderView and shown only while mAudioMode is true.
     */
    private View mAudioRenderView;

    /**
     * initView does not look these six views up, so they stay null unless a subclass assigns them;
     * setVisibility and the getters then see null.
     */
    protected View mMenuBtn;
    protected View mShareButton;
    protected TextView mSwitchDefinitionButton;
    protected TextView mPromotionTextView;
    protected TextView mChangeSetButton;
    protected ImageView mCheckButton;

    protected StandardMediaAllCallBackListener mStandardVideoAllCallBack;
    /**
     * Set while the function panel is open and cleared by dismiss(); while set, dismissControls
     * does not hide the controls.
     */
    protected CustomDialog mFunctionListDialog;
    protected Object mFunctionSetData;

    protected String mAudioUrl;
    protected String mSourceName;
    protected int mSourcePosition;
    protected boolean mIsFavorite;
    protected boolean mAudioMode;
    /**
     * Together with mIfCurrentIsFullscreen, decides through showLock whether the state layouts
     * show the lock button.
     */
    protected boolean mNeedLockFull;
    /**
     * While true, taps only toggle the lock button, buffering uses the clear layouts, and
     * getLockCurScreen reports it to callers such as OrientationUtils.
     */
    protected boolean mLockCurScreen;
    /**
     * Set in initView, again on each attach and on each connectivity broadcast.
     */
    protected NetWorkState mNetSate;

    /**
     * Kept as one instance so removeCallbacks can find and drop a pending hide.
     */
    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            dismissControls();
        }
    };

    /**
     * Registered on the application context in onAttachedToWindow and unregistered in
     * onDetachedFromWindow; these must stay paired, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mNetSate = NetworkUtils.getNetWorkState(context);
        }
    };

    public StandardVideoPlayer(Context context) {
        super(context);
    }

    public StandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // The superclass must build its views first; mBottomContainer and mStartButton, used below
        // and in the layouts, come from it.
        super.initView(context);
        mTopContainer = (ViewGroup) findViewById(R.id.layout_top);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        mLargeStartButton = findViewById(R.id.largeStartBtn);
        mLoadingProgressBar = findViewById(R.id.loading);
        mBottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        mThumbImageViewLayout = (ViewGroup) findViewById(R.id.thumb);
        mLockScreen = (ImageView) findViewById(R.id.lock_screen);
        mFreeView = findViewById(R.id.layout_free);
        mFreeTipsTextView = (TextView) findViewById(R.id.text_free_tips);
        mFreeVideoBtn = (TextView) findViewById(R.id.text_free_buy);
        mDlnaTipsView = (TextView) findViewById(R.id.text_dlna_tips);
        mNetSate = NetworkUtils.getNetWorkState(context);

        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
            // The icon depends on mIfCurrentIsFullscreen at build time, so a player created
            // already full screen shows the shrink icon; getEnlargeImageRes lets a subclass pick
            // the enlarge icon.
            mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? R.mipmap.video_shrink : getEnlargeImageRes());
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
        }
        if (mLargeStartButton != null) {
            mLargeStartButton.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(this);
        }
        if (mBottomContainer != null) {
            // A click on the bottom bar itself only restarts the hide timer, so touching the bar
            // keeps the controls up.
            mBottomContainer.setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read again on attach, because connectivity broadcasts were not received while detached.
        mNetSate = NetworkUtils.getNetWorkState(getContext());
        getContext().getApplicationContext().registerReceiver(mNetReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getApplicationContext().unregisterReceiver(mNetReceiver);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The pause cover is hidden before the switch for every state but pause, so resuming or
        // stopping always shows the live picture.
        if (mPauseCoverView != null && state != CURRENT_STATE_PAUSE) {
            mPauseCoverView.setVisibility(GONE);
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                // With the screen locked, buffering shows only the spinner and the thin bottom
                // progress bar.
                if (mLockCurScreen) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_END:
                // For a non-live stream the state goes back to PLAYING; a live stream stays in
                // BUFFERING_END, which updateStartImage, clickStartIcon, showControls and
                // dismissControls all handle like PLAYING.
                if (!mLiving) {
                    mCurrentState = CURRENT_STATE_PLAYING;
                }
                if (mLockCurScreen) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                    startDismissControlViewTimer();
                }
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                // Set to full at completion whatever progress was last reported.
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                break;
            case CURRENT_STATE_ERROR:
                // The hide timer is left alone here; if one is pending it still fires, and
                // dismissControls has no ERROR case, so nothing changes.
                changeUiToError();
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ start

    /**
     * 开始播放：空闲、出错或播完时开始（移动网络下先提示），暂停时继续
     */
    @Override
    public void startPlay() {
        // An empty or null url shows a toast and starts nothing.
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(getContext(), "无效的播放地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Preparing, playing and buffering fall to default, so calling startPlay again while
        // playing does nothing.
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                // On the dialog path nothing starts here; what follows is decided by
                // showWifiDialog.
                if (needWifiTip()) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            default:
                break;
        }
    }

    @Override
    public void startPlayLogic() {
        // The hide timer is armed right away, so the preparing controls clear 2.5 s later even
        // before playback begins.
        prepareVideo();
        startDismissControlViewTimer();
    }

    /**
     * Prepares with one more option for the player, named {@link #OPTION_PREPARE_MODE}.
     */
    protected void prepareVideo(int prepareMode) {
        // Only a VideoManager receives the option, as a one-element immutable list; with any other
        // bridge the mode is ignored and the media is prepared without it.
        VideoViewBridge manager = getVideoManager();
        if (manager instanceof VideoManager) {
            ((VideoManager) manager).setOptionModelList(
                    Collections.singletonList(new VideoOptionModel(OPTION_PREPARE_MODE, prepareMode)));
        }
        prepareMedia();
    }

    private boolean needWifiTip() {
        // Local sources need no warning: a url starting with "file" or "/" skips it, so
        // /sdcard/a.mp4 plays at once on mobile data, while an http url shows the dialog when
        // mNeedShowWifiTip is set and Wi-Fi is not connected, Ethernet included. mUrl must be
        // non-null, which both callers check first.
        return mNeedShowWifiTip && !mUrl.startsWith("file") && !mUrl.startsWith("/")
                && !VideoConfig.isWifiConnected(getContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.startBtn || id == R.id.largeStartBtn) {
            clickStartIcon();
        } else if (id == R.id.fullscreen) {
            // The host hears of the click before the toggle, so it still sees the old
            // mIfCurrentIsFullscreen.
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickFull();
            }
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (id == R.id.back) {
            // Back first leaves window full screen when the player has been moved into the content
            // view; only otherwise is the host's onClickBack called.
            if (isInWindowFull()) {
                backFromFull(getContext());
            } else if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickBack();
            }
        } else if (id == R.id.lock_screen) {
            lockTouchLogic();
        } else if (id == R.id.thumb) {
            // In NORMAL and AUTO_COMPLETE the cover works as a start button; in any other state a
            // tap on it acts as a tap on the picture.
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                clickStartIcon();
            } else {
                clickBlank();
            }
        } else if (id == R.id.surface_container) {
            clickBlank();
        } else if (id == R.id.layout_bottom) {
            startDismissControlViewTimer();
        }
    }

    /**
     * Unlike startPlay, AUTO_COMPLETE here restarts without the Wi-Fi check, and pause and resume
     * call the PLMediaPlayer directly instead of going through onVideoResume.
     */
    private void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(getContext(), "无效的播放地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetched once for both branches below; they return without effect when it is null or
        // isCurrentMediaListener() is false.
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (needWifiTip()) {
                    showWifiDialog();
                } else {
                    startButtonLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_END:
                if (mediaPlayer == null || !isCurrentMediaListener()) {
                    return;
                }
                mCurrentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                // PAUSE cancels the hide timer and shows the pause controls and frame cover, so
                // the controls stay until the user resumes.
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        mVideoAllCallBack.onClickPauseFullscreen(mUrl, mObjects);
                    } else {
                        mVideoAllCallBack.onClickPause(mUrl, mObjects);
                    }
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mediaPlayer == null || !isCurrentMediaListener()) {
                    return;
                }
                // Resume callbacks fire before start(), while pause callbacks fire after pause(),
                // so on both the host sees mCurrentState as PAUSE.
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        mVideoAllCallBack.onClickResumeFullscreen(mUrl, mObjects);
                    } else {
                        mVideoAllCallBack.onClickResume(mUrl, mObjects);
                    }
                }
                mediaPlayer.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                startButtonLogic();
                break;
            default:
                break;
        }
    }

    /**
     * A tap on the picture shows the controls when they are hidden and hides them when shown.
     */
    private void clickBlank() {
        // The host is told of every tap, even while the screen is locked.
        if (mStandardVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mStandardVideoAllCallBack.onClickBlankFullscreen(mUrl, mObjects);
            } else {
                mStandardVideoAllCallBack.onClickBlank(mUrl, mObjects);
            }
        }
        // Locked, only the lock button toggles, e.g. from GONE to VISIBLE, and the other controls
        // stay hidden.
        if (mLockCurScreen) {
            setVisibility(mLockScreen, mLockScreen != null && mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        // The bottom bar's visibility stands for all the controls; with no bottom bar the tap
        // always shows them.
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            dismissControls();
        } else {
            showControls();
        }
    }

    /**
     * Applies the current state's show layout and arms the hide timer; NORMAL and ERROR return
     * before the timer, so their layouts do not auto-hide.
     */
    private void showControls() {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingShow();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_END:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                return;
        }
        startDismissControlViewTimer();
    }

    private void dismissControls() {
        // Skipped while the seek bar is dragged or the function panel is open; the timer is not
        // re-armed then, so the controls stay up until onStopTrackingTouch, a tap, or another
        // show.
        if (mTouchingProgressBar || mFunctionListDialog != null) {
            return;
        }
        // NORMAL and ERROR have no clear layout and are left as they are.
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_END:
                changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseClear();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteClear();
                break;
            default:
                break;
        }
    }

    private void lockTouchLogic() {
        // Locking hides everything but the thin progress bar and the lock button; unlocking shows
        // the current state's controls and restarts the hide timer. A pending hide is not
        // cancelled on lock, and when it fires the state's clear layout also hides the lock
        // button, which the next tap brings back.
        mLockCurScreen = !mLockCurScreen;
        if (mLockScreen != null) {
            mLockScreen.setImageResource(mLockCurScreen ? R.mipmap.video_lock : R.mipmap.video_unlock);
        }
        if (mLockCurScreen) {
            hideAllWidget();
            setVisibility(mLockScreen, VISIBLE);
        } else {
            showControls();
        }
    }

    // ------------------------------------------------------------------ controls timer

    protected void startDismissControlViewTimer() {
        // Cancelling first keeps at most one hide pending, so each call moves the hide to 2.5 s
        // from now.
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY_MS);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // The controls stay up while the seek bar is dragged; onStopTrackingTouch arms the full
        // delay again.
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        startDismissControlViewTimer();
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // While the user drags, the thin bar keeps its value and follows playback again
        // afterwards; a secondary progress of 0 leaves the last buffered mark, which only
        // resetProgressAndTime clears.
        if (mBottomProgressBar != null && !mTouchingProgressBar) {
            mBottomProgressBar.setProgress(progress);
            if (secProgress > 0) {
                mBottomProgressBar.setSecondaryProgress(secProgress);
            }
        }
    }

    @Override
    protected void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
    }

    // ------------------------------------------------------------------ state UI

    protected void changeUiToNormal() {
        // Idle layout: title, both start buttons and cover show, the bottom bar and spinner are
        // invisible, and the lock button shows only in full screen with mNeedLockFull.
        setVisibility(mTopContainer, VISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        setVisibility(mStartButton, VISIBLE);
        setVisibility(mLargeStartButton, VISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, VISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, showLock() ? VISIBLE : GONE);
        updateStartImage();
    }

    /**
     * Preparing shows the title, bottom bar and spinner while hiding both start buttons, the cover
     * and the lock button.
     */
    protected void changeUiToPrepareingShow() {
        setVisibility(mTopContainer, VISIBLE);
        setVisibility(mBottomContainer, VISIBLE);
        setVisibility(mStartButton, INVISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mLoadingProgressBar, VISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, GONE);
    }

    /**
     * Leaves mLoadingProgressBar untouched, so the spinner shown while preparing stays up when the
     * other controls hide.
     */
    protected void changeUiToPrepareingClear() {
        setVisibility(mTopContainer, INVISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        setVisibility(mStartButton, INVISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, GONE);
    }

    protected void changeUiToPlayingShow() {
        setVisibility(mTopContainer, VISIBLE);
        setVisibility(mBottomContainer, VISIBLE);
        setVisibility(mStartButton, VISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, showLock() ? VISIBLE : GONE);
        updateStartImage();
    }

    /**
     * The shared clear layout plus the thin bottom progress bar, so progress stays visible while
     * the controls are hidden.
     */
    protected void changeUiToPlayingClear() {
        changeUiToClear();
        setVisibility(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        setVisibility(mTopContainer, VISIBLE);
        setVisibility(mBottomContainer, VISIBLE);
        setVisibility(mStartButton, VISIBLE);
        setVisibility(mLargeStartButton, VISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, showLock() ? VISIBLE : GONE);
        updateStartImage();
        // Both pause layouts refresh the frame cover, so it is taken again whenever the pause
        // controls are shown or hidden.
        updatePauseCover();
    }

    protected void changeUiToPauseClear() {
        changeUiToClear();
        setVisibility(mBottomProgressBar, VISIBLE);
        updatePauseCover();
    }

    protected void changeUiToPlayingBufferingShow() {
        // The lock button is left as it was, unlike the other show layouts.
        setVisibility(mTopContainer, VISIBLE);
        setVisibility(mBottomContainer, VISIBLE);
        setVisibility(mStartButton, INVISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mLoadingProgressBar, VISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        setVisibility(mTopContainer, INVISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        setVisibility(mStartButton, INVISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mLoadingProgressBar, VISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        // Locked or cleared buffering keeps both the spinner and the thin progress bar visible.
        setVisibility(mBottomProgressBar, VISIBLE);
        updateStartImage();
    }

    protected void changeUiToClear() {
        // Hides every control, the thin bar included; changeUiToPlayingClear and
        // changeUiToPauseClear add the bar back.
        setVisibility(mTopContainer, INVISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        setVisibility(mStartButton, INVISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, GONE);
    }

    protected void changeUiToCompleteShow() {
        setVisibility(mTopContainer, VISIBLE);
        setVisibility(mBottomContainer, VISIBLE);
        setVisibility(mStartButton, VISIBLE);
        setVisibility(mLargeStartButton, VISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, VISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, showLock() ? VISIBLE : GONE);
        updateStartImage();
    }

    protected void changeUiToCompleteClear() {
        setVisibility(mTopContainer, INVISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        // Cleared after completion, the start buttons, cover and thin bar stay visible, so replay
        // is still one tap away.
        setVisibility(mStartButton, VISIBLE);
        setVisibility(mLargeStartButton, VISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, VISIBLE);
        setVisibility(mBottomProgressBar, VISIBLE);
        setVisibility(mLockScreen, GONE);
        updateStartImage();
    }

    protected void changeUiToError() {
        // Error shows the start buttons only, with no cover, spinner or lock button.
        setVisibility(mTopContainer, INVISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        setVisibility(mStartButton, VISIBLE);
        setVisibility(mLargeStartButton, VISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mThumbImageViewLayout, INVISIBLE);
        setVisibility(mBottomProgressBar, INVISIBLE);
        setVisibility(mLockScreen, GONE);
        updateStartImage();
    }

    /**
     * 隐藏所有控件，只留底部进度条
     */
    protected void hideAllWidget() {
        // Unlike changeUiToClear, the cover is left as it is.
        setVisibility(mTopContainer, INVISIBLE);
        setVisibility(mBottomContainer, INVISIBLE);
        setVisibility(mStartButton, INVISIBLE);
        setVisibility(mLargeStartButton, INVISIBLE);
        setVisibility(mLoadingProgressBar, INVISIBLE);
        setVisibility(mLockScreen, GONE);
        setVisibility(mBottomProgressBar, VISIBLE);
    }

    private boolean showLock() {
        // The lock button is offered only in full screen and only when setNeedLockFull(true) was
        // called.
        return mIfCurrentIsFullscreen && mNeedLockFull;
    }

    @Override
    public void updateStartImage() {
        // BUFFERING_END counts as playing, which covers live streams that stay in that state;
        // BUFFERING_START shows the play icon.
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_END;
        // The instanceof checks skip buttons that are missing or are not ImageViews.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(playing ? R.mipmap.video_pause_normal : R.mipmap.video_play_normal);
        }
        if (mLargeStartButton instanceof ImageView) {
            ((ImageView) mLargeStartButton).setImageResource(playing ? R.mipmap.video_pause_normal : R.mipmap.video_play_normal);
        }
    }

    /**
     * 暂停时用当前画面盖住播放区域，画面重建（如切换全屏）时不会黑屏
     */
    protected void updatePauseCover() {
        // Needs PAUSE and an available TextureView; getBitmap copies the current frame at the
        // view's size and may return null, in which case nothing is shown.
        if (mCurrentState != CURRENT_STATE_PAUSE || mTextureView == null || !mTextureView.isAvailable()
                || mTextureViewContainer == null) {
            return;
        }
        Bitmap frame = mTextureView.getBitmap();
        if (frame == null) {
            return;
        }
        // The cover view is created once and stays in the container for later pauses.
        if (mPauseCoverView == null) {
            mPauseCoverView = new ImageView(getContext());
            mPauseCoverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mTextureViewContainer.addView(mPauseCoverView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPauseCoverView.setImageBitmap(frame);
        mPauseCoverView.setVisibility(VISIBLE);
    }

    // ------------------------------------------------------------------ full screen

    @Override
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The superclass changes mIfCurrentIsFullscreen, so the icon and lock button are set after
        // it returns.
        super.startWindowFullscreen(context, actionBar, statusBar);
        if (mFullscreenButton != null) {
            mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? R.mipmap.video_shrink : getEnlargeImageRes());
        }
        setVisibility(mLockScreen, showLock() ? VISIBLE : GONE);
        // the title and the menu, which a host may hide in the small player, show in full screen;
        // 选集 and 下一集 are controls of the full-screen player only
        mSmallTitleMenuVisibility = new int[]{visibilityOf(mTitleTextView), visibilityOf(mMenuBtn)};
        // These are forced visible only after their visibility was saved; clearFullscreenLayout
        // puts the saved values back.
        setVisibility(mTitleTextView, VISIBLE);
        setVisibility(mMenuBtn, VISIBLE);
        setVisibility(mChangeSetButton, VISIBLE);
        setVisibility(mCheckButton, VISIBLE);
    }

    /**
     * Title and menu visibility from before full screen, title at index 0 and menu at 1; null when
     * not in full screen or once restored.
     */
    private int[] mSmallTitleMenuVisibility;

    /**
     * A missing view reads as GONE, so restoring it later has no effect.
     */
    private static int visibilityOf(View view) {
        return view == null ? GONE : view.getVisibility();
    }

    @Override
    protected void clearFullscreenLayout() {
        // The lock is released before the superclass moves the player back, so the small player
        // never starts out locked.
        mLockCurScreen = false;
        super.clearFullscreenLayout();
        if (mSmallTitleMenuVisibility != null) {
            setVisibility(mTitleTextView, mSmallTitleMenuVisibility[0]);
            setVisibility(mMenuBtn, mSmallTitleMenuVisibility[1]);
            mSmallTitleMenuVisibility = null;
        }
        // The episode and next buttons are always GONE in the small player, whatever they were
        // before.
        setVisibility(mChangeSetButton, GONE);
        setVisibility(mCheckButton, GONE);
        if (mFullscreenButton != null) {
            mFullscreenButton.setImageResource(getEnlargeImageRes());
        }
        if (mLockScreen != null) {
            mLockScreen.setImageResource(R.mipmap.video_unlock);
            mLockScreen.setVisibility(GONE);
        }
        // Reapplies the current state's layout so the controls and lock button suit the small
        // player; for PREPARING and PLAYING this also restarts the hide timer.
        setStateAndUi(mCurrentState);
    }

    public int getEnlargeImageRes() {
        return R.mipmap.video_enlarge;
    }

    // ------------------------------------------------------------------ function panel

    /**
     * 右侧功能面板：音量、亮度、下载、投屏、收藏
     *
     * @param favorite 当前视频是否已收藏
     */
    public void showMenuFunctionPanel(boolean favorite) {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is shown as a percentage: volume 7 of max 15 gives 7*100/15 = 46 with integer
        // division; a max of 0 yields 0 instead of dividing by zero.
        int volume = maxVolume > 0 ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume : 0;
        mFunctionListDialog = new ControllerBuilder(getContext())
                .setBuilderListener(new IControllerBuilder() {
                    @Override
                    public void functionChangeBrightness(int progress) {
                        // The slider runs 0–255 and is scaled to the window's 0–1 range, so 128
                        // gives about 0.5.
                        setWindowBrightness(progress / 255f);
                    }

                    @Override
                    public void functionChangeVolume(int progress) {
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Converts back from percent: 46 with max 15 gives 46*15/100 = 6, so the
                        // round trip from 7 loses one step to truncation; flag 0 shows no system
                        // volume UI.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * max / 100, 0);
                    }

                    @Override
                    public void onButtonClick(ButtonType buttonType) {
                        switch (buttonType) {
                            case DownLoad:
                                functionDownVideo();
                                break;
                            case Dlna:
                                functionDlanVideo();
                                break;
                            case Collection:
                                functionCollectionVideo();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setVolume(volume)
                .setBrightness(getWindowBrightness())
                .setFavorite(favorite)
                .setDismissCallback(this)
                .view(R.layout.dialog_function_controller)
                .windowWidthScale(0.35f)
                .windowHeightMatch(true)
                .build();
        // The field is set before show(), so dismissControls already treats the panel as open;
        // this player is the dismiss callback, so dismiss() clears the field when the panel
        // closes.
        mFunctionListDialog.show();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onShowPanel();
        }
    }

    /**
     * 功能面板关闭
     */
    @Override
    public void dismiss() {
        // Only forgets the dialog; the controls are neither shown nor re-timed, so they stay as
        // they are until the next tap.
        mFunctionListDialog = null;
    }

    /**
     * Each of these three panel actions only closes the panel here.
     */
    protected void functionCollectionVideo() {
        dismissFunctionDialog();
    }

    protected void functionDownVideo() {
        dismissFunctionDialog();
    }

    protected void functionDlanVideo() {
        dismissFunctionDialog();
    }

    /**
     * The field is left set here; dismiss() clears it.
     */
    private void dismissFunctionDialog() {
        if (mFunctionListDialog != null) {
            mFunctionListDialog.dismiss();
        }
    }

    /**
     * 选集数据
     */
    public void setFunctionSetData(Object data) {
        mFunctionSetData = data;
    }

    // ------------------------------------------------------------------ views and settings

    public void setStandardVideoAllCallBack(StandardMediaAllCallBackListener standardVideoAllCallBack) {
        // The same object also becomes the general callback, so it receives the pause, resume and
        // other events from VideoPlayer as well.
        mStandardVideoAllCallBack = standardVideoAllCallBack;
        setVideoAllCallBack(standardVideoAllCallBack);
    }

    /**
     * 封面，未播放和播放完成时显示
     */
    public void setThumbImageView(View view) {
        // Without a cover container the call is ignored; old cover views are removed, and the new
        // view is first taken from any current parent, since addView throws IllegalStateException
        // for a view that already has one.
        if (mThumbImageViewLayout == null) {
            return;
        }
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 音频模式下盖在播放区域上的视图
     */
    public void setAudioRenderView(View view) {
        // Replaces any earlier render view; its visibility follows mAudioMode at the time of the
        // call, and setAudioMode changes it later.
        if (mTextureViewContainer == null) {
            return;
        }
        if (mAudioRenderView != null) {
            mTextureViewContainer.removeView(mAudioRenderView);
        }
        mAudioRenderView = view;
        mTextureViewContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(mAudioMode ? VISIBLE : GONE);
    }

    public boolean isAudioMode() {
        return mAudioMode;
    }

    public void setAudioMode(boolean audioMode) {
        mAudioMode = audioMode;
        setVisibility(mAudioRenderView, audioMode ? VISIBLE : GONE);
    }

    /**
     * 全屏时是否显示锁屏按钮
     */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /**
     * 投屏使用的原始播放地址
     */
    public String getDataSource() {
        // Returns mOriginUrl rather than mUrl.
        return mOriginUrl;
    }

    public String getCurrentSourceName() {
        return mSourceName;
    }

    /**
     * 在列表中时，列表第一个完整可见的位置；不在列表中时是自己的位置
     */
    public int getVisiblePosition() {
        // Walks up the parents to the nearest RecyclerView. Outside a list it returns
        // mPlayPosition, with a layout manager other than LinearLayoutManager it returns
        // NO_POSITION, and otherwise it returns the first fully visible item, falling back to the
        // first partly visible one when none fits whole, as with an item taller than the list.
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return mPlayPosition;
        }
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        return position != RecyclerView.NO_POSITION ? position : linearLayoutManager.findFirstVisibleItemPosition();
    }

    public View getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getDlnaTipsView() {
        return mDlnaTipsView;
    }

    public TextView getSwitchDefinitionButton() {
        return mSwitchDefinitionButton;
    }

    public TextView getPromotionTextView() {
        return mPromotionTextView;
    }

    @Override
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    public View getChangeSetButton() {
        return mChangeSetButton;
    }

    @Override
    public View getMenuButton() {
        return mMenuBtn;
    }

    @Override
    public boolean getLockCurScreen() {
        // Exposes the lock to callers such as OrientationUtils, which stops following the sensor
        // while it is true.
        return mLockCurScreen;
    }

    @Override
    public View getLockButton() {
        return mLockScreen;
    }

    @Override
    public View getFreeView() {
        return mFreeView;
    }

    @Override
    public TextView getFreeTipsTextView() {
        return mFreeTipsTextView;
    }

    @Override
    public TextView getFreeVideoBtn() {
        return mFreeVideoBtn;
    }
}
