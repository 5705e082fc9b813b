/*
 * Room entity storing playback progress for a video, where the unique index on video_id allows at
 * most one row per video while id is assigned by the database. The constructor sets only videoId
 * and progress, so title, column id, total time and update time stay null or zero until their
 * setters run.
 */
package com.ralsavia.pelvibex.architecture.room.Entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

@Entity(indices = {@Index(value = {"video_id"}, unique = true)})
public class VideoProgress {

    // Left at 0 on new objects so that Room generates the key on insert.
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "video_id")
    public int videoId;

    @ColumnInfo(name = "video_progress")
    public long progress;

    // Private columns are reached through their getter and setter pairs, which Room needs to read
    // and write them.
    @ColumnInfo(name = "video_title")
    private String title;

    @ColumnInfo(name = "video_column_id")
    private int columnId;

    @ColumnInfo(name = "video_total_time")
    private long totalTime;

    @ColumnInfo(name = "video_update_time")
    private long updateTime;

    public VideoProgress(int videoId, long progress) {
        this.videoId = videoId;
        this.progress = progress;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
