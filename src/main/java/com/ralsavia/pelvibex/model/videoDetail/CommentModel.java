/*
 * Serializable comment on a video, holding the author's id and name, an identification number, the
 * content, a creation time, a thumbs-up flag and count, and replies. The replies exist both as a
 * plain List and as a separate ObservableList set through its own setter. Neither list is copied
 * from the other, so changing one leaves the other as it was. The thumbsup flag and thumbsupCount
 * also have separate setters with nothing here keeping them in step, so a caller that toggles the
 * flag must adjust the count itself.
 */
package com.ralsavia.pelvibex.model.videoDetail;

import android.databinding.ObservableList;
import com.ralsavia.pelvibex.model.CommentReply;
import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {
    private int id;
    private int userId;
    private String userName;
    private int identification;
    private String content;
    private long createTime;
    private boolean thumbsup;
    private int thumbsupCount;
    private List<CommentReply> replyList;
    /**
     * Java serialization of a CommentModel succeeds only if the list implementations stored here
     * and their CommentReply elements are serializable.
     */
    private ObservableList<CommentReply> observableReplyList;

    public List<CommentReply> getReplyList() {
        return replyList;
    }

    public void setObservableReplyList(ObservableList<CommentReply> observableReplyList) {
        this.observableReplyList = observableReplyList;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getIdentification() {
        return identification;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(boolean thumbsup) {
        this.thumbsup = thumbsup;
    }

    public int getThumbsupCount() {
        return thumbsupCount;
    }

    public void setThumbsupCount(int thumbsupCount) {
        this.thumbsupCount = thumbsupCount;
    }
}
