/*
 * Wraps the UserInfoResult handed to the constructor and exposes it as a public field.
 */
package com.ralsavia.pelvibex.event;

import com.ralsavia.pelvibex.model.UserInfoResult;

public class UserInfoEvent {

    public UserInfoResult userInfoResult;

    public UserInfoEvent(UserInfoResult userInfoResult) {
        this.userInfoResult = userInfoResult;
    }
}
