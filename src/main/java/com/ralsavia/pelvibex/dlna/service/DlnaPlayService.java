/*
 * Bound service that drives playback on the chosen renderer through AVTransport control actions.
 * setDlnaPlayController must run first: it captures the player and the device, sets the media URI
 * and starts play; pause, resume, seek and the stop on destroy reuse that device. Every network
 * call goes through one single-thread executor, so actions reach the device in the order
 * requested, and status text is posted to the main thread for the player's tip view.
 */
package com.ralsavia.pelvibex.dlna.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralsavia.pelvibex.dlna.engine.DLNAContainer;
import com.ralsavia.pelvibex.ui.main.video.view.DetailVideoPlayer;
import com.ralsavia.pelvibex.util.LogUtil;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 投屏播放：通过选中设备的 AVTransport 服务播放、暂停、继续、拖动进度，解绑后停止设备上的播放
 */
public class DlnaPlayService extends android.app.Service {

    private static final String TAG = "DlnaPlayService";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String INSTANCE_ID = "0";

    private final IBinder mBinder = new DlnaPlayBinder();
    /**
     * One worker thread keeps control actions in order and off the main thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DetailVideoPlayer mPlayer;
    private Device mDevice;

    public class DlnaPlayBinder extends Binder {
        public DlnaPlayService getService() {
            return DlnaPlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 把 url 投到 DLNAContainer 中选中的设备上播放，连接状态显示在播放器的投屏提示上
     */
    public void setDlnaPlayController(DetailVideoPlayer player, final String url) {
        mPlayer = player;
        // Captured once; later selection changes in the container take effect only when this
        // method runs again.
        mDevice = DLNAContainer.getInstance().getSelectedDevice();
        if (mDevice == null) {
            showTips("投屏连接失败，请重试");
            return;
        }
        showTips("投屏连接中...");
        final Device device = mDevice;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Short-circuits: Play is sent only if the device accepted the URI; metadata is
                // sent empty.
                boolean success = postAction(device, "SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", "")
                        && postAction(device, "Play", "Speed", "1");
                showTips(success ? "正在投屏到" + device.getFriendlyName() : "投屏连接失败，请重试");
            }
        });
    }

    public void pauseVideo() {
        execute("Pause");
    }

    public void resumeVideo() {
        execute("Play", "Speed", "1");
    }

    /**
     * @param seconds 目标进度，单位秒
     */
    public void seek(int seconds) {
        // Splits seconds into hours, minutes and seconds: 3725 becomes 01:02:05; hours above 99
        // print more than two digits.
        String target = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        execute("Seek", "Unit", "REL_TIME", "Target", target);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            // Queued before shutdown, and shutdown still runs queued tasks, so Stop follows any
            // pending action.
            execute("Stop");
        }
        mExecutor.shutdown();
        // Tips still waiting in the main queue then find no player and do nothing.
        mPlayer = null;
    }

    private void execute(final String actionName, final String... arguments) {
        // The local copy keeps the device as it was when queued; with no device the action is
        // dropped without notice.
        final Device device = mDevice;
        if (device == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                postAction(device, actionName, arguments);
            }
        });
    }

    /**
     * arguments 为参数名、参数值交替排列，InstanceID 固定为 0
     */
    private boolean postAction(Device device, String actionName, String... arguments) {
        Service service = device.getService(AV_TRANSPORT);
        if (service == null) {
            LogUtil.d(TAG, "no AVTransport on " + device.getFriendlyName());
            return false;
        }
        Action action = service.getAction(actionName);
        if (action == null) {
            LogUtil.d(TAG, "no action " + actionName + " on " + device.getFriendlyName());
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        // Reads name and value pairs; a trailing name without a value is skipped. Example: Unit,
        // REL_TIME, Target, t sets two arguments.
        for (int i = 0; i + 1 < arguments.length; i += 2) {
            action.setArgumentValue(arguments[i], arguments[i + 1]);
        }
        boolean success = action.postControlAction();
        LogUtil.d(TAG, actionName + (success ? " succeeded" : " failed"));
        return success;
    }

    private void showTips(final String tips) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs rather than when posted, because onDestroy may
                // have cleared the player in between.
                if (mPlayer != null) {
                    mPlayer.getDlnaTipsView().setText(tips);
                }
            }
        });
    }
}
