/*
 * Shows one looping video whose URL comes from the "video_url" intent extra, in a
 * SingleVideoPlayer from the activity layout. Playback starts when the enter transition ends, or
 * when the D-pad center key is pressed while the player is idle. The player's back button behaves
 * like the system back key, and the player is released when the activity is destroyed.
 */
package com.ralsavia.pelvibex.ui.main.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.base.BaseBindingActivity;
import com.ralsavia.pelvibex.ui.main.video.view.SingleVideoPlayer;

/**
 * @describe 播放单个视频
 */

public class PlayActivity extends BaseBindingActivity {
    private SingleVideoPlayer videoPlayer;

    @Override
    protected int getContentId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initState(@Nullable Bundle savedInstanceState) {
        videoPlayer = findViewById(R.id.single_player);
        videoPlayer.setUp(getIntent().getStringExtra("video_url"));
        videoPlayer.setLooping(true);
        videoPlayer.setIsBackground(false);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every D-pad center event is consumed, including key-up and repeats, but only the first
        // key-down starts playback, and only if nothing is playing yet.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0
                    && !videoPlayer.isPlaying()) {
                videoPlayer.startPlay();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void bindTransitionView() {
        // The simple class name, "PlayActivity", is used as the shared-element transition name for
        // the player.
        ViewCompat.setTransitionName(videoPlayer, getClass().getSimpleName());
    }

    @Override
    protected void transitionEnd() {
        videoPlayer.startPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }

}
