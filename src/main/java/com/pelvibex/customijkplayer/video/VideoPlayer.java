/*
 * Runs a video player view whose state machine follows the shared media player's events, keeps the
 * progress bar and time labels current, turns drags on the picture into seek, volume and
 * brightness changes, and moves itself into and out of full screen. A caller runs setUp to record
 * the source, then startPlayLogic or the start button, which ends in prepareMedia: that hands the
 * manager's listener role to this view, adds a fresh texture view and asks the manager to prepare
 * mUrl. The manager then calls back onPrepared, onInfo, onError, onAutoCompletion and the rest,
 * and each moves mCurrentState through setStateAndUi, which starts or stops the progress timer. A
 * view that is not the manager's current listener returns early from most calls that read or drive
 * the player. Positions are saved per video id through saveVideoProgress and getVideoProgress,
 * which do nothing here.
 */
package com.pelvibex.customijkplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvibex.customijkplayer.PelvibexMedia;
import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.listener.MediaAllCallBackListener;
import com.pelvibex.customijkplayer.listener.MediaPlayerListener;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnInfoListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器基类：播放状态机、进度、手势和全屏。
 * <p>
 * The media player itself is held by the manager (getVideoManager()); a player view drives it
 * only while it is the manager's listener, and the manager reports the player's events back
 * through MediaPlayerListener. States: 0 normal, 1 preparing, 2 playing, 3 buffering, 4 buffering
 * ended, 5 paused, 6 completed, 7 error. Subclasses lay out the controls (getLayoutId) and draw
 * each state in setStateAndUi.
 */
public abstract class VideoPlayer extends PelvibexVideoPlayer implements MediaPlayerListener,
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        TextureView.SurfaceTextureListener {

    /**
     * Values of mCurrentState; isPlaying counts 2, 3 and 4 as playing, and isPrepared also counts
     * 5 but only once mHadPrepared is set.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_END = 4;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * 最近一次退出全屏的时间，刚退出全屏时不重新设置播放器
     */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;

    /**
     * mProgressTask reposts itself at this interval for as long as setStateAndUi keeps a playing
     * state.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * Which drag touchSurface has locked onto: NONE until the finger passes mGestureThreshold,
     * then one kind until the finger lifts; IGNORED takes over a sideways drag that cannot seek so
     * it changes nothing.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_POSITION = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;
    private static final int GESTURE_IGNORED = 4;

    /**
     * Bound to the main looper, so the progress task runs on the UI thread and may update the
     * views.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected AudioManager mAudioManager;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /**
     * The state held when buffering started, or -1; onInfo uses it to go back to pause instead of
     * playing when buffering ends.
     */
    private int mBackUpPlayingBufferState = -1;

    /**
     * mUrl is what the manager opens and may be the local proxy address that setUp builds for
     * caching, while mOriginUrl keeps the address that was passed in.
     */
    protected String mUrl = "";
    protected String mOriginUrl = "";
    protected String mTitle;
    protected Object[] mObjects;
    protected int mVideoId;
    /**
     * Set in prepareMedia; after setUp switches mVideoId, saveCurrentProgress skips until
     * prepareMedia runs again, so the old media's position is not stored under the new id.
     */
    private int mMediaVideoId; // the video whose media this player prepared: only its position is saved
    protected boolean mLiving;
    protected boolean mLooping;
    protected boolean mCache;
    protected File mCachePath;
    protected float mSpeed = 1;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected String mPlayTag = "";
    /**
     * Handed to the manager together with mPlayTag in prepareMedia.
     */
    protected int mPlayPosition = -22;

    protected boolean mNeedShowWifiTip = true;
    /**
     * When false, onWindowVisibilityChanged pauses playback once the window is hidden.
     */
    protected boolean mIsBackground;
    /**
     * Lets touchSurface handle drags outside full screen.
     */
    protected boolean mIsTouchWiget;
    /**
     * Read by startWindowFullscreen to force landscape; mRotateViewAuto then picks the
     * sensor-driven landscape mode.
     */
    protected boolean mLockLand;
    protected boolean mRotateViewAuto;
    protected boolean mShowFullAnimation;

    /**
     * True from onPrepared until setUp, prepareMedia or release clears it; seek-bar seeks and
     * sideways drags need it.
     */
    protected boolean mHadPrepared;
    /**
     * Set once onPrepared has started the player; progress is saved only after that.
     */
    protected boolean mHadPlay;
    /**
     * A pause asked for while the media was still preparing; onPrepared then lands in pause
     * instead of starting.
     */
    private boolean mPauseBeforePrepared;
    /**
     * A one-time start position in ms; -1 means none, and onPrepared resets it to -1 after reading
     * it.
     */
    protected long mSeekOnStart = -1;
    /**
     * Last known position in ms, updated by the progress timer and saveCurrentProgress;
     * onVideoResume seeks back to it.
     */
    protected long mCurrentPosition;
    /**
     * While true, setProgressAndTime leaves the bar and the current-time label to the user's
     * finger.
     */
    protected boolean mTouchingProgressBar;

    protected MediaAllCallBackListener mVideoAllCallBack;

    protected View mStartButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected VideoTextureView mTextureView;
    /**
     * Wraps the texture view's SurfaceTexture; handed to the manager as the display and released
     * when the texture is destroyed.
     */
    private Surface mSurface;

    protected int mScreenWidth;
    protected int mScreenHeight;

    /**
     * What startWindowFullscreen changed, so clearFullscreenLayout undoes only those changes.
     */
    private boolean mHideActionBar;
    private boolean mHideStatusBar;
    private boolean mFullOrientationChanged;
    private int mSourceOrientation;

    private int mGesture = GESTURE_NONE;
    /**
     * 20 dp in pixels; at density 3 a finger must move 60 px before a drag counts.
     */
    private int mGestureThreshold;
    private float mDownX;
    private float mDownY;
    /**
     * Values captured when a drag starts; moveGesture offsets from them so the change follows
     * total finger travel.
     */
    private long mDownPosition;
    private long mSeekTimePosition;
    private int mDownVolume;
    private float mDownBrightness;

    /**
     * Passes 0 so the secondary progress is left alone, since setProgressAndTime only sets it for
     * a value above 0.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            setTextAndProgress(0);
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Any loss of focus, lasting or transient, pauses playback; a regain of focus does not resume
     * it.
     */
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                onVideoPause();
            }
        }
    };

    /**
     * initView runs inside this constructor, before a subclass's own field initializers, so
     * getLayoutId must not depend on subclass fields.
     */
    public VideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    /**
     * @param fullFlag whether this player is shown full screen from the start
     */
    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        // Set before the layout is inflated so the view starts out flagged as full screen.
        mIfCurrentIsFullscreen = fullFlag;
        initView(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflated into this view by initView; the ids looked up there are optional in it.
     */
    public abstract int getLayoutId();

    public abstract void startPlay();

    public abstract void updateStartImage();

    public abstract TextView getTitleTextView();

    public abstract View getChangeSetButton();

    public abstract View getMenuButton();

    /**
     * When true, touchSurface ignores every drag on the picture.
     */
    public abstract boolean getLockCurScreen();

    public abstract View getLockButton();

    public abstract View getFreeView();

    public abstract TextView getFreeTipsTextView();

    public abstract TextView getFreeVideoBtn();

    /**
     * Inflates getLayoutId() into this view and finds the common controls; a layout may leave
     * any of them out.
     */
    protected void initView(Context context) {
        mContext = context;
        // Inflates with this view as parent, so the layout's children become this view's children.
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.startBtn);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mCurrentTimeTextView = (TextView) findViewById(R.id.current);
        mTotalTimeTextView = (TextView) findViewById(R.id.total);
        mProgressBar = (SeekBar) findViewById(R.id.progress);
        mBottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        mTextureViewContainer = (ViewGroup) findViewById(R.id.surface_container);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mGestureThreshold = (int) (20 * metrics.density);
        // Taken from the application context; used for audio focus and for the volume drag.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
            // Also a touch listener so onTouch can stop a scrolling parent from stealing the drag
            // on the bar.
            mProgressBar.setOnTouchListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            // Gets both listeners; touchSurface returns true when a drag ends so the lift is not
            // also taken as a click.
            mTextureViewContainer.setOnTouchListener(this);
        }
    }

    /**
     * 设置播放地址
     *
     * @param url           播放地址
     * @param videoId       视频 id，保存进度时使用
     * @param isLiving      是否直播
     * @param cacheWithPlay 是否边播边缓存（经由本地缓存代理播放）
     * @param cachePath     缓存目录
     * @param objects       额外数据，第一个为 String 时作为标题
     * @return false 表示刚退出全屏，没有重新设置
     */
    public boolean setUp(String url, int videoId, boolean isLiving, boolean cacheWithPlay, File cachePath, Object... objects) {
        // Skips setup if this view already drives the player and full screen was left under 2000
        // ms ago: quit at t, setUp at t+1500 returns false and playback carries on, at t+2500 it
        // runs. The timestamp is static, so one quit applies to every player.
        if (isCurrentMediaListener() && System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < 2000) {
            return false;
        }
        mOriginUrl = url;
        mUrl = url;
        mVideoId = videoId;
        mLiving = isLiving;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mObjects = objects;
        // Only non-live addresses starting with "http", which covers https, go through the caching
        // proxy; anything else plays as given.
        if (cacheWithPlay && url != null && url.startsWith("http") && !isLiving) {
            mUrl = PelvibexMedia.getProxy().getProxyUrl(url);
        }
        // Only a String in the first slot becomes the title; other extras are kept in mObjects for
        // the callbacks.
        if (objects != null && objects.length > 0 && objects[0] instanceof String) {
            mTitle = (String) objects[0];
            if (mTitleTextView != null) {
                mTitleTextView.setText(mTitle);
            }
        }
        // Only resets this view's state; the manager's player is untouched until prepareMedia or
        // release.
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Records the state and runs the progress timer in the playing states; the subclasses draw it.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        // Preparing clears the bar and labels to 0, the three playing states keep the timer
        // running, and every other state stops it.
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                cancelProgressTimer();
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
            case CURRENT_STATE_PLAYING_BUFFERING_END:
                startProgressTimer();
                break;
            default:
                cancelProgressTimer();
                break;
        }
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /**
     * 点击开始：通知回调后开始准备
     */
    protected void startButtonLogic() {
        // The callback depends on the state: a first start or a retry after an error; either way
        // preparation follows.
        if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_NORMAL) {
            mVideoAllCallBack.onClickStartIcon(mUrl, mObjects);
        } else if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_ERROR) {
            mVideoAllCallBack.onClickStartError(mUrl, mObjects);
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        prepareMedia();
    }

    /**
     * Takes over the manager from the player that had it, then prepares mUrl.
     */
    protected void prepareMedia() {
        VideoViewBridge manager = getVideoManager();
        // The view that had the manager gets onCompletion while it is still the listener, so it
        // can still save its position; if that view is this one, it saves and resets itself before
        // preparing again.
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        // Must precede addTextureView, because onSurfaceTextureAvailable hands the surface to the
        // manager only for its current listener.
        manager.setListener(this);
        mMediaVideoId = mVideoId;
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        // Transient focus for the music stream; onAutoCompletion, onCompletion and release give it
        // up.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        // Replaces any old texture view, so each preparation renders to a fresh surface.
        addTextureView();
        manager.prepare(mUrl, mMapHeadData, mLiving, mLooping, mSpeed);
        // onPrepared acts only while the state is this one.
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /**
     * 移动网络下的播放提示
     */
    protected void showWifiDialog() {
        // Continuing starts preparation; stopping only closes the dialog.
        new AlertDialog.Builder(mContext)
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // ------------------------------------------------------------------ media player callbacks

    @Override
    public void onPrepared() {
        // A prepared event arriving after the view left the preparing state, for example after
        // release, is ignored.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mUrl, mObjects);
        }
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        // An explicit mSeekOnStart wins and is used once; otherwise a stored position is read for
        // non-live media. It is applied only strictly between 0 and the duration: with a 60000 ms
        // video, 59000 seeks but 60000 starts from 0.
        long seekTo = mSeekOnStart;
        mSeekOnStart = -1;
        if (seekTo <= 0 && SAVE_PROGRESS && !mLiving) {
            seekTo = getVideoProgress(mVideoId);
        }
        if (seekTo > 0 && seekTo < mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(seekTo);
        }
        // A pause asked for during preparation takes effect here, before the player starts.
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        // The state stays preparing until onInfo reports rendering start.
        mediaPlayer.start();
        mHadPlay = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onVideoStart(mUrl, mObjects);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
            case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                // The first rendered video or audio frame turns preparing into playing.
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    setStateAndUi(CURRENT_STATE_PLAYING);
                }
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                // Buffering is entered from playing, from a previous buffering end, or from pause,
                // and the state it came from is kept.
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_END
                        || mCurrentState == CURRENT_STATE_PAUSE) {
                    mBackUpPlayingBufferState = mCurrentState;
                    setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
                }
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    // A paused player goes back to pause; any other goes to BUFFERING_END, which
                    // isPlaying counts as playing, so the timer keeps running.
                    setStateAndUi(mBackUpPlayingBufferState == CURRENT_STATE_PAUSE
                            ? CURRENT_STATE_PAUSE : CURRENT_STATE_PLAYING_BUFFERING_END);
                }
                // Cleared on every buffering end so a stale value never carries into the next
                // buffering.
                mBackUpPlayingBufferState = -1;
                break;
            default:
                break;
        }
        // The callback hears every info code, including the ones the switch ignores.
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayInfo(what, extra);
        }
    }

    @Override
    public boolean onError(int what) {
        // The error state stops the progress timer; returning true tells the manager the error was
        // handled here.
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(what, mUrl, mObjects);
        }
        return true;
    }

    @Override
    public void onAutoCompletion() {
        // A repeated completion event does nothing.
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        // Stores 0 so the next playback of this video starts from the beginning.
        if (mHadPlay && SAVE_PROGRESS && !mLiving) {
            saveVideoProgress(mVideoId, 0);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mUrl, mObjects);
        }
    }

    /**
     * The manager is handed to another player (or released): this one saves its progress and goes
     * back to normal.
     */
    @Override
    public void onCompletion() {
        // Runs while this view is still the manager's listener in both prepareMedia and release,
        // so the position can still be read and saved before the view resets.
        saveCurrentProgress();
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onCompletion(mVideoId);
        }
    }

    @Override
    public void onSeekComplete() {
        // Refreshes the bar and labels right away instead of waiting for the next timer tick.
        setTextAndProgress(0);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The percentage becomes the secondary progress once playback has begun.
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            setTextAndProgress(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Keeps the video size on the manager, then scales the picture to the container's current
        // size.
        getVideoManager().setCurrentVideoWidth(width);
        getVideoManager().setCurrentVideoHeight(height);
        if (mTextureView != null && mTextureViewContainer != null) {
            mTextureView.transformVideo(mTextureViewContainer.getWidth(), mTextureViewContainer.getHeight(), width, height);
        }
    }

    /**
     * 投屏开始后本地暂停播放
     */
    @Override
    public void startDlnaService() {
        onVideoPause();
    }

    @Override
    public void onBackFullscreen() {
        if (isInWindowFull()) {
            clearFullscreenLayout();
        }
    }

    @Override
    public void onVideoPause() {
        // The player cannot be paused yet, so the request is stored for onPrepared.
        if (mCurrentState == CURRENT_STATE_PREPAREING && !mHadPrepared) {
            mPauseBeforePrepared = true;
            return;
        }
        if (!isCurrentMediaListener()) {
            return;
        }
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        // Only a player that is actually playing is paused; its position is saved first so resume
        // can seek back to it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            saveCurrentProgress();
            mediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * @param seek 是否先回到暂停时的进度
     */
    @Override
    public void onVideoResume(boolean seek) {
        // Clears a pending pause first, so a resume during preparation cancels an earlier pause
        // even though the method then returns.
        mPauseBeforePrepared = false;
        if (mCurrentState != CURRENT_STATE_PAUSE || !isCurrentMediaListener()) {
            return;
        }
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        // Seeks to the position saved at pause; 0 means nothing was saved, so no seek.
        if (seek && mCurrentPosition > 0) {
            mediaPlayer.seekTo(mCurrentPosition);
        }
        mediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /**
     * 释放播放器：保存进度，停止当前正在播放的视频
     */
    @Override
    public void release() {
        // Saves while this view may still be the listener, completes any other listener, then
        // clears the manager's listeners and releases the player before resetting this view.
        saveCurrentProgress();
        cancelProgressTimer();
        MediaPlayerListener listener = getVideoManager().listener();
        if (listener != null && listener != this) {
            listener.onCompletion();
        }
        releaseVideos();
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        removeTextureView();
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Goes to the manager's singleton directly, the same object getVideoManager returns here.
     */
    protected void releaseVideos() {
        VideoManager.instance().setListener(null);
        VideoManager.instance().setLastListener(null);
        VideoManager.instance().releaseMediaPlayer();
    }

    @Override
    public VideoViewBridge getVideoManager() {
        return VideoManager.instance();
    }

    /**
     * 退出全屏
     *
     * @return 是否有全屏的播放器被退出
     */
    protected boolean backFromFull(Context context) {
        return backFromWindowFull(context);
    }

    public boolean isCurrentMediaListener() {
        return getVideoManager().listener() == this;
    }

    /**
     * 是否已准备好（播放中或暂停）
     */
    public boolean isPrepared() {
        return mHadPrepared && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_END
                || mCurrentState == CURRENT_STATE_PAUSE);
    }

    private void saveCurrentProgress() {
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        // Saves only for the listener that has started playing the media prepared for the current
        // mVideoId.
        if (mediaPlayer == null || !isCurrentMediaListener() || !mHadPlay || mMediaVideoId != mVideoId) {
            return;
        }
        mCurrentPosition = mediaPlayer.getCurrentPosition();
        if (SAVE_PROGRESS && !mLiving) {
            saveVideoProgress(mVideoId, mCurrentPosition);
        }
    }

    /**
     * 保存视频进度，由子类实现存储
     */
    public void saveVideoProgress(int videoId, long progress) {
    }

    /**
     * 读取保存的视频进度，由子类实现存储
     */
    public long getVideoProgress(int videoId) {
        // 0 means nothing stored, so onPrepared starts from the beginning.
        return 0;
    }

    // ------------------------------------------------------------------ progress

    protected void startProgressTimer() {
        // Cancelling first keeps a single task queued; post runs it at once and it then repeats
        // every 500 ms.
        cancelProgressTimer();
        mHandler.post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    @Override
    public void setTextAndProgress(int secProgress) {
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        if (mediaPlayer == null || !isCurrentMediaListener()) {
            return;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        mCurrentPosition = position;
        // A percentage of the duration, computed in long so large positions don't overflow: 30000
        // of 120000 ms gives 25; a 0 duration gives 0.
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, secProgress, position, duration);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // While the user drags, the bar and current time show the finger's position instead of the
        // player's.
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
        }
        // 0 leaves the secondary progress as it was, which is how the timer avoids wiping the
        // buffered amount.
        if (mProgressBar != null && secProgress > 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(VideoConfig.stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null && !mTouchingProgressBar) {
            mCurrentTimeTextView.setText(VideoConfig.stringForTime(currentTime));
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(VideoConfig.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(VideoConfig.stringForTime(0));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        if (fromUser && mCurrentTimeTextView != null && mediaPlayer != null && isCurrentMediaListener()) {
            // Previews the time under the finger: progress 25 of a 120000 ms video shows 30000 ms.
            mCurrentTimeTextView.setText(VideoConfig.stringForTime((int) (progress * mediaPlayer.getDuration() / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Freezes timer updates of the bar until the finger lifts.
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        // The flag is cleared before this check, so an early return still unfreezes the bar.
        if (mediaPlayer == null || !isCurrentMediaListener() || !mHadPrepared) {
            return;
        }
        long from = mediaPlayer.getCurrentPosition();
        // Maps the bar back to time: progress 40 of a 120000 ms video seeks to 48000 ms.
        long to = seekBar.getProgress() * mediaPlayer.getDuration() / 100;
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mUrl, mObjects);
            } else {
                mVideoAllCallBack.onClickSeekbar(mUrl, mObjects);
            }
            mVideoAllCallBack.seekTo(from, to);
            if (VideoConfig.isDlnaMode()) {
                // Sent in whole seconds: 48000 ms becomes 48.
                mVideoAllCallBack.onDlnaSeek((int) (to / 1000));
            }
        }
        mediaPlayer.seekTo(to);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mProgressBar) {
            ViewParent parent = getParent();
            if (parent != null) {
                int action = event.getActionMasked();
                // Keeps the parent from intercepting while the finger is on the bar and lets it
                // intercept again on lift or cancel; returning false leaves the event to the
                // SeekBar.
                parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                        && action != MotionEvent.ACTION_CANCEL);
            }
            return false;
        }
        if (v == mTextureViewContainer) {
            return touchSurface(event);
        }
        return false;
    }

    /**
     * Drags on the picture: sideways seeks, up and down on the left half changes the brightness
     * and on the right half the volume. Only in full screen, or when mIsTouchWiget is set.
     *
     * @return true at the end of a drag, so the drag is not taken as a click
     */
    private boolean touchSurface(MotionEvent event) {
        // Drags are handled only when the screen isn't locked and the player is full screen or
        // drags were allowed with setIsTouchWiget.
        if (getLockCurScreen() || !(mIfCurrentIsFullscreen || mIsTouchWiget)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mGesture = GESTURE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX;
                float dy = y - mDownY;
                if (mGesture == GESTURE_NONE) {
                    // Moves under the threshold in both directions don't start a gesture; past it,
                    // the direction is fixed once, sideways when |dx| >= |dy|: with a 60 px
                    // threshold, dx 70 and dy 30 start a seek.
                    if (Math.abs(dx) < mGestureThreshold && Math.abs(dy) < mGestureThreshold) {
                        break;
                    }
                    startGesture(Math.abs(dx) >= Math.abs(dy));
                }
                moveGesture(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // True only when a gesture was chosen, including an ignored one, so a plain tap
                // still reaches the click listener.
                boolean dragged = mGesture != GESTURE_NONE;
                endGesture();
                return dragged;
            default:
                break;
        }
        return false;
    }

    private void startGesture(boolean horizontal) {
        PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
        if (horizontal) {
            // Seeking needs prepared, non-live media with a known duration on the player this view
            // drives.
            boolean canSeek = !mLiving && mediaPlayer != null && isCurrentMediaListener()
                    && mHadPrepared && mediaPlayer.getDuration() > 0;
            if (canSeek) {
                mGesture = GESTURE_POSITION;
                mDownPosition = mediaPlayer.getCurrentPosition();
                mSeekTimePosition = mDownPosition;
                mTouchingProgressBar = true;
            } else {
                mGesture = GESTURE_IGNORED;
            }
        } else if (mDownX < getWidth() / 2f) {
            mGesture = GESTURE_BRIGHTNESS;
            mDownBrightness = getWindowBrightness();
        } else {
            mGesture = GESTURE_VOLUME;
            mDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Clears the pressed state and long press so the drag isn't also treated as a press, and
        // keeps the parent from scrolling.
        mTextureViewContainer.setPressed(false);
        mTextureViewContainer.cancelLongPress();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveGesture(float dx, float dy) {
        // At least 1 so a view that hasn't been laid out doesn't divide by zero.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        switch (mGesture) {
            case GESTURE_POSITION:
                PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
                if (mediaPlayer == null) {
                    return;
                }
                long duration = mediaPlayer.getDuration();
                // One full view width of travel moves the whole duration, clamped to 0..duration:
                // width 1080, duration 600000 ms and dx 540 add 300000 ms.
                mSeekTimePosition = Math.max(0, Math.min(duration, mDownPosition + (long) (dx * duration / width)));
                if (mCurrentTimeTextView != null) {
                    mCurrentTimeTextView.setText(VideoConfig.stringForTime((int) mSeekTimePosition));
                }
                if (mProgressBar != null && duration > 0) {
                    // Updates the bar itself here, since mTouchingProgressBar keeps the timer off
                    // it during the drag.
                    mProgressBar.setProgress((int) (mSeekTimePosition * 100 / duration));
                }
                break;
            case GESTURE_VOLUME:
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Dragging up the full height adds the maximum volume, clamped to 0..max: max 15,
                // height 1920 and dy -640 add 5 steps.
                int volume = Math.max(0, Math.min(max, mDownVolume + (int) (-dy * max / height)));
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                break;
            case GESTURE_BRIGHTNESS:
                // Dragging up the full height adds 1 to the brightness; setWindowBrightness clamps
                // the result.
                setWindowBrightness(mDownBrightness - dy / height);
                break;
            default:
                break;
        }
    }

    private void endGesture() {
        // Cleared before acting so a later event doesn't repeat the gesture's end.
        int gesture = mGesture;
        mGesture = GESTURE_NONE;
        if (gesture == GESTURE_POSITION) {
            mTouchingProgressBar = false;
            PLMediaPlayer mediaPlayer = getVideoManager().getMediaPlayer();
            if (mediaPlayer != null) {
                // The player seeks only once, when the finger lifts; moves only preview the
                // target.
                mediaPlayer.seekTo(mSeekTimePosition);
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.seekTo(mDownPosition, mSeekTimePosition);
                mVideoAllCallBack.onTouchScreenSeekPosition(mUrl, mObjects);
            }
        } else if (gesture == GESTURE_VOLUME && mVideoAllCallBack != null) {
            mVideoAllCallBack.onTouchScreenSeekVolume(mUrl, mObjects);
        } else if (gesture == GESTURE_BRIGHTNESS && mVideoAllCallBack != null) {
            mVideoAllCallBack.onTouchScreenSeekLight(mUrl, mObjects);
        }
    }

    /**
     * Brightness of the activity's window from 0 to 1; the system setting when the window has
     * none of its own.
     */
    protected float getWindowBrightness() {
        Activity activity = scanForActivity(mContext);
        // A negative window value means the window sets no brightness of its own, so the system
        // setting is scaled from 0..255 to 0..1, for example 51 gives 0.2; without that setting
        // 0.5 is used.
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            try {
                brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
            } catch (Settings.SettingNotFoundException e) {
                brightness = 0.5f;
            }
        }
        return brightness;
    }

    protected void setWindowBrightness(float brightness) {
        Activity activity = scanForActivity(mContext);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Kept within 0.01..1 before it is written back to the window.
        params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(params);
    }

    // ------------------------------------------------------------------ picture

    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        // Any old texture view is removed first; the new one goes in at index 0, below the
        // container's other children.
        removeTextureView();
        mTextureView = new VideoTextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void removeTextureView() {
        if (mTextureView != null && mTextureViewContainer != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // Only the manager's current listener hands its surface over; prepareMedia sets the
        // listener before adding the view for this reason.
        if (isCurrentMediaListener()) {
            getVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            // Releases the surface through the manager; returning true lets the TextureView
            // release the SurfaceTexture itself.
            getVideoManager().releaseSurface(mSurface);
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Unless background play is allowed, playback pauses when the window is hidden; not when the
     * player moves into or out of full screen.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Pauses when the window is hidden, unless background play is allowed, the player is
        // moving between windows, or it isn't playing.
        if (visibility != VISIBLE && !mIsBackground && !mMovingWindow && isPlaying()) {
            onVideoPause();
        }
    }

    // ------------------------------------------------------------------ full screen

    /**
     * 全屏播放：播放器移到界面的根布局并铺满
     *
     * @param actionBar 是否隐藏 ActionBar
     * @param statusBar 是否隐藏状态栏
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        // Nothing changes unless an activity is found and the player is moved to the full-screen
        // window.
        if (activity == null || !moveToWindowFull(activity)) {
            return;
        }
        mHideActionBar = actionBar;
        mHideStatusBar = statusBar;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Remembers whether the orientation was forced and what it was, so quitting restores it.
        mFullOrientationChanged = mLockLand;
        if (mLockLand) {
            mSourceOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(mRotateViewAuto
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mIfCurrentIsFullscreen = true;
        if (mShowFullAnimation) {
            // Fades the player in over 300 ms.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mObjects);
        }
    }

    @Override
    protected void clearFullscreenLayout() {
        // The activity is looked up before the player is moved back to its original place.
        Activity activity = scanForActivity(getContext());
        moveBackFromWindowFull();
        mIfCurrentIsFullscreen = false;
        // Starts the 2000 ms window in which setUp leaves the current playback alone.
        CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        if (activity != null) {
            if (mHideStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHideActionBar && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            // Restores the orientation only if entering full screen forced landscape.
            if (mFullOrientationChanged) {
                activity.setRequestedOrientation(mSourceOrientation);
            }
        }
        mFullOrientationChanged = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mObjects);
        }
    }

    // ------------------------------------------------------------------ settings

    public void setVideoAllCallBack(MediaAllCallBackListener videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /**
     * 设置是否允许后台播放：不允许时界面不可见就暂停
     */
    public void setIsBackground(boolean isBackground) {
        mIsBackground = isBackground;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * 非全屏时是否可以滑动界面改变进度、音量和亮度
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * 全屏时是否锁定横屏
     */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /**
     * 锁定横屏的全屏是否随重力在两个横屏方向间旋转
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /**
     * 准备好后从这个进度（毫秒）开始播放
     */
    public void setSeekOnStart(long seekOnStart) {
        // Read once by onPrepared; a value of 0 or below falls back to the stored position.
        mSeekOnStart = seekOnStart;
    }

    /**
     * 最近一次播放到的进度（毫秒）
     */
    public long getLastCurrentPosition() {
        // Updated by the progress timer and by saves, and set to 0 at completion.
        return mCurrentPosition;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public boolean isLiving() {
        return mLiving;
    }

    public boolean isPlaying() {
        // Both buffering states count as playing; pause doesn't.
        return mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_END;
    }

    public boolean hasDataSources() {
        // False for a null or empty address, as before any setUp.
        return mUrl != null && mUrl.length() > 0;
    }

    /**
     * Sets a view's visibility, doing nothing for a view the layout left out.
     */
    protected void setVisibility(View view, int visibility) {
        // Null views are skipped, since a layout may leave controls out.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
