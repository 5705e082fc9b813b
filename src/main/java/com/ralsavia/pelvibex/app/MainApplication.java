/*
 * Sets up process-wide state when the app starts and exposes it through a static instance.
 * onCreate stores the instance early, then sets up the player library, the API, cache, cipher,
 * toasts and push in that order, and finally starts InitializeService. Other classes such as
 * Constants and DownloadFileApi read getInstance() while they load, so they only work once
 * onCreate has run. It also gives out the executors, the database and storage paths, choosing
 * external storage when it is mounted and falling back to internal files.
 */
package com.ralsavia.pelvibex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.ralsavia.common.CommonLibrary;
import com.ralsavia.pelvibex.architecture.room.AppDatabase;
import com.ralsavia.pelvibex.architecture.room.AppExecutors;
import com.ralsavia.pelvibex.manager.CacheManager;
import com.ralsavia.pelvibex.network.NetStateChangeReceiver;
import com.ralsavia.pelvibex.service.InitializeService;
import com.ralsavia.pelvibex.ui.wallet.ProductBuyFailedToast;
import com.ralsavia.pelvibex.ui.wallet.ProductBuySuccessToast;
import com.ralsavia.pelvibex.util.CipherUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DecoderPlan;

import java.io.File;

public class MainApplication extends MultiDexApplication {

    public static MainApplication getInstance() {
        return instance;
    }

    private AppExecutors mAppExecutors;
    private static MainApplication instance;
    /**
     * A quarter of the maximum heap, e.g. 268435456 bytes gives 67108864; the long is cast to int
     * before dividing.
     */
    private static int MAX_MEM = ((int) (Runtime.getRuntime().maxMemory())) / 4;
    protected volatile SharedPreferences sharedPreference;


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void onCreate() {
        super.onCreate();

        mAppExecutors = new AppExecutors();
        // Set before the library setups below, so anything they load that reads getInstance()
        // finds it.
        instance = this;


        PlayerConfig.setUseDefaultNetworkEventProducer(true);
        PlayerConfig.addDecoderPlan(new DecoderPlan(1, ExoMediaPlayer.class.getName(), "ExoMediaPlayer"));
        // Plan id 1 is the ExoPlayer plan registered on the line above, so the ids must match.
        PlayerConfig.setDefaultPlanId(1);
        PlayerLibrary.init(this);

        // The API host is a setting ("pelvibex.api.base") that defaults to the production host.
        Api.init(System.getProperty("pelvibex.api.base", "https://api.live-app.example/"), Constants.PAGE_SIZE);
        CacheManager.init();

        CipherUtil.init();
        CommonLibrary.init(this);
        // MODE_MULTI_PROCESS makes the preferences file reload from disk when fetched again from
        // another process.
        sharedPreference = getSharedPreferences(Constants.CONFIG_FILE_NAME, Context.MODE_MULTI_PROCESS);
        ToastUtil.init(getApplicationContext());
        ProductBuySuccessToast.init(getApplicationContext());
        ProductBuyFailedToast.init(getApplicationContext());

        // 初始化jpush
        JPushInterface.setDebugMode(true);    // 设置开启日志
        JPushInterface.init(getApplicationContext());

        InitializeService.start(this);

    }

    /**
     * 获取db的方法
     */
    public AppDatabase getDatabase() {
        // Builds or fetches the database through AppDatabase each call, passing the shared
        // executors.
        return AppDatabase.getInstance(this, mAppExecutors);
    }

    public AppExecutors getAppExecutors() {
        return mAppExecutors;
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate on real devices, so this unregistration cannot be
        // counted on there.
        super.onTerminate();
        NetStateChangeReceiver.unregisterReceiver(this);
    }

    /**
     * Returns external files "download" folder when storage is mounted and the dir exists;
     * otherwise the internal files dir, so the result is never null.
     */
    public String getBaseDownloadPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = getExternalFilesDir("download");
            if (file != null) {
                return file.getAbsoluteFile().getPath();
            }
        }
        return getFilesDir().getAbsolutePath();
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public File getBaseFile() {
        return new File(getBasePath());
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public String getBasePath() {
        // Same fallback as getBaseDownloadPath, but with the external files root instead of a
        // subfolder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsoluteFile().getPath();
            }
        }
        return getFilesDir().getAbsolutePath();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in the secondary dex files can load.
        MultiDex.install(this);
    }
}
