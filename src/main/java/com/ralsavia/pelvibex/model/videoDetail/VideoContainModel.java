/*
 * Pairs a row-kind constant with an untyped payload so that videos, columns, comments, titles and
 * notes can share one adapter list. Readers cast getObject according to getType.
 */
package com.ralsavia.pelvibex.model.videoDetail;

/**
 * 这里新建个类，把视频，评论，系列课统一，在adapter里边显示
 */

public class VideoContainModel {
    public static final int VIDEO = 0;//视频
    public static final int COLUMN = 1;//系列课
    public static final int COMMENT = 2;//评论
    public static final int TITLE = 3;//标题
    public static final int VIDEO_NOTE = 4;//视频笔记

    private int type;
    private Object object;

    public VideoContainModel(int type, Object o) {
        this.type = type;
        this.object = o;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
