/*
 * The app's single Room database, built once with double-checked locking.
 */
package com.ralsavia.pelvibex.architecture.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.ralsavia.pelvibex.architecture.room.Dao.VideoProgressDao;
import com.ralsavia.pelvibex.architecture.room.Entity.DateConverter;
import com.ralsavia.pelvibex.architecture.room.Entity.VideoProgress;

/**
 * Room 数据库，保存视频播放进度。播放页在主线程读取进度，所以允许主线程查询。
 */
@Database(entities = {VideoProgress.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "pelvibex-db";

    // volatile lets the double-checked locking in getInstance publish the built database safely.
    private static volatile AppDatabase sInstance;

    public abstract VideoProgressDao videoProgressDao();

    public static AppDatabase getInstance(Context context, AppExecutors executors) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the long-lived singleton from holding on to an
                    // activity.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
