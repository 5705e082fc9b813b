// Stand-in for Umeng Share's UMusic (not served): only the members this app calls.
package com.umeng.socialize.media;

/** A piece of music to share: the music data URL and the page it links to. */
public class UMusic extends BaseMediaObject {

    private final String mMusicUrl;
    private String mTargetUrl;

    public UMusic(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public void setmTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }
}
