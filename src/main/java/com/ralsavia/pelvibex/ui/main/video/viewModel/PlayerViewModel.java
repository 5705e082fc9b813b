/*
 * Runs the video detail player and reacts to the lifecycle of the activity that hosts it. When a
 * Video is posted to mVideoObservable, the player loads it and the related list is fetched once.
 * Callbacks in mVideoListener move through that list, log play, pause, seek and end incidents, and
 * pass controls on to a cast device. Casting uses two services: DLNAService is started for device
 * choice through the bottom dialog, and DlnaPlayService is then bound. The VideoConfig cast flag
 * and isServiceConnected track which mode is active. Video switches are published as ids through
 * mCheckVideoObservable rather than loaded here.
 */
package com.ralsavia.pelvibex.ui.main.video.viewModel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pelvibex.customijkplayer.utils.OrientationUtils;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.architecture.repository.NetworkState;
import com.ralsavia.pelvibex.architecture.repository.Resource;
import com.ralsavia.pelvibex.dlna.engine.DLNAContainer;
import com.ralsavia.pelvibex.dlna.service.DlnaPlayService;
import com.ralsavia.pelvibex.listener.MediaListener;
import com.ralsavia.pelvibex.manager.LogIncidentManager;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.service.DLNAService;
import com.ralsavia.pelvibex.ui.main.video.VideoRepository;
import com.ralsavia.pelvibex.ui.main.video.view.DetailVideoPlayer;
import com.ralsavia.pelvibex.ui.view.AudioOverlayView;
import com.ralsavia.pelvibex.ui.view.BottomDLNADialog;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.NetworkUtils;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cybergarage.upnp.Device;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerViewModel extends ViewModel implements LifecycleObserver, View.OnClickListener {

    /**
     * Holds the current video. Each new value runs the setup in initData, and playVideo and the
     * favorite logic read it.
     */
    private MutableLiveData<Video> mVideoObservable = new MutableLiveData<>();
    /**
     * Receives the id that switchMedia publishes after its 300 ms delay.
     */
    private MutableLiveData<Integer> mCheckVideoObservable = new MutableLiveData<>();
    /**
     * Set to true when DlnaPlayService connects and to false when playDlnaVideo leaves cast mode.
     */
    private MutableLiveData<Boolean> mDLNAObservable = new MutableLiveData<>();
    /**
     * Linked to the collect icon through the "favorite" binding adapter, and kept equal to the
     * current video's favorite flag.
     */
    public ObservableBoolean favoriteObservable = new ObservableBoolean();
    private Context mContext;
    private DetailVideoPlayer mDetailVideoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Related list used for next-video order. It stays null until a fetch succeeds, and a
     * successful fetch is never repeated.
     */
    private List<Video> mVideoList;
    private BottomDLNADialog bottomDLNADialog;
    private LogIncidentManager mLogIncidentManager;
    /**
     * Last device picked in the dialog. The reconnect timer in playVideo selects it again.
     */
    private Device mDefaultDlnaService;
    private DlnaPlayService mDlnaPlayService;
    /**
     * Holds the result of bindService. It stops a second bind and guards unbindService, and it is
     * cleared on disconnect and on unbind.
     */
    private boolean isServiceConnected = false;
    /**
     * Pending 5-second reconnect timer. It is cancelled before a new one is scheduled and on
     * destroy.
     */
    private Subscription mDlnaReconnectSubscription;

    public MutableLiveData<Video> getVideoObservable() {
        return mVideoObservable;
    }

    /**
     * The player view's context must be an AppCompatActivity, because later code casts mContext to
     * it for observing and for orientation.
     */
    public PlayerViewModel(DetailVideoPlayer playerView) {
        this.mDetailVideoPlayer = playerView;
        this.mContext = playerView.getContext();
    }

    /**
     * @param isAudioMode 是否是音频模式
     */
    public void setDefaultRenderMode(boolean isAudioMode) {
        // Passes the flag to the player. playDlnaVideo later reads the player's isAudioMode and
        // refuses to cast audio.
        mDetailVideoPlayer.setAudioMode(isAudioMode);
    }

    /**
     * Sets up the player before the observer is attached, so the first posted video is loaded into
     * a player that is already configured.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        initPlayer();
        initData();
    }

    /**
     * Also called again from playDlnaVideo when cast mode ends. orientationUtils is created only
     * once and reused, and rotation starts off until onPrepared turns it on.
     */
    void initPlayer() {
        mLogIncidentManager = LogIncidentManager.getInstance();
        //销毁上一个实例，重新播放时需要清空之前正在播放的视频
        if (VideoManager.instance().hasInstance()) {
            mDetailVideoPlayer.release();
        }

        // Whether the player shows its Wi-Fi tip comes from the stored network-reminder setting.
        mDetailVideoPlayer.setNeedShowWifiTip(ConfigUtil.getNetRemind());
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils((AppCompatActivity) mContext, mDetailVideoPlayer);
        }
        //设置旋转
        orientationUtils.setEnable(false);

        //设置返回按键功能
        mDetailVideoPlayer.setIsBackground(false);

        //设置自动旋转
        mDetailVideoPlayer.setRotateViewAuto(true);

        //设置锁定横屏
        mDetailVideoPlayer.setLockLand(false);

        //设置全屏动画
        mDetailVideoPlayer.setShowFullAnimation(false);

        //设置需要全屏锁定功能
        mDetailVideoPlayer.setNeedLockFull(true);

        //设置触摸显示
        mDetailVideoPlayer.setIsTouchWiget(true);

        //跳到保存的记录进度进行播放
        mDetailVideoPlayer.setSeekOnStart(mDetailVideoPlayer.getLastCurrentPosition());

        //设置回调相关
        mDetailVideoPlayer.setStandardVideoAllCallBack(mVideoListener);

        // Sends fullscreen button taps to onClick below. setOnClickListener replaces any listener
        // set on the button before.
        mDetailVideoPlayer.getFullscreenButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tap toggles orientation only while a media player instance exists; otherwise it does
        // nothing.
        if (v.getId() == R.id.fullscreen && VideoManager.instance().hasInstance()) {
            orientationUtils.resolveByClick();
        }
    }

    void initData() {
        // The observer is tied to the activity's lifecycle, so LiveData delivers values only while
        // the activity is started and drops the observer on destroy.
        mVideoObservable.observe(((AppCompatActivity) mContext), new Observer<Video>() {
            @Override
            public void onChanged(@Nullable Video video) {
                // The favorite state is updated before the early return, so it follows even a
                // video that is posted again.
                favoriteObservable.set(mVideoObservable.getValue().isFavorite());
                //每次播放新视频之前判断是否和MediaPlayer中的播放id是否一致
                if (mDetailVideoPlayer.getVideoId() == video.getId() && VideoManager.instance().hasInstance()) {
                    // Posting the id that is already loaded, while an instance exists, does not
                    // restart playback.
                    return;
                }
                mDetailVideoPlayer.setUp(video);
                // Opens an incident record for the new video id, stamped with the current time.
                // insertIncident later adds events through the same manager.
                mLogIncidentManager.record(mDetailVideoPlayer.getVideoId()).createTime(System.currentTimeMillis());

                // 设置音频封面
                if (video.isAudioMode()) {
                    // For audio videos, an overlay is built from the cover image and an audio
                    // drawable and given to the player as its audio render view.
                    AudioOverlayView audioOverlayView = new AudioOverlayView(mContext);
                    audioOverlayView.setBackground(video.getImgUrl());
                    audioOverlayView.setOverlayView(R.drawable.ic_audio_overlay);
                    mDetailVideoPlayer.setAudioRenderView(audioOverlayView);
                }

                // 设置封面
                ImageView mVideoCoverImageView = new ImageView(mContext);
                // CENTER_CROP fills the thumbnail area and crops the cover where its aspect ratio
                // differs.
                mVideoCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewUtils.setNormalVideoCover(mVideoCoverImageView, video.getImgUrl());
                mDetailVideoPlayer.setThumbImageView(mVideoCoverImageView);

                mDetailVideoPlayer.getTitleTextView().setText(video.getTitle());
                // The title text is set but kept invisible, and the menu button is hidden too.
                mDetailVideoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
                mDetailVideoPlayer.getMenuButton().setVisibility(View.INVISIBLE);
                // The request uses the id of the first video seen. Later videos reuse the same
                // list.
                if (mVideoList == null) {
                    getVideoList(mDetailVideoPlayer.getVideoId()).observe(((AppCompatActivity) mContext), new Observer<Resource>() {
                        @Override
                        public void onChanged(@Nullable Resource resource) {
                            // Loading and failed states are ignored. mVideoList then stays null,
                            // so the next video change sends the request again.
                            if (resource.status == NetworkState.SUCCESS) {
                                // Unchecked cast: resource.data is assumed to hold a List of
                                // Video.
                                mVideoList = (List<Video>) resource.data;
                                mDetailVideoPlayer.setFunctionSetData(mVideoList);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates a new VideoRepository on each call and returns its LiveData for the caller to
     * observe.
     */
    public MutableLiveData<Resource> getVideoList(int videoId) {
        VideoRepository videoRepository = new VideoRepository();
        return videoRepository.getVideoList(videoId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Sets the background flag to true before resuming. initPlayer, switchMedia and onDestory
        // set it back to false.
        mDetailVideoPlayer.setIsBackground(true);
        mDetailVideoPlayer.onVideoResume();
    }

    /**
     * Linear search by id. It returns 0 both when the list is missing and when the id is not
     * found. For example, with ids [7, 9, 12], playing 9 gives 1, but playing 5 gives 0, so "next"
     * becomes id 9.
     */
    public int getCurrentVideoPosition() {
        if (mVideoList != null) {
            for (int i = 0; i < mVideoList.size(); i++) {
                if (mVideoList.get(i).getId() == mDetailVideoPlayer.getVideoId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Lets the screen set the player's background flag directly.
     */
    public void setPlayerBackState(boolean isBackToMain) {
        mDetailVideoPlayer.setIsBackground(isBackToMain);
    }

    /**
     * 播放相关点击事件
     * @param videoId
     */
    public void switchMedia(final int videoId, final boolean needBuy) {
        // A request for the video already loaded is ignored, so tapping the current item does
        // nothing.
        if (mDetailVideoPlayer.getVideoId() != videoId) {
            // 需要购买的视频先退出全屏
            if (needBuy) {
                // A video that needs buying leaves fullscreen at once, before the delayed switch.
                mDetailVideoPlayer.onBackFullscreen();
            }
            //延迟暂停当前视频并通知切换到新视频
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // new Handler() binds to the calling thread's Looper, so switchMedia must be
                    // called from a thread with a Looper, such as the main thread. After 300 ms
                    // the current video is paused and the new id is published.
                    mDetailVideoPlayer.setIsBackground(false);
                    mDetailVideoPlayer.onVideoPause();
                    mCheckVideoObservable.setValue(videoId);
                }
            }, 300);
        }
    }

    public MutableLiveData<Integer> checkVideoSources() {
        return mCheckVideoObservable;
    }

    public MutableLiveData<Boolean> connectDlnaSuccess() {
        return mDLNAObservable;
    }

    /**
     * The dialog is created lazily once and reused, and its listener is attached only at creation.
     */
    private void showDlnaDialog() {
        if (bottomDLNADialog == null) {
            bottomDLNADialog = new BottomDLNADialog(mContext);
            bottomDLNADialog.setOnDeviceSelectedListener(new BottomDLNADialog.OnDeviceSelectedListener() {
                @Override
                public void onDeviceSelected(Device device) {
                    // When a device is chosen, discovery stops first, the device is stored here
                    // and in DLNAContainer, and then the play service is bound.
                    stopDLNAService();
                    mDefaultDlnaService = device;
                    DLNAContainer.getInstance().setSelectedDevice(mDefaultDlnaService);
                    bindDlnaPlayService();
                    bottomDLNADialog.dismiss();
                }
            });
        }
        bottomDLNADialog.show();
    }

    /**
     * Player callbacks that connect playback events to navigation, casting and incident logging.
     */
    MediaListener mVideoListener = new MediaListener() {

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            // Rotation turns on only after media is prepared; initPlayer turns it off before that.
            orientationUtils.setEnable(true);
        }

        /**
         * 视频播放结束动作
         *
         * @param url
         * @param objects
         */
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            //视频自动播放完毕后播放下一个视频
            if (mVideoList != null && mVideoList.size() > 0) {
                // With three items and the current one at index 2, the next index is 3. That is
                // not below 3, so playback ends and fullscreen is left.
                int curPosition = getCurrentVideoPosition();
                int nextPosition = curPosition + 1;
                if (nextPosition < mVideoList.size()) {
                    switchMedia(mVideoList.get(nextPosition).getId(), mVideoList.get(nextPosition).isNeedBuy());
                } else {
                    if (mDetailVideoPlayer.isIfCurrentIsFullscreen()) {
                        DetailVideoPlayer.backFromWindowFull(mContext);
                    }
                }
            } else {
                if (mDetailVideoPlayer.isIfCurrentIsFullscreen()) {
                    DetailVideoPlayer.backFromWindowFull(mContext);
                }
                // The end event is logged on this path only when no list is loaded.
                insertIncident(4);
            }
        }

        /**
         * 播放下一个视频
         */
        @Override
        public void onFunctionNextVideo() {
            // The fullscreen flag is set before switching, for the playlist control used in
            // fullscreen.
            mDetailVideoPlayer.setIfCurrentIsFullscreen(true);
            if (mVideoList != null && mVideoList.size() > 0) {
                int curPosition = getCurrentVideoPosition();
                int nextPosition = curPosition + 1;
                if (nextPosition < mVideoList.size()) {
                    switchMedia(mVideoList.get(nextPosition).getId(), mVideoList.get(nextPosition).isNeedBuy());
                } else {
                    // At the end of the list a toast is shown and no switch happens.
                    ToastUtil.show("没有下一个视频了");
                }
            }
            // Logged whether or not a next video existed.
            insertIncident(4);
        }

        /**
         * 播放专辑指定视频
         *
         * @param videoId
         */
        @Override
        public void onFunctionCheckVideo(int videoId, boolean needBuy) {
            mDetailVideoPlayer.setIfCurrentIsFullscreen(true);
            // Follows the same delayed path as any other switch.
            switchMedia(videoId, needBuy);
        }

        /**
         * 开始投屏
         */
        @Override
        public void onFunctionDlnaVideo() {
            super.onFunctionDlnaVideo();
            // Leaves fullscreen before the toggle below opens the device dialog or restores local
            // playback.
            DetailVideoPlayer.backFromWindowFull(mContext);
            // 投屏开关：音频不能投屏，需要 WIFI；已投屏时断开并恢复本地播放
            playDlnaVideo();
        }

        @Override
        public void onCompletion(int videoId) {
            super.onCompletion(videoId);
            // Logs an end event whenever playback completes.
            insertIncident(4);
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            super.onClickStartError(url, objects);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
        }

        @Override
        public void onClickPause(String url, Object... objects) {
            super.onClickPause(url, objects);
            // In cast mode, pause is sent to the remote device. insertIncident logs nothing in
            // cast mode.
            if (VideoConfig.isDlnaMode() && mDlnaPlayService != null)
                mDlnaPlayService.pauseVideo();
            insertIncident(2);
        }

        @Override
        public void onClickPauseFullscreen(String url, Object... objects) {
            super.onClickPauseFullscreen(url, objects);
            // Fullscreen pauses log the same pause event but are not sent to a cast device.
            insertIncident(2);
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            if (VideoConfig.isDlnaMode() && mDlnaPlayService != null)
                mDlnaPlayService.resumeVideo();
            insertIncident(1);
        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {
            super.onClickResumeFullscreen(url, objects);
            insertIncident(1);
        }

        @Override
        public void onVideoStart(String url, Object... objects) {
            super.onVideoStart(url, objects);
            insertIncident(1);
        }

        @Override
        public void seekTo(long currentTimeInMillisecond, long toTimeInMillisecond) {
            super.seekTo(currentTimeInMillisecond, toTimeInMillisecond);
            // Seeks log event 3 with the target time in milliseconds.
            insertIncident(3 , toTimeInMillisecond);
        }

        @Override
        public void onDlnaSeek(int seekToTimeInSecond) {
            // Cast seeks take seconds, while seekTo above gets milliseconds.
            if (VideoConfig.isDlnaMode() && mDlnaPlayService != null)
                mDlnaPlayService.seek(seekToTimeInSecond);
        }

        @Override
        public void onFunctionCollect() {
            // The fullscreen collect control uses the same toggle as the page button.
            onCollectClick();
        }
    };

    /**
     * Connection to DlnaPlayService. Its callbacks run on the main thread.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cast mode is flagged only when binding completes, not when bindService is called.
            // The binder cast means only DlnaPlayService can be bound through this connection.
            VideoConfig.setDlnaMode(true);
            mDLNAObservable.setValue(true);
            DlnaPlayService.DlnaPlayBinder binder = (DlnaPlayService.DlnaPlayBinder) service;
            mDlnaPlayService = binder.getService();
            // Gives the service the player and its current data source.
            mDlnaPlayService.setDlnaPlayController(mDetailVideoPlayer, mDetailVideoPlayer.getDataSource());
            if (orientationUtils != null)
                orientationUtils.setEnable(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the bound service's process is lost. Clearing the reference and the flag
            // lets bindDlnaPlayService bind again, while the VideoConfig cast flag stays set.
            mDetailVideoPlayer.getDlnaTipsView().setText("投屏连接失败，请重试");
            mDlnaPlayService = null;
            isServiceConnected = false;
        }
    };

    public void playVideo() {
        // Returns without acting only when the player is prepared, the same video is loaded and an
        // instance exists.
        if (mDetailVideoPlayer.isPrepared()) {
            //每次播放新视频之前判断是否和MediaPlayer中的播放id是否一致
            if (mDetailVideoPlayer.getVideoId() == mVideoObservable.getValue().getId() && VideoManager.instance().hasInstance()) {
                return;
            }
        }
        if (VideoConfig.isDlnaMode()) {
            // 如果已连接网络电视 开始播放视频
            // 解绑服务，停止服务
            unBindDlnaPlayService();
            // The unbind above already clears the cast flag, so VideoConfig reports local mode
            // until the timer rebinds.
            stopDLNAService();
            mDetailVideoPlayer.getDlnaTipsView().setVisibility(View.VISIBLE);
            mDetailVideoPlayer.getDlnaTipsView().setText("投屏连接中...");
            //延迟5秒后重新连接投屏设备
            if (mDlnaReconnectSubscription != null) {
                // Cancels any earlier timer, so repeated calls lead to one reconnect.
                mDlnaReconnectSubscription.unsubscribe();
            }
            // The 5000 ms timer is delivered on the main thread because of observeOn, which the
            // service calls need.
            mDlnaReconnectSubscription = Observable.timer(5 * 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            //重新启动投屏服务并选择设备
                            startDLNAService();
                            // Selects the last chosen device again before binding.
                            DLNAContainer.getInstance().setSelectedDevice(mDefaultDlnaService);
                            //服务绑定并开始播放视频
                            bindDlnaPlayService();
                        }
                    });
        } else {
            // 开始播放视频
            mDetailVideoPlayer.startPlay();
            //外部辅助的旋转，帮助全屏
            if (((AppCompatActivity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //直接横屏
                mDetailVideoPlayer.startWindowFullscreen(mContext, false, true);
            }
        }
    }

    /**
     * Switches casting on or off. The player's audio mode blocks both ways.
     */
    public void playDlnaVideo() {
        // 如果是音频类型 不能开启投屏
        if (mDetailVideoPlayer.isAudioMode()) {
            ToastUtil.show(mContext.getResources().getString(R.string.cant_switch_dlna));
            return;
        }
        if (VideoConfig.isDlnaMode()) {
            //断开投屏，停止视频播放、关闭投屏服务后重新开启视频
            mDLNAObservable.setValue(false);
            // Order matters here: unbind, clear the flag, then initPlayer releases any existing
            // instance and sets the player up again before local playback starts.
            unBindDlnaPlayService();
            VideoConfig.setDlnaMode(false);
            initPlayer();
            mDetailVideoPlayer.startPlay();
            orientationUtils.setEnable(true);
        } else {
            // The Wi-Fi check applies only when entering cast mode.
            if (!NetworkUtils.isWifiConnected(mContext)) {
                ToastUtil.show("只能在WIFI下使用投屏");
                return;
            }
            // 显示投屏选择对话框
            showDlnaDialog();
            // Discovery starts after the dialog shows; choosing a device stops it again.
            startDLNAService();
            orientationUtils.setEnable(false);
        }
    }

    private void bindDlnaPlayService() {
        if (isServiceConnected)
            return;
        // Only a GONE tips view is made visible with the connecting text. Any other visibility is
        // left as it is.
        if (mDetailVideoPlayer.getDlnaTipsView().getVisibility() == View.GONE) {
            mDetailVideoPlayer.getDlnaTipsView().setVisibility(View.VISIBLE);
            mDetailVideoPlayer.getDlnaTipsView().setText("投屏连接中...");
        }
        //绑定投屏播放服务
        Intent intent = new Intent(mContext, DlnaPlayService.class);
        // bindService returns true when the bind request is accepted, before the connection
        // exists. The flag therefore marks a binding that is either pending or live.
        isServiceConnected = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Always clears the cast flag, even when nothing was bound.
     */
    private void unBindDlnaPlayService() {
        if (isServiceConnected)
            mContext.unbindService(serviceConnection);
        VideoConfig.setDlnaMode(false);
        isServiceConnected = false;
    }

    private void startDLNAService() {
        Intent intent = new Intent(mContext, DLNAService.class);
        // Starts the discovery service that the device dialog uses.
        mContext.startService(intent);
    }

    private void stopDLNAService() {
        Intent intent = new Intent(mContext, DLNAService.class);
        // Stopping a service that is not running only makes stopService return false, so calling
        // this many times is harmless.
        mContext.stopService(intent);
    }

    // 事件类型：1 播放，2 暂停，3 拖动进度，4 播放结束或切换
    private void insertIncident(int eventType) {
        // Nothing is logged in cast mode. Otherwise the seek time is 0.
        if (!VideoConfig.isDlnaMode()) {
            insertIncident(eventType, 0);
        }
    }

    private void insertIncident(int eventType, long seekToTime) {

        // The position is read from the local media player, and the event is skipped when there is
        // none. mediaType is 1 for audio and 0 for video, and definition is the current source
        // name.
        PLMediaPlayer player = VideoManager.instance().getMediaPlayer();
        if (!VideoConfig.isDlnaMode() && player != null) {
            mLogIncidentManager.whenTime(player.getCurrentPosition()).seekToTime(seekToTime)
                    .mediaType(mDetailVideoPlayer.isAudioMode() ? 1 : 0).eventType(eventType)
                    .definition(mDetailVideoPlayer.getCurrentSourceName()).insert();
        }
    }

    /**
     * 收藏按键点击事件
     */
    public void onCollectClick() {
        // The favorite toggle needs a loaded video.
        if (mVideoObservable.getValue() == null) {
            ToastUtil.show("获取数据失败，请刷新重试");
            return;
        }
        // The current flag picks whether to collect or uncollect. The same observer handles both
        // results.
        if (mVideoObservable.getValue().isFavorite()) {
            unCollectVideo(booleanObserver);
        } else {
            collectVideo(booleanObserver);
        }
    }

    /**
     * Each emission flips the current video's favorite flag, then updates the bound field and
     * shows a toast that matches the new state.
     */
    Observer<Boolean> booleanObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            mVideoObservable.getValue().setFavorite(
                    !mVideoObservable.getValue().isFavorite());
            favoriteObservable.set(mVideoObservable.getValue().isFavorite());
            ToastUtil.show(mVideoObservable.getValue().isFavorite() ? "收藏成功" : "取消收藏成功");
        }
    };

    void collectVideo(Observer<Boolean> observable) {
        VideoRepository videoRepository = new VideoRepository();
        // Uses a new repository per call. The observer follows the activity lifecycle.
        videoRepository.collectVideo(mDetailVideoPlayer.getVideoId()).observe(((AppCompatActivity) mContext), observable);
    }

    void unCollectVideo(Observer observable) {
        VideoRepository videoRepository = new VideoRepository();
        // Same as collectVideo, but takes a raw Observer.
        videoRepository.unCollectVideo(mDetailVideoPlayer.getVideoId()).observe(((AppCompatActivity) mContext), observable);
    }

    /**
     * Data binding calls this for the "favorite" attribute on an ImageView and sets its selected
     * state from the value.
     */
    @BindingAdapter("favorite")
    public static void setFavSelected(ImageView functionCollect, boolean favorite){
        functionCollect.setSelected(favorite);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // Pauses playback whenever the host pauses; onResume resumes it.
        mDetailVideoPlayer.onVideoPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestory() {
        // The timer is cancelled first, so it cannot restart services after they are stopped
        // below.
        if (mDlnaReconnectSubscription != null) {
            mDlnaReconnectSubscription.unsubscribe();
        }
        //回退后停止服务并解绑
        stopDLNAService();
        //解绑服务并关闭投屏模式
        unBindDlnaPlayService();
        mDetailVideoPlayer.setIsBackground(false);

        // The player is released after the services are torn down. The dialog is then dismissed
        // and dropped.
        mDetailVideoPlayer.release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (bottomDLNADialog != null) {
            bottomDLNADialog.dismiss();
            bottomDLNADialog = null;
        }
    }

    /**
     * Returns true only when the screen is not locked and orientationUtils is not in landscape. In
     * landscape it clicks the fullscreen button, which onClick turns into a change of orientation.
     */
    public boolean onBackPressedSupport() {
        if (mDetailVideoPlayer.getLockCurScreen()) {
            return false;
        }
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mDetailVideoPlayer.getFullscreenButton().performClick();
            return false;
        } else {
            return true;
        }
    }

    public void configurationChanged(Configuration newConfig) {
        // Configuration changes are ignored when no media player instance exists.
        if (!VideoManager.instance().hasInstance())
            return;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape enters window fullscreen unless the player is already fullscreen.
            if (!mDetailVideoPlayer.isIfCurrentIsFullscreen()) {
                mDetailVideoPlayer.startWindowFullscreen(mContext, false, true);
            }
        } else {
            if (mDetailVideoPlayer.isIfCurrentIsFullscreen()) {
                // Portrait leaves fullscreen with the button visible and turns rotation back on.
                mDetailVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                DetailVideoPlayer.backFromWindowFull(mContext);
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }
}
