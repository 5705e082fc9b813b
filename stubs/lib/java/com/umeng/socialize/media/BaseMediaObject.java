// Stand-in for Umeng Share's BaseMediaObject (not served): only the members this app calls.
package com.umeng.socialize.media;

/** Shared content with a title, a description and a thumbnail. */
public abstract class BaseMediaObject {

    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
