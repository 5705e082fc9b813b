/*
 * Stores no data; constructing it takes no arguments and sets nothing.
 */
package com.ralsavia.pelvibex.event;

/**
 * 退出登录事件
 */
public class LogoutEvent {

    public LogoutEvent() {

    }
}
