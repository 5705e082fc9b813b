/*
 * Login response holding a User and a token string, both read-only.
 */
package com.ralsavia.pelvibex.model.result;

import com.ralsavia.pelvibex.model.User;

public class LoginData {
    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
