/*
 * A ScrollView that passes each scroll position change to one optional listener, after the base
 * class has handled the change. Setting a listener replaces the previous one, and setting null
 * stops the callbacks.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.mOnObservableScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the listener sees the view already at its new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves exactly like a plain ScrollView.
        if (mOnObservableScrollViewListener != null) {
            mOnObservableScrollViewListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public interface OnObservableScrollViewListener {
        /**
         * l、t 为当前滚动位置，oldl、oldt 为之前的位置
         */
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
