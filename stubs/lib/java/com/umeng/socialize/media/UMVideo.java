// Stand-in for Umeng Share's UMVideo (not served): only the members this app calls.
package com.umeng.socialize.media;

/** A video page to share. */
public class UMVideo extends BaseMediaObject {

    private final String mUrl;

    public UMVideo(String url) {
        mUrl = url;
    }
}
