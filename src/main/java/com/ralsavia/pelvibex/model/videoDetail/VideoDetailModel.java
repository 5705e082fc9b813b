/*
 * Serves two roles. As a Gson target it holds a video detail response: column info, the current
 * video, and lists of videos, comments and recommended columns. As a list row it holds one of
 * those items plus a section type and title. getItemType returns sectionType, so each row built
 * from the parsed lists needs setSectionType, or it shows as the first kind.
 */
package com.ralsavia.pelvibex.model.videoDetail;

import com.google.gson.annotations.SerializedName;
import com.ralsavia.pelvibex.model.MultipleItem;

import java.util.List;

public class VideoDetailModel extends MultipleItem {
    /**
     * The eight row kinds run from 0 to 7. Because sectionType defaults to 0, an untouched
     * instance reports COLUMN_INFO.
     */
    public static final int COLUMN_INFO = 0;//系列课的详细对象
    public static final int VIDEO_INFO = 1;//视频对象
    public static final int VIDEO_SECTION_TITLE = 2;//视频选集的标题
    public static final int VIDEO_MODEL = 3;//视频的model对象
    public static final int COMMENT_SECTION_TITLE = 4;//评论的section标题
    public static final int COMMENT_MODEL = 5;//评论的model
    public static final int COLUMN_SECTION_TITLE = 6;//系列课程title
    public static final int COLUMN_MODEL = 7;//系列课程对象

    @SerializedName("columnInfo")
    private ColumnInfoModel columnInfoModel;

    @SerializedName("videoInfo")
    private Video video;

    /**
     * The JSON lists use the keys "videos", "comments" and "recommentColumns". The per-row fields
     * below carry no annotation and are read by their own names when present in the JSON.
     */
    @SerializedName("videos")
    private List<Video> videoModels;

    @SerializedName("comments")
    private List<CommentModel> commentModelModels;

    @SerializedName("recommentColumns")
    private List<ColumnInfoModel> recommentColumnModels;
    /**
     * Per-row slots: a row holds one video, comment or recommended column taken from the lists
     * above, matching its sectionType.
     */
    private Video videoModel;
    private CommentModel commentModel;
    private ColumnInfoModel recommentColumnModel;
    private int sectionType;
    private String sectionTitle;
    /**
     * These flags and recommentCount are plain stored values; nothing here derives them from the
     * list sizes.
     */
    private boolean haveMoreVideos;//视频部分是否还有更多
    private boolean haveMoreComment;//评论部分是否还有更多
    private int recommentCount;//推荐课程的数量

    public int getRecommentCount() {
        return recommentCount;
    }

    public void setRecommentCount(int recommentCount) {
        this.recommentCount = recommentCount;
    }

    public Video getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(Video videoModel) {
        this.videoModel = videoModel;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }

    public void setCommentModel(CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    public ColumnInfoModel getRecommentColumnModel() {
        return recommentColumnModel;
    }

    public void setRecommentColumnModel(ColumnInfoModel recommentColumnModel) {
        this.recommentColumnModel = recommentColumnModel;
    }

    /**
     * Write-only from outside: the value comes back only through getItemType.
     */
    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public boolean isHaveMoreVideos() {
        return haveMoreVideos;
    }

    public void setHaveMoreVideos(boolean haveMoreVideos) {
        this.haveMoreVideos = haveMoreVideos;
    }

    public boolean isHaveMoreComment() {
        return haveMoreComment;
    }

    public void setHaveMoreComment(boolean haveMoreComment) {
        this.haveMoreComment = haveMoreComment;
    }

    public List<Video> getVideoModels() {
        return videoModels;
    }

    public void setVideoModels(List<Video> videoModels) {
        this.videoModels = videoModels;
    }

    public List<CommentModel> getCommentModelModels() {
        return commentModelModels;
    }

    public void setCommentModelModels(List<CommentModel> commentModelModels) {
        this.commentModelModels = commentModelModels;
    }

    public List<ColumnInfoModel> getRecommentColumnModels() {
        return recommentColumnModels;
    }

    public void setRecommentColumnModels(List<ColumnInfoModel> recommentColumnModels) {
        this.recommentColumnModels = recommentColumnModels;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public ColumnInfoModel getColumnInfoModel() {
        return columnInfoModel;
    }

    public void setColumnInfoModel(ColumnInfoModel columnInfoModel) {
        this.columnInfoModel = columnInfoModel;
    }

    /**
     * Returns the stored sectionType, for example 5 for a comment row set up with
     * setSectionType(COMMENT_MODEL).
     */
    @Override
    public int getItemType() {
        return sectionType;
    }
}
