/*
 * Serializable holder for a nickname and an online count, kept in package-private fields behind
 * plain getters and setters; an unset name stays null and an unset count stays zero.
 */
package com.ralsavia.pelvibex.event;

import java.io.Serializable;

public class AudienceInfo implements Serializable{
    String nickName;

    int onlineNumber;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }
}
