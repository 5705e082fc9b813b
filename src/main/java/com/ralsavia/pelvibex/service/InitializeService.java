/*
 * Splits startup work in two. start() initializes the player module and registers the
 * network-state receiver right away on the caller's thread. It then sends an INIT intent, whose
 * handler sets up the download library on the IntentService worker thread.
 */
package com.ralsavia.pelvibex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pelvibex.customijkplayer.PelvibexMedia;
import com.liulishuo.filedownloader.FileDownloader;
import com.ralsavia.pelvibex.network.NetStateChangeReceiver;

/**
 * 启动时的初始化：播放器模块的上下文和网络状态监听，以及在后台完成的下载库设置。
 */
public class InitializeService extends IntentService {

    private static final String ACTION_INIT = "com.ralsavia.pelvibex.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        PelvibexMedia.init(context.getApplicationContext());
        // Registered here, with the application, so that MainApplication.onTerminate always finds it.
        NetStateChangeReceiver.registerReceiver(context.getApplicationContext());
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the INIT action is handled; a null intent or any other action is ignored.
        if (intent != null && ACTION_INIT.equals(intent.getAction())) {
            FileDownloader.setup(getApplicationContext());
        }
    }
}
