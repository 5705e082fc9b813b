/*
 * Carries a count int set once by the constructor, with no range check.
 */
package com.ralsavia.pelvibex.event;

/**
 * 显示消息提示事件
 */

public class ShowNoticeMarkEvent {

    public int count;

    public ShowNoticeMarkEvent(int count) {
        this.count = count;
    }
}
