/*
 * Fieldless marker class whose empty constructor sets no state.
 */
package com.ralsavia.pelvibex.event;

/**
 * 用户未登录事件
 */

public class UserNotLoginEvent {

    public UserNotLoginEvent() {

    }
}
