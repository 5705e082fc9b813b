/*
 * Plays live or on-demand video on top of StandardVideoPlayer. The live flag passed to setUp picks
 * the prepare option and decides how buffering end, completion and the on-screen controls behave.
 * For live streams the bottom bar and start button are left alone. startPlay checks the URL and
 * may show a Wi-Fi prompt before calling startPlayLogic. onError sorts error codes into a
 * reconnect hint for the callback. When a live stream completes, the shared player is restarted
 * rather than ended.
 */
package com.pelvibex.customijkplayer.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.utils.Debuger;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.pili.pldroid.player.PLMediaPlayer;

public class StreamVideoPlayer extends StandardVideoPlayer {


    public StreamVideoPlayer(Context context, Boolean isPortraitMode) {
        super(context, isPortraitMode);
    }

    public StreamVideoPlayer(Context context) {
        super(context);
    }

    public StreamVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Layout whose views the inherited initView binds.
        return R.layout.video_layout_stream;
    }

    public boolean setUp(String url, int videoId, boolean isLiving, Object... objects) {
        // Forwards isLiving as given. The fourth and fifth arguments are always false and null.
        return super.setUp(url, videoId, isLiving, false, null, objects);
    }

    @Override
    protected void prepareVideo() {
        // Passes -4 for live sources and 1 otherwise to the base prepareVideo(int).
        int option = mLiving ? -4 : 1;
        prepareVideo(option);
    }

    @Override
    public void startPlay() {
        // With an empty URL a short toast is shown and nothing starts.
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(getContext(), "无效的播放地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The Wi-Fi prompt applies only in state 0 or 7, for URLs that start with neither "file"
        // nor "/", off Wi-Fi, with mNeedShowWifiTip on. In fullscreen the check falls through and
        // playback starts anyway.
        if ((mCurrentState == 0 || mCurrentState == 7) && !mUrl.startsWith("file") && !mUrl.startsWith("/") && !VideoConfig.isWifiConnected(getContext()) && mNeedShowWifiTip) {
            if (!isIfCurrentIsFullscreen()) {
                showWifiDialog();
                return;
            }
        }
        startPlayLogic();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
    }

    @Override
    protected void setStateAndUi(int state) {

        // super.setStateAndUi runs first, then the switch reads mCurrentState.
        super.setStateAndUi(state);

        switch (mCurrentState) {
            case 0:
                changeUiToNormal();
                break;
            case 1:
                changeUiToPrepareingShow();
                break;
            case 2:
                changeUiToPlayingShow();
                break;
            case 3:
                changeUiToPlayingBufferingShow();
                break;
            case 4:
                // Non-live: state 4 becomes 2, shows the playing UI and starts the timer that
                // dismisses the controls. Live: state 4 is kept and only the buffering view is
                // cleared.
                if (!isLiving()) {
                    mCurrentState = 2;
                    changeUiToPlayingShow();

                    startDismissControlViewTimer();
                } else {
                    changeUiToBufferEnd();
                }
                break;
            case 5:
                changeUiToPauseShow();
                break;
            case 6:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    // On completion the bar is set full and the current label copies the total
                    // label, so it reads as having reached the end.
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                changeUiToCompleteShow();
                break;
            case 7:
                // State 7 adds nothing beyond the base class; onError sets it directly.
                break;
        }
    }


    @Override
    public boolean onError(int what) {

        Log.v("video", "stream onError");

        mCurrentState = 7;
        boolean mNeedReconnect = false;
        switch (what) {
            case -2003:
                Log.v("VideoPlayer", "ERROR_CODE_HW_DECODE_FAILURE");
                mNeedReconnect = true;
                break;
            case -2:
                Log.v("VideoPlayer", "ERROR_CODE_OPEN_FAILED");
                startPlayLogic();
                break;
            case -1:
                Log.v("VideoPlayer", "MEDIA_ERROR_UNKNOWN");
                break;

            default:
                mNeedReconnect = true;
                break;
        }

        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(what, mUrl, mNeedReconnect);
        }

        return true;
    }

    @Override
    public void onAutoCompletion() {
        if (isLiving()) {

            PLMediaPlayer mediaPlayer = VideoManager.instance().getMediaPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }

            //reset buffering progress
            setVisibility(mLoadingProgressBar, VISIBLE);
        } else {
            super.onAutoCompletion();
        }
    }

    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        if (!mLiving) {

            mBottomContainer.setVisibility(View.INVISIBLE);
            mStartButton.setVisibility(View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    protected void changeUiToPrepareingShow() {
        Debuger.printfLog("changeUiToPrepareingShow");
        if (!mLiving) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        // Unlike the other clear methods, this hides the controls whether or not the source is
        // live.
        Debuger.printfLog("changeUiToPrepareingClear");
        mBottomContainer.setVisibility(View.INVISIBLE);
        mStartButton.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        if (!mLiving) {

            mBottomContainer.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            updateStartImage();
        }

        mLoadingProgressBar.setVisibility(View.INVISIBLE);
    }

    protected void changeUiToBufferEnd() {
        // postInvalidate queues a redraw of the texture view from any thread. The indicator is
        // then removed from layout with GONE rather than just hidden.
        mTextureView.postInvalidate();
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear");
        changeUiToClear();
    }

    @Override
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        if (!mLiving) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            updateStartImage();
        }
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        // After the controls are updated, the pause cover is refreshed, for live and non-live
        // sources alike.
        updatePauseCover();
    }

    @Override
    protected void changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear");
        changeUiToClear();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        // Live streams remove the bottom bar entirely (GONE). Both cases show the loading
        // indicator.
        if (!mLiving) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
        mLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear");

        if (!mLiving) {
            mBottomContainer.setVisibility(View.INVISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            updateStartImage();
        }

        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");
        if (!mLiving) {
            mBottomContainer.setVisibility(View.INVISIBLE);
            mStartButton.setVisibility(View.INVISIBLE);
        }
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        if (!mLiving) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            updateStartImage();
        }
        mLoadingProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        if (!mLiving) {
            mBottomContainer.setVisibility(View.INVISIBLE);
            mStartButton.setVisibility(View.INVISIBLE);
            updateStartImage();
        }
        mLoadingProgressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
    }

    @Override
    public void updateStartImage() {

        if (mCurrentState == 2) {
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_pause_normal);
        } else if (mCurrentState == 7) {
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_normal);
        } else {
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_normal);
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
}
