/*
 * Empty class with no fields, identified purely by its type.
 */
package com.ralsavia.pelvibex.event;

/**
 * 登录事件
 */
public class LoginEvent {

    public LoginEvent() {

    }
}
