/*
 * Fieldless class with an empty constructor; its type is its only content.
 */
package com.ralsavia.pelvibex.event;

/**
 * 隐藏消息提示事件
 */

public class HideMainPopEvent {

    public HideMainPopEvent() {

    }
}
