/*
 * Has no fields; its type alone carries the signal when posted.
 */
package com.ralsavia.pelvibex.event;

/**
 * 隐藏评论事件
 */

public class HideCommentEvent {

    public HideCommentEvent() {

    }
}
