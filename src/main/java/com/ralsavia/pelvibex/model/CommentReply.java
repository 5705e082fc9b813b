/*
 * Serializable holder of a reply's author, target name and text; with no setters the values stay
 * null unless filled by reflection.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class CommentReply implements Serializable {
    private String userName;
    private String replyUserName;
    private String content;

    public String getUserName() {
        return userName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getContent() {
        return content;
    }
}
