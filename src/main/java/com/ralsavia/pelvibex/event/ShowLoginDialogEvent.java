/*
 * Dataless class with an empty constructor; only its type distinguishes it.
 */
package com.ralsavia.pelvibex.event;

/**
 * 显示登录弹窗事件
 */

public class ShowLoginDialogEvent {

    public ShowLoginDialogEvent() {

    }
}
