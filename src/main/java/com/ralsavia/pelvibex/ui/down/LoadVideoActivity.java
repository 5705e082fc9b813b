/*
 * Plays a downloaded video offline in a fullscreen player. initView reads the content id from the
 * intent and looks up the download record on an io thread. On the main thread it hands the
 * record's local path to the player, first routing m3u8 playlists through a local HTTP server. The
 * activity finishes when playback completes, when the lookup fails, or when back is pressed while
 * the screen is unlocked. onDestroy cancels the lookup, stops the local server if one was started,
 * and releases the shared media player.
 */
package com.ralsavia.pelvibex.ui.down;

import android.os.Bundle;
import android.view.View;

import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.db.DownloadDao;
import com.ralsavia.pelvibex.listener.MediaListener;
import com.ralsavia.pelvibex.model.DownloadItem;
import com.ralsavia.pelvibex.server.M3U8HttpServer;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.main.video.view.LoadVideoPlayer;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoadVideoActivity extends BaseActivity {
    private LoadVideoPlayer mLoadVideoPlayer;
    /**
     * Holds the content id from the intent extra, or 0 when it is missing; it is also passed to
     * the player along with the source.
     */
    private int mContentId;
    /**
     * Only created for m3u8 downloads and otherwise stays null, which onDestroy checks before
     * stopping it.
     */
    private M3U8HttpServer m3u8Server;
    private DownloadItem mDownloadVideoItem;
    /**
     * Kept so onDestroy can cancel a lookup that is still running when the activity closes.
     */
    private Subscription mLoadSubscription;
    @Override
    public int getContentId() {
        return R.layout.activity_load_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mContentId = getIntent().getIntExtra("contentId",0);
        mLoadVideoPlayer = (LoadVideoPlayer) findViewById(R.id.loadVideoPlayer);

        mLoadSubscription = Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                // The arguments 0 and 1 are passed to DownloadDao as given. An exception thrown by
                // the lookup reaches onError, which logs it and closes the activity.
                mDownloadVideoItem = DownloadDao.get(0,mContentId,1);
                subscriber.onNext(mDownloadVideoItem);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DownloadItem>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e, "load download item failed, contentId: " + mContentId);
                finish();
            }

            @Override
            public void onNext(DownloadItem dbDownloadItem) {
               String path = dbDownloadItem.getLocalPath();
               // 下载的 m3u8 和它的分片由本地服务提供给播放器
               if (path.endsWith(".m3u8")) {
                   m3u8Server = new M3U8HttpServer();
                   // The file path is swapped for a local http address from the server, which the
                   // player then fetches from this device. The server is kept in a field so
                   // onDestroy can stop it.
                   path = m3u8Server.createLocalHttpUrl(path);
               }
               initVideoPlayer(path, dbDownloadItem.getContentTitle());
            }
        });
    }

    private void initVideoPlayer(String videoUrls, String videoTitle) {
        mLoadVideoPlayer.setUp(videoUrls, mContentId, videoTitle);
        //是否可以滑动界面改变进度，声音等
        mLoadVideoPlayer.setIsTouchWiget(true);
        //转屏
        mLoadVideoPlayer.setRotateViewAuto(false);
        // Together with the two lines below, this keeps the player in landscape fullscreen from
        // the start, with no animation into fullscreen.
        mLoadVideoPlayer.setLockLand(true);
        mLoadVideoPlayer.setShowFullAnimation(false);
        mLoadVideoPlayer.setIfCurrentIsFullscreen(true);
        mLoadVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Most callbacks only forward to MediaListener or log; onAutoComplete closes the activity
        // when the video ends.
        mLoadVideoPlayer.setStandardVideoAllCallBack(new MediaListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }
            @Override
            public void onPlayError(int what,String url, Object... objects) {
                super.onPlayError(what,url, objects);
                Logger.d("PLMediaPlayer:what:"+what+"  url: "+url);

            }
            @Override
            public void onPlayInfo(int what,int extra) {
                super.onPlayInfo(what, extra);
                Logger.d("PLMediaPlayer:what:"+what+"  extra: "+extra);
            }
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                finish();
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }
        });
        mLoadVideoPlayer.startPlay();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        //返回按键
        mLoadVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //锁屏时不允许返回退出
                if (mLoadVideoPlayer.getLockCurScreen()) {
                    return;
                }
                // The callback is cleared before finishing so that player events fired during
                // teardown no longer reach this activity's listener.
                mLoadVideoPlayer.setStandardVideoAllCallBack(null);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending onNext from starting the player on an activity that is
        // already closing.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        if(m3u8Server != null) {
            m3u8Server.finish();
        }
        // VideoManager is a shared instance, so its media player is released explicitly here when
        // playback leaves this screen.
        VideoManager.instance().releaseMediaPlayer();
    }
}
