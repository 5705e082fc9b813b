package com.ralsavia.pelvibex.model.videoDetail;

import android.databinding.ObservableList;
import com.ralsavia.pelvibex.model.CommentReply;
import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {
    private List<CommentReply> replyList;
    private ObservableList<CommentReply> observableReplyList;

    public List<CommentReply> getReplyList() {
        return replyList;
    }

    public void setObservableReplyList(ObservableList<CommentReply> observableReplyList) {
        this.observableReplyList = observableReplyList;
    }
}
