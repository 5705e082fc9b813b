/*
 * Downloads an update package from the URL in the start intent to a fixed file in the cache. A
 * background thread writes the response body to that file and posts UpdateEvent progress on
 * EventBus. It then opens the package installer on the file. Any failure posts the same
 * UpdateEvent(2, 0) that onFailure posts. The service stops itself after success, failure, or a
 * missing URL.
 */
package com.ralsavia.pelvibex.app;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.ralsavia.pelvibex.event.UpdateEvent;
import com.ralsavia.pelvibex.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载新版本安装包，通过 UpdateEvent 报告进度，下载完成后打开安装界面。
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing URL stops the service at once, without any event.
        String url = intent == null ? null : intent.getStringExtra(Constants.UPDATE_URL);
        if (url == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Uses the external cache if there is one, otherwise the internal cache. The fixed name
        // means each download overwrites the last.
        final File apkFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
        DownloadFileApi.downloadFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // HTTP errors and empty bodies take the same path as a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new Exception("http " + response.code()));
                    return;
                }
                // Streaming to disk can be long, so it runs on its own thread, not on the thread
                // that delivers the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (writeFile(response.body(), apkFile)) {
                            install(apkFile);
                        } else {
                            EventBus.getDefault().post(new UpdateEvent(2, 0));
                        }
                        // Stops only after the write and the install or error event, so the
                        // service outlives the download.
                        stopSelf();
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d(TAG, "download failed " + t.getMessage());
                EventBus.getDefault().post(new UpdateEvent(2, 0));
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private boolean writeFile(ResponseBody body, File file) {
        // contentLength is -1 when the size is unknown. Progress then stays 0 until the final 100.
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Whole percent: 4096 of 8192 bytes gives 50. An event is posted only when this
                // number changes, so at most about 101 progress events are sent.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    EventBus.getDefault().post(new UpdateEvent(1, progress));
                }
            }
            // Makes sure a final 100 is posted even when the size was unknown.
            if (lastProgress != 100) {
                EventBus.getDefault().post(new UpdateEvent(1, 100));
            }
            return true;
        } catch (Exception e) {
            LogUtil.d(TAG, "write failed " + e.getMessage());
            return false;
        }
    }

    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Starting an activity from a service context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
