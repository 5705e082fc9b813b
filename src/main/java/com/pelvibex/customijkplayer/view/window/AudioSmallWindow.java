/*
 * Keeps one lazily created floating audio window. initWindow stores the source and builds the
 * window, and build then calls initMediaPlayer here to set up the AudioPlayer in the inflated
 * layout for looping background playback with no wifi tip.
 */
package com.pelvibex.customijkplayer.view.window;

import android.text.TextUtils;

import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.listener.AudioCallBackListener;
import com.pelvibex.customijkplayer.video.AudioPlayer;

public class AudioSmallWindow extends MediaWindowView {

    private static AudioSmallWindow instance;

    public static AudioSmallWindow getInstance() {
        if (instance == null) {
            instance = new AudioSmallWindow();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_small_audio;
    }

    @Override
    protected int getSmallCloseId() {
        return R.id.view_small_close;
    }

    @Override
    protected void initMediaPlayer() {
        super.initMediaPlayer();

        // build inflated mFloatView just before calling this hook, and setUp reads the url, id and
        // title that initWindow stored beforehand.
        mMediaPlayer = mFloatView.findViewById(R.id.audioPlayer);
        ((AudioPlayer) mMediaPlayer).setNeedShowWifiTip(false);
        ((AudioPlayer) mMediaPlayer).setUp(mMediaUrl, mMediaId, mMediaTitle);
        ((AudioPlayer) mMediaPlayer).setVideoAllCallBack(new AudioCallBackListener() {});
        ((AudioPlayer) mMediaPlayer).setLooping(true);
        ((AudioPlayer) mMediaPlayer).setIsBackground(true);
    }

    @Override
    public void initWindow(String url, String title) {
        super.initWindow(url, title);

        // A null or empty url builds nothing, so any existing window is left as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The two-argument overload resets the id to 0.
        setMediaResource(url, title);
        build();
    }
}
