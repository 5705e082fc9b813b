/*
 * Holds a note URL string in a package-private field, set by the constructor or by setNoteUrl.
 */
package com.ralsavia.pelvibex.model.videoDetail;

import java.io.Serializable;

public class VideoNote implements Serializable{
    String noteUrl;

    public VideoNote(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }
}
