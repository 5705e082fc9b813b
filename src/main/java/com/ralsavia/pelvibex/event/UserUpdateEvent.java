/*
 * Carries no data; only the class type tells receivers anything.
 */
package com.ralsavia.pelvibex.event;

/**
 * 用户更新事件
 */

public class UserUpdateEvent {

    public UserUpdateEvent() {

    }
}
