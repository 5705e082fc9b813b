/*
 * Holds a description string and a list of users, each exposing only a small icon URL; the list
 * may be null.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class BuyColumnUsersInfo {
    private String numberDescp;
    private List<UserListBean> userList;

    public String getNumberDescp() {
        return numberDescp;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class UserListBean {
        private String smallIconUrl;

        public String getSmallIconUrl() {
            return smallIconUrl;
        }
    }
}
