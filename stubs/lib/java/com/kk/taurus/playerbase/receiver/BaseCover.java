// Stand-in for PlayerBase's BaseCover (library not served): a receiver with a view laid over the video.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

/**
 * A receiver that shows a view over the video. The view comes from
 * {@link #onCreateCoverView(Context)}, made on first use of {@link #getView()}; the video view
 * adds it over the picture, filling it, when the cover's group is set on the video view.
 */
public abstract class BaseCover extends BaseReceiver {

    private View mCoverView;

    public BaseCover(Context context) {
        super(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        if (mCoverView == null) {
            mCoverView = onCreateCoverView(getContext());
            mCoverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onCoverAttachedToWindow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onCoverDetachedToWindow();
                }
            });
        }
        return mCoverView;
    }

    public void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }
}
