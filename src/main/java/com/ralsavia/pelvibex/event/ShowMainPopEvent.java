/*
 * Empty marker class, built with no arguments and storing nothing.
 */
package com.ralsavia.pelvibex.event;

/**
 * 显示消息提示事件
 */

public class ShowMainPopEvent {

    public ShowMainPopEvent() {

    }
}
