// Stand-in for TakePhoto's TResult (not served): only the members this app calls.
package com.jph.takephoto.model;

/** The outcome of a take: the picture written (or meant to be written). */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
