/*
 * Implements VideoProgressDao over a RoomDatabase. Writes use three adapters built once in the
 * constructor, each pairing a SQL statement with a bind method that copies VideoProgress fields
 * into numbered placeholders. Every write method runs its adapter in a transaction that commits
 * only if the adapter returns normally. Reads acquire a pooled RoomSQLiteQuery, bind any argument,
 * walk the Cursor and rebuild each VideoProgress column by column, then close the cursor and
 * release the query on every exit. The row mapping is repeated in all five read methods, so a
 * column change must be made in each of them.
 */
package com.ralsavia.pelvibex.architecture.room.Dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralsavia.pelvibex.architecture.room.Entity.VideoProgress;

import java.util.ArrayList;
import java.util.List;

public class VideoProgressDao_Impl implements VideoProgressDao {
  /**
   * The database every adapter and query runs against, and the owner of the transactions the write
   * methods open.
   */
  private final RoomDatabase __db;
  /**
   * The insert, delete and update adapters are created once in the constructor and reused on every
   * call, so their SQL and binding stay fixed for this DAO's lifetime.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideoProgress;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoProgress;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoProgress;

  /**
   * Builds the three write adapters against the given database; reads need no setup here because
   * each one acquires its own query object.
   */
  public VideoProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoProgress = new EntityInsertionAdapter<VideoProgress>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved entity is inserted without the literal
        // key 0; for an INTEGER PRIMARY KEY column SQLite then assigns a new rowid. OR ABORT makes
        // a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `VideoProgress`(`id`,`video_id`,`video_progress`,`video_column_id`,`video_total_time`,`video_update_time`,`video_title`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoProgress value) {
        // Placeholder numbers follow the column list: 1 id, 2 video_id, 3 progress, 4 column id, 5
        // total time, 6 update time, 7 title. Reordering either side misaligns values.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.videoId);
        stmt.bindLong(3, value.progress);
        stmt.bindLong(4, value.getColumnId());
        stmt.bindLong(5, value.getTotalTime());
        stmt.bindLong(6, value.getUpdateTime());
        // A null title is bound as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfVideoProgress = new EntityDeletionOrUpdateAdapter<VideoProgress>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so only the entity's id matters; an id with no matching
        // row deletes nothing and raises no error.
        return "DELETE FROM `VideoProgress` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoProgress value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfVideoProgress = new EntityDeletionOrUpdateAdapter<VideoProgress>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id; because the same id is bound at placeholder 1
        // and placeholder 8, the key stays unchanged.
        return "UPDATE OR ABORT `VideoProgress` SET `id` = ?,`video_id` = ?,`video_progress` = ?,`video_column_id` = ?,`video_total_time` = ?,`video_update_time` = ?,`video_title` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoProgress value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.videoId);
        stmt.bindLong(3, value.progress);
        stmt.bindLong(4, value.getColumnId());
        stmt.bindLong(5, value.getTotalTime());
        stmt.bindLong(6, value.getUpdateTime());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        // Placeholder 8 is the WHERE id, so an entity whose id matches no row updates nothing.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insertData(VideoProgress t) {
    // The order is begin, mark successful, then end in finally. An exception from insert skips
    // setTransactionSuccessful, so endTransaction rolls the write back instead of committing it.
    __db.beginTransaction();
    try {
      // Nothing in this method writes the new row's id back into t.
      __insertionAdapterOfVideoProgress.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteData(VideoProgress t) {
    __db.beginTransaction();
    try {
      // handle binds t's id and runs the DELETE; its affected-row count is discarded here, unlike
      // in delete(List).
      __deletionAdapterOfVideoProgress.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<VideoProgress> packages) {
    // _total starts at 0, so an empty list returns 0. Otherwise handleMultiple sums the rows each
    // entity removes: three entities, one of whose ids is absent, give 2.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfVideoProgress.handleMultiple(packages);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally: the count is computed and the transaction marked
      // successful before endTransaction commits.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(VideoProgress t) {
    __db.beginTransaction();
    try {
      // Same commit-or-roll-back pattern as insertData; a conflict under OR ABORT throws, and
      // nothing is committed.
      __updateAdapterOfVideoProgress.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VideoProgress getEntity(int videoId) {
    final String _sql = "SELECT * FROM VideoProgress where video_id = ?";
    // acquire takes a pooled query object sized for one argument; the release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes are 1-based; the int videoId is widened to long for binding.
    _statement.bindLong(_argIndex, videoId);
    // Reads run without a transaction of their own.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name; getColumnIndexOrThrow throws if the result
      // lacks a column, so a schema mismatch fails here rather than filling wrong fields.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("video_progress");
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("video_column_id");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("video_total_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("video_update_time");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("video_title");
      final VideoProgress _result;
      // moveToFirst is false on an empty result, giving null. With no ORDER BY, if several rows
      // share the video id, the query does not fix which one comes first.
      if(_cursor.moveToFirst()) {
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        // The constructor takes only video id and progress. id, column, total time, update time
        // and title are set afterwards, so each must be copied here explicitly.
        _result = new VideoProgress(_tmpVideoId,_tmpProgress);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmpColumnId;
        _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
        _result.setColumnId(_tmpColumnId);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpTitle;
        // getString returns null for a NULL title, matching the bindNull used when writing.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on every exit, including a throw from
      // the mapping above.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VideoProgress getColumnLastEntity(int columnId) {
    // Descending update time with limit 1 selects the most recently updated row in the column;
    // when two rows tie on that time, either may be returned.
    final String _sql = "SELECT * FROM VideoProgress where video_column_id = ? order by video_update_time DESC limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, columnId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("video_progress");
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("video_column_id");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("video_total_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("video_update_time");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("video_title");
      final VideoProgress _result;
      // No row for columnId gives null, not an empty object.
      if(_cursor.moveToFirst()) {
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        _result = new VideoProgress(_tmpVideoId,_tmpProgress);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmpColumnId;
        _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
        _result.setColumnId(_tmpColumnId);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VideoProgress getLastEntity() {
    // Same newest-first selection as getColumnLastEntity but over the whole table; an empty table
    // returns null.
    final String _sql = "SELECT * FROM VideoProgress order by video_update_time DESC limit 1 ";
    // There are no placeholders, so the query is acquired with an argument count of 0 and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("video_progress");
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("video_column_id");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("video_total_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("video_update_time");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("video_title");
      final VideoProgress _result;
      if(_cursor.moveToFirst()) {
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        _result = new VideoProgress(_tmpVideoId,_tmpProgress);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmpColumnId;
        _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
        _result.setColumnId(_tmpColumnId);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoProgress> getAllEntity() {
    final String _sql = "SELECT * FROM VideoProgress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("video_progress");
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("video_column_id");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("video_total_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("video_update_time");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("video_title");
      // Capacity comes from getCount so the list need not grow; without ORDER BY, the row order is
      // whatever SQLite returns.
      final List<VideoProgress> _result = new ArrayList<VideoProgress>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; an empty table
      // yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final VideoProgress _item;
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        // Each row gets a fresh VideoProgress; reusing one instance would make every list entry
        // the same object.
        _item = new VideoProgress(_tmpVideoId,_tmpProgress);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmpColumnId;
        _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
        _item.setColumnId(_tmpColumnId);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoProgress> getColumnVideos(int columnId) {
    // Unlike getColumnLastEntity, this keeps every row of the column and applies no ordering.
    final String _sql = "SELECT * FROM VideoProgress where video_column_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, columnId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("video_progress");
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("video_column_id");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("video_total_time");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("video_update_time");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("video_title");
      // An unknown columnId yields an empty list rather than null.
      final List<VideoProgress> _result = new ArrayList<VideoProgress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoProgress _item;
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        _item = new VideoProgress(_tmpVideoId,_tmpProgress);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmpColumnId;
        _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
        _item.setColumnId(_tmpColumnId);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
