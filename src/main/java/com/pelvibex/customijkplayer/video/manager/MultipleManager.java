/*
 * Keeps one manager per string key in a static map so several players can play side by side, each
 * with its own kernel, surface and listeners. getMultipleManager creates a key's manager on first
 * use, backFromWindowFull only looks one up, and release removes it and frees its kernel.
 */
package com.pelvibex.customijkplayer.video.manager;

import android.content.Context;

import com.pelvibex.customijkplayer.video.PelvibexVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 多个播放器同时播放：每个 key 一个独立的播放器管理
 */
public class MultipleManager extends VideoManager {

    /**
     * HashMap is not thread-safe, so every access goes through the class lock, via a static
     * synchronized method or the block below.
     */
    private static final Map<String, MultipleManager> sManagers = new HashMap<>();

    private MultipleManager() {
    }

    public static synchronized MultipleManager getMultipleManager(String key) {
        MultipleManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new MultipleManager();
            sManagers.put(key, manager);
        }
        return manager;
    }

    /**
     * 退出 key 对应播放器的全屏
     *
     * @return 是否有全屏的播放器被退出
     */
    public static boolean backFromWindowFull(Context context, String key) {
        MultipleManager manager;
        synchronized (MultipleManager.class) {
            manager = sManagers.get(key);
        }
        // The lookup holds the lock but the full-screen exit runs outside it; an unknown key
        // returns false and creates no manager.
        return manager != null && PelvibexVideoPlayer.backFromWindowFull(context, manager);
    }

    /**
     * 释放 key 对应的播放器并移除它的管理
     */
    public static synchronized void release(String key) {
        MultipleManager manager = sManagers.remove(key);
        if (manager != null) {
            // With both listeners cleared, any callback the kernel still delivers is dropped by
            // the null checks in VideoManager.
            manager.setListener(null);
            manager.setLastListener(null);
            manager.releaseMediaPlayer();
        }
    }
}
