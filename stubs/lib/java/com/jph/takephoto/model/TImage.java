// Stand-in for TakePhoto's TImage (not served): only the members this app calls.
package com.jph.takephoto.model;

import java.io.Serializable;

/** A picture written by TakePhoto. */
public class TImage implements Serializable {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
