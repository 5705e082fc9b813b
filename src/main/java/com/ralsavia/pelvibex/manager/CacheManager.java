/*
 * Caches strings on disk in the app cache directory, keyed by the MD5 of a url, through one static
 * DiskLruCache holding up to 10 MB with one value per entry. init must run before put or get,
 * because both use the static cache field directly. put writes on a new thread and then flushes,
 * so a get issued right after a put may still return the old value or null. get reads on the
 * caller's thread and returns null on a miss or an IOException.
 */
package com.ralsavia.pelvibex.manager;

import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.util.FileUtil;
import com.ralsavia.pelvibex.util.MD5;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CacheManager {

    private static DiskLruCache mDiskLruCache = null;

    static public void init() {
        try {
            File cacheDir = MainApplication.getInstance().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            mDiskLruCache = DiskLruCache.open(cacheDir, 1, 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static public void put(final String url, final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = MD5.MD5(url);
                try {
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    // DiskLruCache.edit returns null while another edit of the same key is open,
                    // and in that case this write is skipped.
                    if (editor != null) {
                        OutputStream outputStream = editor.newOutputStream(0);
                        if (FileUtil.saveString(outputStream, data)) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }
                    mDiskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static public String get(String url) {
        String value = null;
        try {
            String key = MD5.MD5(url);
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                value = snapShot.getString(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
