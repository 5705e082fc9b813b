/*
 * Reports and clears the app's cache. It sums the file sizes in the internal cache directory and,
 * when external storage is mounted, the external one. The size comes back as a formatted string.
 * Clearing empties both directories but keeps the directories themselves.
 */
package com.ralsavia.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存：统计大小、清除内部与外部缓存目录
 */
public class ClearCacheUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ClearCacheUtil instance;

    private ClearCacheUtil() {
    }

    public static ClearCacheUtil getInstance() {
        if (instance == null) {
            synchronized (ClearCacheUtil.class) {
                if (instance == null) {
                    instance = new ClearCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存总大小，如 "1.25MB"
     */
    public String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted; otherwise only the
        // internal size is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容，保留目录本身
     */
    private void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error; the directory is then left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subdirectories are emptied first, because File.delete fails on a directory that
                // still has entries.
                deleteDir(child);
            }
            // A failed delete is ignored, so clearing can leave some files in place without
            // reporting it.
            child.delete();
        }
    }

    /**
     * Recursively sums file lengths. A missing or null path counts as 0, and so does a directory
     * that cannot be listed.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Divides by 1024 until the value is under 1 in the next unit, then rounds half-up to 2
     * places. Example: 1310720 bytes is 1280 KB, then 1.25 MB, so the result is "1.25MB". Anything
     * under 1024 bytes gives "0KB".
     */
    private String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
