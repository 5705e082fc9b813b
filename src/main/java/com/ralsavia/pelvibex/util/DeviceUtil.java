/*
 * Reads device facts: OS version, brand and model, device identifiers, screen size, status bar
 * height, network type, channel code and storage space. Most methods query the platform on each
 * call. The device id is cached in a static field and is empty until loadDeviceId has run. Several
 * lookups return an empty string or 0 instead of throwing when the value is missing.
 */
package com.ralsavia.pelvibex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ralsavia.pelvibex.app.MainApplication;

import java.io.File;
import java.util.Locale;

/**
 * 设备信息：系统、品牌型号、屏幕、网络、渠道、存储空间
 */
public class DeviceUtil {

    /**
     * getDeviceId returns this empty string until loadDeviceId stores a result, and each later
     * call to loadDeviceId overwrites it.
     */
    private static String sDeviceId = "";

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    /**
     * 取得电话权限后读取设备号
     */
    public static void loadDeviceId(Activity activity) {
        sDeviceId = getIMEI(activity);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // A SecurityException from the missing phone permission is caught, and it yields "" just
        // as a null manager or a null id does.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getUniqueCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static int deviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int deviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when that name is absent, which here gives a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 当前网络：WIFI、MOBILE 或 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns NONE when there is no active network or it isn't connected. Any connected type
        // other than Wi-Fi is reported as MOBILE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 渠道号，取自清单的 UMENG_CHANNEL
     */
    public static String getChannelCode() {
        Context context = MainApplication.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an Object and passed through String.valueOf, so numeric
            // meta-data also comes back as text. A missing bundle or key gives "".
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("DeviceUtil", "no channel " + e.getMessage());
        }
        return "";
    }

    /**
     * 文件大小，如 1.5M；withDecimals 为 true 时保留两位小数
     */
    public static String formatFileSize(long size, boolean withDecimals) {
        // Thresholds step by 1024. 1023 gives "1023B" with no decimals, and 1536 gives "1.5K". The
        // decimal separator follows the default locale.
        String format = withDecimals ? "%.2f%s" : "%.1f%s";
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), format, size / 1024f, "K");
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), format, size / 1024f / 1024f, "M");
        }
        return String.format(Locale.getDefault(), format, size / 1024f / 1024f / 1024f, "G");
    }

    private static StatFs getStorageStat() {
        // Uses external storage when it is mounted, otherwise the internal data directory.
        File path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        return new StatFs(path.getPath());
    }

    /**
     * 剩余空间，单位 G，只返回数字（如 "12.35"），调用方自己加 "G"
     */
    public static String getSDCardFreeSpace() {
        long free = getStorageStat().getAvailableBytes();
        // Divides bytes by 1024 three times in float. For example, 13260000000 bytes is about
        // 12.35, and the result carries no unit.
        return String.format(Locale.getDefault(), "%.2f", free / 1024f / 1024f / 1024f);
    }

    /**
     * 已用空间，带单位，如 "20.5G"
     */
    public static String getSDCardUsedSpace() {
        StatFs statFs = getStorageStat();
        // Used space is total bytes minus the bytes available to the app, formatted with one
        // decimal by formatFileSize.
        return formatFileSize(statFs.getTotalBytes() - statFs.getAvailableBytes(), false);
    }
}
