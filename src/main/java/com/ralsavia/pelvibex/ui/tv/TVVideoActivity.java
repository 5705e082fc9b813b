/*
 * Plays videos full screen on a TV, starting from a video chosen by intent extras. The start is
 * either an entry of a passed list or a standalone guide video. D-pad center toggles play and
 * pause, and left and right seek by five seconds. When a video completes, the play mode decides
 * whether the next list item, the next free item, or nothing plays next. Playback progress is
 * stored per video id through ConfigUtil and restored when the first video starts. currentVideo is
 * the shared state: it is set to null before a deliberate finish so onDestroy skips saving
 * progress.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.ui.base.BaseTVActivity;
import com.ralsavia.pelvibex.util.ClickUtils;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.List;

public class TVVideoActivity extends BaseTVActivity implements OnPlayerEventListener, OnReceiverEventListener {

    /**
     * The player view; it is created in initView and used by every key, playback and progress
     * method.
     */
    private BaseVideoView mVideoView;

    private Column mColumn;
    /**
     * Index into mVideoList of the starting video, used only in the list play modes.
     */
    private int currentPosition;
    private Video currentVideo;
    private List<Video> mVideoList;
    private Video guideVideo;   // 引导页的视频
    /**
     * 播放模式（全部播放0、免费视频播放1、引导页播放 2）
     */
    public static final int PLAY_MODE_LIST_ALL = 0;
    public static final int PLAY_MODE_FREE_ONLY = 1;
    public static final int PLAY_MODE_GUIDE = 2;
    /**
     * Read from the "playMode" extra and defaults to PLAY_MODE_LIST_ALL; it selects both the
     * starting video and the completion behaviour.
     */
    private int playMode;


    /**
     * Fetched from the receiver group in initVideoView, so onKeyDown relies on initVideoView
     * having completed.
     */
    private ControllerCover controllerCover;

    @Override
    public int getContentId() {
        return R.layout.activity_tv_video_detail;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mColumn = (Column) getIntent().getSerializableExtra("column");
        currentPosition = getIntent().getIntExtra("position", 0);
        playMode = getIntent().getIntExtra("playMode", PLAY_MODE_LIST_ALL);//播放模式
        mVideoList = (List<Video>) getIntent().getSerializableExtra("videoList");
        guideVideo = (Video) getIntent().getSerializableExtra("guideVideo");

        // An unrecognised playMode leaves currentVideo null, so checkVideo fails in initVideoView
        // and the activity finishes.
        switch (playMode) {
            case PLAY_MODE_LIST_ALL:
            case PLAY_MODE_FREE_ONLY:
                currentVideo = mVideoList.get(currentPosition);
                break;
            case PLAY_MODE_GUIDE:
                currentVideo = guideVideo;
                break;
        }

        mVideoView = (BaseVideoView) findViewById(R.id.videoView);

        initVideoView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("dispatchKeyEvent", "" + event.getKeyCode());

        // The center key returns true, consuming the event; a fast repeat press is swallowed
        // without toggling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            //确定
            if (ClickUtils.isFastDoubleClick()) {
                return true;
            }

            if (mVideoView.isPlaying()) {
                controllerCover.showController();
                mVideoView.pause();
            } else {
                controllerCover.showController();
                mVideoView.start();
            }

            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            //左
            int currentPosition = mVideoView.getCurrentPosition();
            // Seeks back 5000 ms, clamped at zero: at 3000 ms the target becomes -2000 and is
            // raised to 0.
            int newPosition = currentPosition - 5000;
            if (newPosition < 0) {
                newPosition = 0;
            }

            controllerCover.showController();
            mVideoView.seekTo(newPosition);
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            //右
            int currentPosition = mVideoView.getCurrentPosition();
            // Seeks forward 5000 ms, capped at the duration: at 58000 ms of a 60000 ms video the
            // target of 63000 is lowered to 60000.
            int newPosition = currentPosition + 5000;
            if (newPosition > mVideoView.getDuration()) {
                newPosition = mVideoView.getDuration();
            }

            controllerCover.showController();
            mVideoView.seekTo(newPosition);
        }

        // Left and right do not return early, so after seeking they still reach the superclass
        // handler.
        return super.onKeyDown(keyCode, event);
    }


    private void initVideoView() {
        // An invalid video finishes the activity before any player or listener is set up.
        if (!checkVideo(currentVideo)) {
            finish();
            return;
        }

        DataSource dataSource = new DataSource();
        dataSource.setTitle(currentVideo.getTitle());
        dataSource.setData(currentVideo.getDefaultVideo().getUrl());

        mVideoView.setOnPlayerEventListener(this);
        mVideoView.setOnReceiverEventListener(this);
        ReceiverGroup mReceiverGroup = new ReceiverGroup();
        // Flags are written into the group's values before the group is attached to the video
        // view.
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this, null);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("is_has_next", true);
        mVideoView.setReceiverGroup(mReceiverGroup);
        mVideoView.setEventHandler(new OnVideoViewEventHandler());
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
        // The controller cover is looked up by the "controller_cover" key after playback starts,
        // and its controller is toggled once.
        controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        controllerCover.toggleController();

        // Only a positive saved progress triggers a seek, and a completed video was stored as 0,
        // so it restarts from the beginning.
        long savedProgress = getVideoProgress(currentVideo.getId());
        if (savedProgress > 0) {
            mVideoView.seekTo((int) savedProgress);
        }
    }


    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }


    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_COMPLETION:
                // Progress is reset to 0 before the next video replaces currentVideo, so the
                // finished video is recorded as complete.
                saveVideoProgress(0);
                switch (playMode) {
                    case TVVideoActivity.PLAY_MODE_LIST_ALL:
                        // At the end of the list getNextVideo returns null, and startPlay then
                        // fails checkVideo, shows the toast and finishes.
                        Video nextVideo = getNextVideo(currentVideo);
                        startPlay(nextVideo);
                        break;

                    case TVVideoActivity.PLAY_MODE_FREE_ONLY:
                        nextVideo = getNextFreeVideo(currentVideo);
                        if (nextVideo == null) {
                            // Clearing currentVideo before finish stops onDestroy from saving a
                            // position for a finished run.
                            currentVideo = null;
                            finish();
                        } else {
                            startPlay(nextVideo);
                        }
                        break;

                    case TVVideoActivity.PLAY_MODE_GUIDE:
                        currentVideo = null;
                        finish();
                        break;
                }

                break;

        }
    }

    /**
     * Reuses the existing player and receiver group, swapping only the data source, and does not
     * restore saved progress.
     */
    private void startPlay(Video video) {
        this.currentVideo = video;
        if (!checkVideo(currentVideo)) {
            finish();
            return;
        }

        DataSource dataSource = new DataSource();
        dataSource.setTitle(currentVideo.getTitle());
        dataSource.setData(currentVideo.getDefaultVideo().getUrl());
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
    }


    private Video getFirstVideo() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return mVideoList.get(0);
    }

    /**
     * Returns the first free video in list order, or null if none is free.
     */
    private Video getFirstFreeVideo() {
        Video nextFreeVideo = null;
        for (Video video : mVideoList) {
            if (video.isFree()) {
                nextFreeVideo = video;
                break;
            }
        }

        return nextFreeVideo;
    }

    private boolean checkVideo(Video video) {
        boolean result = true;
        // A null video, a missing default video, or an empty URL counts as invalid; the toast is
        // shown and false is returned.
        if (video == null || video.getDefaultVideo() == null || TextUtils.isEmpty(video.getDefaultVideo().getUrl())) {
            ToastUtil.show("视频错误");
            result = false;
        }

        return result;
    }

    private Video getNextVideo(Video currentVideo) {
        int position = getVideoPosition(currentVideo);

        position = position + 1;

        // When the current video is not in the list, the position is -1 and becomes 0, so the
        // first video is returned; with three videos and the current one at index 2, position 3
        // equals the size and null is returned.
        if (position == mVideoList.size()) {
            return null;
        } else {
            return mVideoList.get(position);
        }
    }

    private Video getNextFreeVideo(Video currentVideo) {
        // 暂未保存免费视频列表，每次都在后面遍历
        int position = getVideoPosition(currentVideo);

        Video freeVideo = null;
        // Scans only the videos after the current one, or the whole list when the position is -1.
        for (int i = position + 1; i < mVideoList.size(); i++) {
            Video video = mVideoList.get(i);
            if (video.isFree()) {
                freeVideo = video;
                break;
            }
        }

        return freeVideo;
    }

    private int getVideoPosition(Video currentVideo) {
        int position = -1;
        for (int i = 0; i < mVideoList.size(); i++) {
            Video video = mVideoList.get(i);
            // Videos are matched by id, and the first match wins when ids repeat.
            if (currentVideo.getId() == video.getId()) {
                position = i;
                break;
            }
        }

        return position;
    }


    @Override
    protected void onDestroy() {
        // 播放列表结束或视频无效时 currentVideo 可能为空
        if (currentVideo != null) {
            // Saving reads mVideoView before stopPlayback, while the player still reports its
            // position and duration.
            saveVideoProgress(mVideoView.getCurrentPosition());
        }

        mVideoView.stopPlayback();

        super.onDestroy();
    }

    public long getVideoProgress(int videoId) {
        return ConfigUtil.getVideoProgress(videoId);
    }

    public void saveVideoProgress(int progress) {
        // Stores the video's id, progress, duration, the column id and the title, so mColumn and
        // currentVideo must both be non-null here.
        ConfigUtil.saveVideoProgress(currentVideo.getId(), progress, mVideoView.getDuration(), mColumn.getId(), currentVideo.getTitle());
    }

}
