/*
 * Wraps one comment for a data-bound list row, or, with noComment set, stands in for an
 * empty-comments row whose model is null. It keeps a single bind listener and the row's view
 * position. onBindItem forwards binding, data and position, together with that stored
 * viewPosition, to the listener.
 */
package com.ralsavia.pelvibex.model.videoDetail;

import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;

import java.io.Serializable;

/**
 * 为了支持DataBinding，这里传入的model找不到上下文，所以必须用一个类来控制绑定数据，
 * 所以必须把data数据和class同时传入，这里添加监听把事件传到外面
 */

public class VideoComment extends BaseObservable implements Serializable {
    private CommentModel commentModel;
    private boolean noComment;

    public VideoComment(CommentModel commentModel, boolean noComment) {
        this.commentModel = commentModel;
        this.noComment = noComment;
    }

    public VideoComment(CommentModel commentModel) {
        this(commentModel,false);
    }

    public VideoComment(boolean noComment) {
        this(null, noComment);
    }

    private OnItemBindListener onItemBindListener;

    /**
     * Keeps just one listener; a later call replaces the earlier one rather than adding to it.
     */
    public void addOnItemBindListener(OnItemBindListener onItemBindListener) {
        this.onItemBindListener = onItemBindListener;
    }

    /**
     * Does nothing until a listener is set. viewPosition is 0 unless setViewPosition ran before
     * this call.
     */
    public void onBindItem(ViewDataBinding binding,Object data,int position) {
        if (onItemBindListener != null) {
            this.onItemBindListener.bindChildItem(binding, data, position,viewPosition);
        }
    }

    public interface OnItemBindListener {
        void bindChildItem(ViewDataBinding binding,Object data,int position,int viewPosition);
    }

    private int viewPosition;

    public void setViewPosition(int position) {
        this.viewPosition = position;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }

    public void setCommentModel(CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    public boolean isNoComment() {
        return noComment;
    }

    public void setNoComment(boolean noComment) {
        this.noComment = noComment;
    }
}
