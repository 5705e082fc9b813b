/*
 * Queues media downloads one at a time through FileDownloader and mirrors each task's state into
 * DownloadDao and EventBus. add checks the network, then addToQueueStart stores a new DownloadItem
 * and starts it only when isDownloading is clear; otherwise the row waits in the database. The
 * shared mFileDownloadListener maps each callback to a status code on the item (1 pending, 3
 * progress, -3 completed, -2 paused, -1 error, -4 warn) and writes it off the main thread.
 * completed calls doNext, which starts the first unfinished row. isDownloading and
 * mCurrentDownloadItem are static state shared by every path and guard the one-at-a-time rule.
 */
package com.ralsavia.pelvibex.manager.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pelvibex.customijkplayer.utils.NetworkUtils;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.db.DownloadDao;
import com.ralsavia.pelvibex.event.DownloadEvent;
import com.ralsavia.pelvibex.model.DownloadItem;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载管理器
 * <p>
 * 支持加入下载队列，移出队列
 */

public class DownLoadManager {
    public static final int TYPE_VIDEO = 1;//视频
    public static final int TYPE_AUDIO = 2;//音频
    private static final String TAG = "DownLoadManager";
    /**
     * Keyed by getTaskKey; in this class the only operation on it is removal, done by removeTask
     * after a completed download.
     */
    private static Map<String, BaseDownloadTask> downloadTaskMap = new HashMap<>();

    private List<DownLoadInfo> downloadInfoList;
    /**
     * Set under the class lock by addToQueueStart before a task starts, and set again by pending,
     * so a second add made before pending arrives still sees true and only queues its row.
     */
    private static boolean isDownloading = false;
    /**
     * Holds the tag of the task last reported as pending; paused and error compare against it by
     * reference, while del compares by content id and type.
     */
    private static DownloadItem mCurrentDownloadItem;

    /**
     * Pauses the task and clears FileDownloader's record and data for that id and path before
     * removing the row. If the item is the one downloading it also resets both flags, so the next
     * add can start at once.
     */
    public static void del(DownloadItem downloadVideoItem) {
        FileDownloader.getImpl().pause(downloadVideoItem.getDownloadId());
        FileDownloader.getImpl().clear(downloadVideoItem.getDownloadId(), downloadVideoItem.getLocalPath());
        DownloadDao.del(downloadVideoItem);
        if (mCurrentDownloadItem != null && mCurrentDownloadItem.getContentId() == downloadVideoItem.getContentId()
                && mCurrentDownloadItem.getContentType() == downloadVideoItem.getContentType()) {
            isDownloading = false;
            mCurrentDownloadItem = null;
        }
    }

    /**
     * One listener serves every task, and each task carries its DownloadItem as its tag, which is
     * how each callback finds the item to update.
     */
    public static FileDownloadListener mFileDownloadListener = new FileDownloadListener() {

        /**
         * 准备开始下载
         */
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The flags are set on the callback thread before the database job is scheduled, so
            // isDownloading is already true when this callback returns.
            final DownloadItem downloadItem = (DownloadItem) task.getTag();
            isDownloading = true;
            mCurrentDownloadItem = downloadItem;
            //更新数据库状态
            Observable.create(new Observable.OnSubscribe<BaseDownloadTask>() {
                @Override
                public void call(Subscriber<? super BaseDownloadTask> subscriber) {
                    // The task id is stored on the item, in the row and under the config key
                    // written by setCurrent, so the running download can be found by id.
                    downloadItem.setDownloadId(task.getId());
                    downloadItem.setStatus(1);

                    setCurrent(task.getId());
                    DownloadDao.updateDownload(downloadItem, 1, task.getId());
                    LogUtil.d(TAG, "download pending title=" + downloadItem.getContentTitle());
                    EventBus.getDefault().post(new DownloadEvent(task));
                }
            }).subscribeOn(Schedulers.io()).subscribe();

        }

        //下载进度回调
        @Override
        protected void progress(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            final DownloadItem downloadItem = (DownloadItem) task.getTag();
            // The callback's byte counts are copied at once; inside the io job the total is then
            // replaced by task.getSmallFileTotalBytes, and that value is written with status 3.
            downloadItem.setSoFarBytes(soFarBytes);
            downloadItem.setTotalSize(totalBytes);

            // Progress arrives at most every 2000 ms, because every task created in this class
            // sets setCallbackProgressMinInterval(2000), which bounds these database writes.
            Observable.create(new Observable.OnSubscribe<BaseDownloadTask>() {
                @Override
                public void call(Subscriber<? super BaseDownloadTask> subscriber) {
                    downloadItem.setStatus(3);
                    downloadItem.setTotalSize(task.getSmallFileTotalBytes());
                    DownloadDao.updateDownload(downloadItem, 3, (long) task.getSmallFileTotalBytes());
                    EventBus.getDefault().post(new DownloadEvent(task));
                    LogUtil.d(TAG, "download progress title=" + downloadItem.getContentTitle());
                }
            }).subscribeOn(Schedulers.io()).subscribe();

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // completed and del clear these flags; paused and error clear them when their task is
            // the current one, so the next add starts at once. warn leaves them: FileDownloader
            // warns when the same task is already running.
            isDownloading = false;
            mCurrentDownloadItem = null;
            //更新数据库状态
            Observable.create(new Observable.OnSubscribe<DownloadItem>() {
                @Override
                public void call(Subscriber<? super DownloadItem> subscriber) {
                    DownloadItem downloadItem = (DownloadItem) task.getTag();
                    // On failure the row is marked -1 and the job returns without onNext, so the
                    // main-thread part below (removeTask, toast, doNext) does not run for this
                    // item.
                    if (!downloadSegments(downloadItem)) {
                        downloadItem.setStatus(-1);
                        DownloadDao.updateDownload(downloadItem, -1, (long) task.getSmallFileTotalBytes());
                        EventBus.getDefault().post(new DownloadEvent(task));
                        return;
                    }
                    downloadItem.setStatus(-3);
                    downloadItem.setTotalSize(task.getSmallFileTotalBytes());
                    downloadItem.setDownloadId(task.getId());
                    // Writes 0 under the same config key where pending stored the running task id.
                    setCurrent(0);
                    downloadItem.setFinishTime(System.currentTimeMillis());
                    DownloadDao.updateDownload(downloadItem, -3, task.getId(), task.getSmallFileTotalBytes());
                    LogUtil.d(TAG, "download completed title=" + downloadItem.getContentTitle());
                    // Hands the item to the main-thread subscriber, which finishes the bookkeeping
                    // and starts the next queued row.
                    subscriber.onNext(downloadItem);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadItem>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(DownloadItem downloadItem) {
                            // doNext does not consult isDownloading; it starts the first
                            // unfinished row directly, and that task's pending callback then sets
                            // the flags again.
                            removeTask(downloadItem);
                            LogUtil.d(TAG, "下载完毕 title=" + downloadItem.getContentTitle());
                            ToastUtil.show(String.format("%s 下载完毕", downloadItem.getContentTitle()));
                            EventBus.getDefault().post(new DownloadEvent(task));
                            doNext();
                        }
                    });

        }


        @Override
        protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            // This is a reference comparison, so it matches only when this task's tag is the same
            // object that pending stored; pausing any other task leaves the flags alone.
            if (task.getTag() == mCurrentDownloadItem) {
                isDownloading = false;
                mCurrentDownloadItem = null;
            }
            //更新数据库状态
            Observable.create(new Observable.OnSubscribe<BaseDownloadTask>() {
                @Override
                public void call(Subscriber<? super BaseDownloadTask> subscriber) {
                    DownloadItem downloadItem = (DownloadItem) task.getTag();
                    downloadItem.setStatus(-2);
                    downloadItem.setTotalSize(task.getSmallFileTotalBytes());
                    // Unlike the other callbacks, paused also stores soFarBytes, the progress at
                    // the moment of pausing, next to the total.
                    DownloadDao.updateDownload(downloadItem, -2, task.getId(), task.getSmallFileTotalBytes(), soFarBytes);
                    LogUtil.d(TAG, "download paused title=" + downloadItem.getContentTitle());
                    EventBus.getDefault().post(new DownloadEvent(task));
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Same reference check as in paused. Status -1 is also what completed writes when
            // fetching segments fails, so both cases look the same in the database.
            if (task.getTag() == mCurrentDownloadItem) {
                isDownloading = false;
                mCurrentDownloadItem = null;
            }
            //更新数据库状态
            Observable.create(new Observable.OnSubscribe<BaseDownloadTask>() {
                @Override
                public void call(Subscriber<? super BaseDownloadTask> subscriber) {
                    DownloadItem downloadItem = (DownloadItem) task.getTag();
                    downloadItem.setStatus(-1);
                    downloadItem.setTotalSize(task.getSmallFileTotalBytes());
                    DownloadDao.updateDownload(downloadItem, -1, (long) task.getSmallFileTotalBytes());
                    LogUtil.d(TAG, "download error title=" + downloadItem.getContentTitle());
                    EventBus.getDefault().post(new DownloadEvent(task));
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            //更新数据库状态
            Observable.create(new Observable.OnSubscribe<BaseDownloadTask>() {
                @Override
                public void call(Subscriber<? super BaseDownloadTask> subscriber) {
                    DownloadItem downloadItem = (DownloadItem) task.getTag();
                    downloadItem.setStatus(-4);
                    downloadItem.setTotalSize(task.getSmallFileTotalBytes());
                    DownloadDao.updateDownload(downloadItem, -4, (long) task.getSmallFileTotalBytes());
                    LogUtil.d(TAG, "download warn title=" + downloadItem.getContentTitle());
                    EventBus.getDefault().post(new DownloadEvent(task));
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    };

    /**
     * Builds an unsaved item for the video's default video or audio stream. The file name is the
     * URL's tail from the last '/' inclusive, so a URL ending in /v/clip.mp4 gives the base
     * download path plus "/clip.mp4". A URL with no '/' makes lastIndexOf return -1 and substring
     * throw. Any type other than TYPE_VIDEO or TYPE_AUDIO leaves url and localPath at their
     * initial values.
     */
    private static DownloadItem generateDownloadItem(Video video, int type) {
        DownloadItem downloadVideoItem = new DownloadItem();
        String url = "";
        String localPath = "";
        if (type == TYPE_VIDEO) {
            url = video.getDefaultVideo().getUrl();
            int index = url.lastIndexOf("/");
            String name = url.substring(index);
            localPath = MainApplication.getInstance().getBaseDownloadPath() + name;
        } else if (type == TYPE_AUDIO) {
            url = video.getDefaultAudio().getUrl();
            int index = url.lastIndexOf("/");
            String name = url.substring(index);
            localPath = MainApplication.getInstance().getBaseDownloadPath() + name;
        }
        downloadVideoItem.setContentId(video.getId());
        downloadVideoItem.setContentType(type);
        downloadVideoItem.setContentTitle(video.getTitle());
        downloadVideoItem.setUserName(video.getUserModel().getName());
        downloadVideoItem.setLocalPath(localPath);
        downloadVideoItem.setServerPath(url);
        downloadVideoItem.setCoverUrl(video.getImgUrl());
        downloadVideoItem.setCreateTime(System.currentTimeMillis());
        return downloadVideoItem;

    }

    /**
     * 下载的是 m3u8 播放列表时，把其中的分片（相对地址）也下载到同一目录，离线时由 M3U8HttpServer 提供
     */
    private static boolean downloadSegments(DownloadItem downloadItem) {
        // Any local file whose name does not end in .m3u8 needs no further work and counts as
        // success.
        File playlist = new File(downloadItem.getLocalPath());
        if (!playlist.getName().endsWith(".m3u8")) {
            return true;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(playlist));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    // Blank lines, tag lines starting with '#' and absolute URLs are skipped, so
                    // only relative entries are fetched.
                    if (line.isEmpty() || line.startsWith("#") || line.contains("://")) {
                        continue;
                    }
                    // Each entry is resolved against the playlist's server URL and saved under the
                    // same relative path next to the playlist. For example, a server path ending
                    // in /a/index.m3u8 with the line seg/1.ts gives a URL ending in /a/seg/1.ts
                    // and a file seg/1.ts in the playlist's folder.
                    URL url = new URL(new URL(downloadItem.getServerPath()), line);
                    File segment = new File(playlist.getParentFile(), line);
                    // Any entry whose canonical path falls outside the playlist's folder, such as
                    // ../x.ts, is skipped rather than written.
                    if (!segment.getCanonicalPath().startsWith(playlist.getParentFile().getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // mkdirs creates nested folders such as seg/ first; if it cannot, the
                    // FileOutputStream below throws and the whole item fails.
                    segment.getParentFile().mkdirs();
                    InputStream in = url.openStream();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(segment);
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1, and the finally block
                        // closes both streams even if the copy throws.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogUtil.d(TAG, "download segments failed: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Runs entirely off the main thread: a database lookup first, then either a toast for an
     * existing row or a new row plus a possible task start.
     */
    private static void addToQueueStart(final int userId, final @NotNull Video video, final int type) {
        Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                //数据库中是否有存储
                final DownloadItem dbDownloadItem = DownloadDao.get(userId, video.getId(), type);
                subscriber.onNext(dbDownloadItem);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DownloadItem dbDownloadItem) {
                        if (dbDownloadItem != null) {
                            // Status -3 is what completed writes, so it marks a finished file; any
                            // other stored status is reported as still queued.
                            if (dbDownloadItem.getStatus() == -3) {
                                ToastUtil.show("已经下载完成");
                            } else {
                                ToastUtil.show("已经在下载队列中");
                            }
                        } else {
                            final DownloadItem downloadVideoItem = generateDownloadItem(video, type);
                            //初始化
                            Observable.create(new Observable.OnSubscribe<DownloadItem>() {
                                @Override
                                public void call(Subscriber<? super DownloadItem> subscriber) {
                                    LogUtil.d("Observable.just(downloadVideoItem)", "call");
                                    // The row is written before the lock check, so a queued item
                                    // already exists in the database for doNext or restart to find
                                    // later.
                                    DownloadDao.add(downloadVideoItem);
                                    // 一次只下载一个：正在下载时只加入队列，完成后由 doNext 开始
                                    synchronized (DownLoadManager.class) {
                                        if (isDownloading) {
                                            ToastUtil.show("添加到下载队列");
                                            return;
                                        }
                                        isDownloading = true;
                                    }

                                    // The task's tag is this same DownloadItem object, and paused
                                    // and error rely on that identity when they compare it with
                                    // mCurrentDownloadItem.
                                    FileDownloader.getImpl().create(downloadVideoItem.getServerPath())
                                            .setCallbackProgressMinInterval(2000)
                                            //绑定对应的下载项
                                            .setTag(downloadVideoItem)
                                            //设置保存的路径
                                            .setPath(downloadVideoItem.getLocalPath())//对应的完整路径
                                            //设置下载监听
                                            .setListener(mFileDownloadListener).start();

                                    ToastUtil.show("添加到下载队列");
                                }
                            }).subscribeOn(Schedulers.io()).subscribe();
                        }
                    }
                });


    }

    /**
     * Joins content id and type with '-', so content id 42 of type TYPE_AUDIO gives "42-2".
     */
    public static String getTaskKey(DownloadItem downloadItem) {
        return String.format("%d-%d", downloadItem.getContentId(), downloadItem.getContentType());
    }

    public static void removeTask(DownloadItem downloadItem) {
        downloadTaskMap.remove(getTaskKey(downloadItem));
    }

    /**
     * Branches on network state. Wi-Fi queues at once; no network shows a toast and returns.
     * Mobile data with the reminder setting on shows a dialog and queues only from its positive
     * button, and mobile data with the setting off falls through and queues.
     */
    public static void add(final Activity activity, final int userId, final @NotNull Video video, final int type) {
        if (video == null) {
            return;
        }
        final boolean isWifiConnected = VideoConfig.isWifiConnected(activity);
        if (!isWifiConnected) {
            if (!NetworkUtils.isAvailable(activity)) {
                //当前无网络
                ToastUtil.show("当前无网络");
                return;
            } else {
                if (ConfigUtil.getNetRemind()) {
                    //弹窗
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("您当前正在使用移动网络，继续缓存将消耗流量");
                    builder.setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            addToQueueStart(userId, video, type);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("停止缓存", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
            }
        }
        addToQueueStart(userId, video, type);
    }

    public static void restart() {
        // Starts the first unfinished row on an io thread without checking isDownloading; the
        // pending callback then sets the flags.
        Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                DownloadItem downloadItem = DownloadDao.getFirstNotFinshed();
                if (downloadItem != null) {
                    FileDownloader.getImpl().create(downloadItem.getServerPath()).
                            setTag(downloadItem)
                            .setCallbackProgressMinInterval(2000)
                            .setPath(downloadItem.getLocalPath())//完整路径
                            .setListener(mFileDownloadListener).start();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    public static void start() {
        // The true flag asks FileDownloader to run the tasks bound to this listener one after
        // another.
        FileDownloader.getImpl().start(mFileDownloadListener, true);
    }

    public static void pause(int id) {
        // The paused callback that follows clears the flags if this was the current task.
        FileDownloader.getImpl().pause(id);
    }

    public static void pause() {

    }

    public static void resume(DownloadItem downloadVideoItem) {
        if (downloadVideoItem == null) {
            return;
        }
        // Creates a new task for the same URL and path with the shared listener; it does not check
        // isDownloading, so pending sets the flags when the task begins.
        FileDownloader.getImpl().create(downloadVideoItem.getServerPath())
                .setTag(downloadVideoItem)
                .setPath(downloadVideoItem.getLocalPath())
                .setCallbackProgressMinInterval(2000)
                .setListener(mFileDownloadListener).start();
    }

    public static void next() {

    }

    public static long getTotalSize(int downloadId) {
        // Both this and getSoFarSize read sizes from FileDownloader by task id, not from the
        // database row.
        return FileDownloader.getImpl().getTotal(downloadId);
    }

    public static long getSoFarSize(int downloadId) {
        return FileDownloader.getImpl().getSoFar(downloadId);
    }

    public static void setCurrent(int downloadId) {
        // pending writes the running task id here and completed writes 0.
        ConfigUtil.saveValue("download_current", downloadId);
    }

    public static boolean isDownloading() {
        return isDownloading;
    }

    public static void doNext() {
        // Unlike restart there is no subscribeOn, so the database read and the task start run on
        // the caller's thread, which is the main thread when called from completed.
        Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                DownloadItem downloadItem = DownloadDao.getFirstNotFinshed();
                if (downloadItem != null) {
                    FileDownloader.getImpl().create(downloadItem.getServerPath())
                            .setCallbackProgressMinInterval(2000)
                            .setTag(downloadItem)
                            .setPath(downloadItem.getLocalPath())
                            .setListener(mFileDownloadListener).start();
                }

                subscriber.onNext(downloadItem);
            }
        }).subscribe();
    }
}
