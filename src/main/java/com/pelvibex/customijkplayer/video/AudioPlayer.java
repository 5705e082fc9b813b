/*
 * Plays one audio URL through the shared player held by the VideoManager singleton, using a small
 * layout with a start button, a seek bar and time labels. Taps on the start button drive the state
 * changes: start from state 0 or 7 (with a Wi-Fi prompt for network URLs), pause in state 2,
 * resume in state 5, and restart in state 6. prepareVideo makes this view the singleton's listener
 * and asks it to prepare, and every state change goes through setStateAndUi, which keeps the
 * button icon in step. Progress updates show the time left and raise completion once that reaches
 * zero.
 */
package com.pelvibex.customijkplayer.video;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.utils.Debuger;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.manager.VideoManager;

public class AudioPlayer extends VideoPlayer {

    /**
     * Loading indicator that changeUiToPlayingBufferingClear makes visible.
     */
    protected View mLoadingProgressBar;

    /**
     * Exposed through isPause and setPause; changeUiToPlayingShow, changeUiToPauseShow and
     * changeUiToCompleteShow each reset it to false.
     */
    private boolean isPause;

    public AudioPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AudioPlayer(Context context) {
        super(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.small_audio_player;
    }

    @Override
    public void startPlayLogic() {
        prepareVideo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if ((i == R.id.largeStartBtn) || (i == R.id.startBtn)) {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            // State 7 is the one that setStateAndUi renders with changeUiToError. From state 0 or
            // 7, a URL not starting with "file" on a non-Wi-Fi network shows the Wi-Fi dialog
            // instead of starting, unless mNeedShowWifiTip is off.
            if (mCurrentState == 0
                    || mCurrentState == 7) {
                if (!mUrl.startsWith("file") && !VideoConfig.isWifiConnected(getContext()) && mNeedShowWifiTip) {
                    showWifiDialog();
                    return;
                }
                startButtonLogic();

            } else if (mCurrentState == 2) {
                // The shared player is paused before moving to state 5. The callback fires only
                // when this view is the singleton's current listener, so another view's taps don't
                // report for it.
                VideoManager.instance().getMediaPlayer().pause();
                setStateAndUi(5);
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    Debuger.printfLog("onClickPause");
                    mVideoAllCallBack.onClickPause(mUrl, mObjects);
                }
            } else if (mCurrentState == 5) {

                // On resume the callback fires before the player restarts, the opposite order from
                // the pause branch.
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    Debuger.printfLog("onClickResume");
                    mVideoAllCallBack.onClickResume(mUrl, mObjects);
                }
                VideoManager.instance().getMediaPlayer().start();
                setStateAndUi(2);
            } else if (mCurrentState == 6) {
                // State 6 restarts through startButtonLogic without the Wi-Fi check.
                startButtonLogic();
            }
        }
    }

    @Override
    protected void prepareVideo() {

        if (VideoManager.instance().listener() != null) {
            VideoManager.instance().listener().onCompletion();
        }
        VideoManager.instance().setListener(this);
        VideoManager.instance().setPlayTag(mPlayTag);
        VideoManager.instance().setPlayPosition(mPlayPosition);

        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        VideoManager.instance().prepare(mUrl, mMapHeadData, mLiving, mLooping, mSpeed);
        setStateAndUi(1);
    }

    /**
     * The title is shown at once and also passed as the only extra object, which onClick hands
     * back to the pause and resume callbacks as mObjects. The third argument, false, marks the
     * source as not live.
     */
    public boolean setUp(String url, int audioId, String title) {
        mTitleTextView.setText(title);
        return super.setUp(url, audioId, false, false, null, new Object[]{title});
    }



    @Override
    public void startPlay() {
        startPlayLogic();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mStartButton = findViewById(R.id.startBtn);
        mCurrentTimeTextView = (TextView) findViewById(R.id.current);
        mTotalTimeTextView = (TextView) findViewById(R.id.total);
        mProgressBar = (SeekBar) findViewById(R.id.progress);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mProgressBar.setOnSeekBarChangeListener(this);
        mProgressBar.setOnTouchListener(this);
        mStartButton.setOnClickListener(this);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // After the base update, the total label is overwritten with the time left. For example,
        // totalTime 180 and currentTime 60 show stringForTime(120).
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(VideoConfig.stringForTime(totalTime - currentTime));
        }
        // Completion is raised from the progress update, when the total length is known, as soon
        // as time left reaches zero or below.
        if (totalTime > 0 && totalTime - currentTime <= 0) {
            onAutoCompletion();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        switch (mCurrentState) {
            case 0:
                changeUiToNormal();
                break;
            case 1:
                changeUiToPrepareingShow();
                break;
            case 2:
            case 4:
                mCurrentState = 2;
                changeUiToPlayingShow();
                break;
            case 3:
                changeUiToPlayingBufferingShow();
                break;
            case 5:
                changeUiToPauseShow();
                break;
            case 6:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                }
                if (mCurrentTimeTextView != null) {
                    mTotalTimeTextView.setText(mCurrentTimeTextView.getText());
                }
                changeUiToCompleteShow();
                break;
            case 7:
                if (!mLiving) {
                    if (isCurrentMediaListener()) {
                        VideoManager.instance().releaseMediaPlayer();
                    }
                }
                changeUiToError();
                break;
        }
    }

    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        updateStartImage();
    }

    /**
     * The preparing and buffering "show" steps only log, so the icon stays as it was.
     */
    protected void changeUiToPrepareingShow() {
        Debuger.printfLog("changeUiToPrepareingShow");
    }

    protected void changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");
    }

    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        updateStartImage();
        isPause = false;
    }

    protected void changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear");
        changeUiToClear();
    }

    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        updateStartImage();
        isPause = false;
    }

    protected void changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear");
        changeUiToClear();
    }

    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
    }

    /**
     * For non-live sources the bottom bar is hidden and the start button is shown with a fresh
     * icon. The loading indicator is shown in both cases.
     */
    protected void changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear");

        if (!mLiving) {
            mBottomContainer.setVisibility(View.INVISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            updateStartImage();

        }
        mLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    protected void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");
    }

    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        updateStartImage();
        isPause = false;
    }

    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        updateStartImage();
    }

    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        updateStartImage();
    }


    @Override
    public void updateStartImage() {

        if (mCurrentState == 2) {
            ((ImageView) mStartButton).setImageResource(R.mipmap.audio_puase_normal);
        } else if (mCurrentState == 7) {
            ((ImageView) mStartButton).setImageResource(R.mipmap.auido_play_normal);
        } else {
            ((ImageView) mStartButton).setImageResource(R.mipmap.auido_play_normal);
        }

    }

    @Override
    public TextView getTitleTextView() {
        return null;
    }

    @Override
    public View getChangeSetButton() {
        return null;
    }

    @Override
    public View getMenuButton() {
        return null;
    }

    @Override
    public boolean getLockCurScreen() {
        return false;
    }

    @Override
    public View getLockButton() {
        return null;
    }

    @Override
    public View getFreeView() {
        return null;
    }

    @Override
    public TextView getFreeTipsTextView() {
        return null;
    }

    @Override
    public TextView getFreeVideoBtn() {
        return null;
    }


    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == 2 || mCurrentState == 5;
    }
}
