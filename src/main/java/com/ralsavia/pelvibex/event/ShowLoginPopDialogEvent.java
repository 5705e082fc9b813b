/*
 * Holds no fields; an instance conveys meaning only through its class.
 */
package com.ralsavia.pelvibex.event;

/**
 * 显示登录提示事件
 */

public class ShowLoginPopDialogEvent {

    public ShowLoginPopDialogEvent() {

    }
}
