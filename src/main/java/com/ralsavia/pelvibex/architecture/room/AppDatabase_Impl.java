/*
 * Room's implementation of AppDatabase. It creates the VideoProgress table, with a unique index on
 * video_id, through an open helper, and it tracks changes to that table. It can delete every row
 * inside a transaction. It creates the DAO once, on first use.
 */
package com.ralsavia.pelvibex.architecture.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.ralsavia.pelvibex.architecture.room.Dao.VideoProgressDao;
import com.ralsavia.pelvibex.architecture.room.Dao.VideoProgressDao_Impl;

/**
 * The implementation Room looks up by name for AppDatabase, in the form of its generated code.
 */
public class AppDatabase_Impl extends AppDatabase {
  private volatile VideoProgressDao _videoProgressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version. The string "VideoProgress-1" is the identity value
    // this helper checks the schema against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoProgress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` INTEGER NOT NULL, `video_progress` INTEGER NOT NULL, `video_title` TEXT, `video_column_id` INTEGER NOT NULL, `video_total_time` INTEGER NOT NULL, `video_update_time` INTEGER NOT NULL)");
        // The unique index allows at most one progress row per video_id.
        _db.execSQL("CREATE UNIQUE INDEX `index_VideoProgress_video_id` ON `VideoProgress` (`video_id`)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `VideoProgress`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database for AppDatabase, then starts change tracking on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, "VideoProgress-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches only the VideoProgress table, so observers are told when its rows change.
    return new InvalidationTracker(this, "VideoProgress");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction deletes all rows or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VideoProgress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public VideoProgressDao videoProgressDao() {
    // Fast path with no lock; the synchronized block below creates the DAO only once.
    if (_videoProgressDao != null) {
      return _videoProgressDao;
    }
    synchronized (this) {
      if (_videoProgressDao == null) {
        _videoProgressDao = new VideoProgressDao_Impl(this);
      }
      return _videoProgressDao;
    }
  }
}
