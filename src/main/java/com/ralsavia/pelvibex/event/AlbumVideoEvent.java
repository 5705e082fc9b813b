/*
 * Holds one video id, readable through the public field or the getter and setter.
 */
package com.ralsavia.pelvibex.event;

public class AlbumVideoEvent {
    public int videoId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
