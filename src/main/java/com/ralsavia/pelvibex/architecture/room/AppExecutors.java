/*
 * Shared executors: disk work runs one task at a time on a single background thread, and
 * main-thread work is posted to the main looper.
 */
package com.ralsavia.pelvibex.architecture.room;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 全局线程池：磁盘读写在单线程上排队，回调回到主线程。
 */
public class AppExecutors {

    /**
     * A single thread runs disk tasks one after another, in the order they were submitted.
     */
    private final Executor mDiskIO = Executors.newSingleThreadExecutor();
    private final Executor mMainThread = new MainThreadExecutor();

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // execute always posts, even when called on the main thread, so the command runs
            // later, never inline.
            mainThreadHandler.post(command);
        }
    }
}
