/*
 * Finds DLNA/UPnP renderers on the local network for casting. onCreate builds a control point
 * whose listener copies every added or removed device into the DLNAContainer singleton. It also
 * holds a Wi-Fi multicast lock so discovery packets are received. Each startService call queues a
 * task on one background thread: the first task starts the control point and later ones only
 * search again. onDestroy queues the stop on that same thread, so start, search and stop never run
 * at the same time.
 */
package com.ralsavia.pelvibex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralsavia.pelvibex.dlna.engine.DLNAContainer;
import com.ralsavia.pelvibex.util.LogUtil;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 投屏设备搜索：启动 UPnP 控制点，把发现的设备放入 DLNAContainer；再次 startService 时重新搜索
 */
public class DLNAService extends Service {

    private static final String TAG = "DLNAService";

    private ControlPoint mControlPoint;
    private WifiManager.MulticastLock mMulticastLock;
    /**
     * One worker thread runs every control-point call in order; isStarted is read and written only
     * inside its tasks.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private boolean isStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mControlPoint = new ControlPoint();
        mControlPoint.addDeviceChangeListener(new DeviceChangeListener() {
            @Override
            public void deviceAdded(Device dev) {
                DLNAContainer.getInstance().addDevice(dev);
            }

            @Override
            public void deviceRemoved(Device dev) {
                DLNAContainer.getInstance().removeDevice(dev);
            }
        });
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            mMulticastLock = wifiManager.createMulticastLock(TAG);
            // Not reference counted, so the single release in onDestroy frees the lock however
            // many times it was acquired.
            mMulticastLock.setReferenceCounted(false);
            mMulticastLock.acquire();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If start() returned false, the flag stays false and the next start command tries
                // start again instead of searching.
                if (!isStarted) {
                    isStarted = mControlPoint.start();
                    LogUtil.d(TAG, "control point start: " + isStarted);
                } else {
                    mControlPoint.search();
                    LogUtil.d(TAG, "search");
                }
            }
        });
        // The system does not restart the service after killing it; discovery resumes only on the
        // next explicit startService.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isStarted) {
                    mControlPoint.stop();
                    isStarted = false;
                }
                LogUtil.d(TAG, "control point stopped");
            }
        });
        // shutdown lets the stop task queued above finish and then ends the worker thread.
        mExecutor.shutdown();
        // Clearing the device list and releasing the lock run here on the main thread, without
        // waiting for the queued stop.
        DLNAContainer.getInstance().clear();
        if (mMulticastLock != null) {
            mMulticastLock.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
