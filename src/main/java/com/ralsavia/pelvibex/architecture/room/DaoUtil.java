/*
 * Runs a database call on the shared disk thread and hands the result to a callback on the main
 * thread.
 */
package com.ralsavia.pelvibex.architecture.room;

import com.ralsavia.pelvibex.util.ContextWrapper;

/**
 * 在磁盘线程执行数据库操作，结果回到主线程。
 */
public class DaoUtil {

    private static final DaoUtil INSTANCE = new DaoUtil();

    public static DaoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * method runs on the disk thread, and callBack later runs on the main thread with its result.
     * Calls queue one after another on the single disk thread.
     */
    public <T> void getAsyncEntity(final DaoUtilListener<T> listener) {
        final AppExecutors executors = ContextWrapper.getExecutors();
        executors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                final T result = listener.method();
                executors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.callBack(result);
                    }
                });
            }
        });
    }

    public interface DaoUtilListener<T> {
        T method();

        void callBack(T t);
    }
}
