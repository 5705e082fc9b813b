/*
 * A StreamVideoPlayer that keeps the loading spinner visible while preparing. It also refits the
 * texture to the screen whenever the video size changes.
 */
package com.ralsavia.pelvibex.ui.main.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvibex.customijkplayer.video.StreamVideoPlayer;

public class GameVideoPlayer extends StreamVideoPlayer {

    public GameVideoPlayer(Context context, Boolean isPortraitMode) {
        super(context, isPortraitMode);
    }

    public GameVideoPlayer(Context context) {
        super(context);
    }

    public GameVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void changeUiToPrepareingShow() {
        super.changeUiToPrepareingShow();
        setVisibility(mLoadingProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
    }


    /**
     * 按屏幕尺寸和视频尺寸调整画面
     */
    @Override
    public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight) {
        // Base handling runs first. transformVideo then fits the new video dimensions to the
        // stored screen width and height.
        super.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        mTextureView.transformVideo(mScreenWidth, mScreenHeight, mVideoWidth, mVideoHeight);
    }


}
