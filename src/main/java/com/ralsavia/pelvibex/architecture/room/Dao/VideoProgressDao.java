/*
 * Room DAO for VideoProgress rows. To the inherited single-row writes it adds a lookup by video
 * id, newest-by-update-time queries per column and for the whole table, full and per-column
 * listings, and a batch delete.
 */
package com.ralsavia.pelvibex.architecture.room.Dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Query;

import com.ralsavia.pelvibex.architecture.room.Entity.VideoProgress;

import java.util.List;

@Dao
public interface VideoProgressDao extends DataDao<VideoProgress> {

    /**
     * Returns null when no row has this video id.
     */
    @Query("SELECT * FROM VideoProgress where video_id = :videoId")
    VideoProgress getEntity(int videoId);

    /**
     * Descending update time with limit 1 gives the most recently updated row in the column, or
     * null if the column has none.
     */
    @Query("SELECT * FROM VideoProgress where video_column_id = :columnId order by video_update_time DESC limit 1 ")
    VideoProgress getColumnLastEntity(int columnId);

    /**
     * Returns the number of rows removed, which can be fewer than the list size.
     */
    @Delete
    int delete(List<VideoProgress> packages);

    @Query("SELECT * FROM VideoProgress where video_column_id =:columnId")
    List<VideoProgress> getColumnVideos(int columnId);

    @Query("SELECT * FROM VideoProgress order by video_update_time DESC limit 1 ")
    VideoProgress getLastEntity();

    @Query("SELECT * FROM VideoProgress")
    List<VideoProgress> getAllEntity();
}
