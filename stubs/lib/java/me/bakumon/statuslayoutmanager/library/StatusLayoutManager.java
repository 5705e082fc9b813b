// Stand-in for StatusLayoutManager (library not served): only the members this app calls.
package me.bakumon.statuslayoutmanager.library;

import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a content view for an empty or error layout in the content view's parent (same
 * index, same layout params), and back with {@link #showSuccessLayout()}. The status layouts are
 * inflated on first use. Showing a layout whose id was never set, or while the shown view has no
 * parent, changes nothing.
 */
public class StatusLayoutManager {

    private final View mContentLayout;
    private final int mEmptyLayoutId;
    private final int mErrorLayoutId;
    private final int mErrorClickViewId;
    private final Integer mBackgroundColor;
    private final OnStatusChildClickListener mListener;

    private View mEmptyLayout;
    private View mErrorLayout;
    private View mCurrentLayout;

    private StatusLayoutManager(Builder builder) {
        mContentLayout = builder.contentLayout;
        mEmptyLayoutId = builder.emptyLayoutId;
        mErrorLayoutId = builder.errorLayoutId;
        mErrorClickViewId = builder.errorClickViewId;
        mBackgroundColor = builder.backgroundColor;
        mListener = builder.listener;
        mCurrentLayout = mContentLayout;
    }

    public void showSuccessLayout() {
        replaceCurrent(mContentLayout);
    }

    public void showEmptyLayout() {
        if (mEmptyLayout == null && mEmptyLayoutId != 0) {
            mEmptyLayout = inflate(mEmptyLayoutId);
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEmptyChildClick(v);
                    }
                }
            });
        }
        replaceCurrent(mEmptyLayout);
    }

    public void showErrorLayout() {
        if (mErrorLayout == null && mErrorLayoutId != 0) {
            mErrorLayout = inflate(mErrorLayoutId);
            View clickView = mErrorClickViewId == 0 ? null : mErrorLayout.findViewById(mErrorClickViewId);
            if (clickView == null) {
                clickView = mErrorLayout;
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onErrorChildClick(v);
                    }
                }
            });
        }
        replaceCurrent(mErrorLayout);
    }

    private View inflate(@LayoutRes int layoutId) {
        ViewGroup parent = mCurrentLayout.getParent() instanceof ViewGroup ? (ViewGroup) mCurrentLayout.getParent() : null;
        View view = LayoutInflater.from(mContentLayout.getContext()).inflate(layoutId, parent, false);
        if (mBackgroundColor != null) {
            view.setBackgroundColor(mBackgroundColor);
        }
        return view;
    }

    private void replaceCurrent(View next) {
        if (next == null || next == mCurrentLayout || !(mCurrentLayout.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCurrentLayout.getParent();
        int index = parent.indexOfChild(mCurrentLayout);
        ViewGroup.LayoutParams params = mCurrentLayout.getLayoutParams();
        parent.removeViewAt(index);
        if (next.getParent() instanceof ViewGroup) {
            ((ViewGroup) next.getParent()).removeView(next);
        }
        parent.addView(next, index, params);
        mCurrentLayout = next;
    }

    public static class Builder {

        private final View contentLayout;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int errorClickViewId;
        private Integer backgroundColor;
        private OnStatusChildClickListener listener;

        /** @param contentLayout the view to be swapped; it must be in a parent when a layout is shown */
        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        /** Recorded only: nothing in this app asks the manager to show a loading layout. */
        public Builder setLoadingLayout(@LayoutRes int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        public Builder setEmptyLayout(@LayoutRes int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        /** The view in the error layout whose click is reported; without it, the whole layout. */
        public Builder setErrorClickViewID(@IdRes int errorClickViewId) {
            this.errorClickViewId = errorClickViewId;
            return this;
        }

        /** Background colour of the empty and error layouts. */
        public Builder setDefaultLayoutsBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
