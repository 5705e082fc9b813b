// Stand-in for AndroidTVWidget's OpenTabHost (library not served): only the members this app calls.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.open.androidtvwidget.adapter.BaseTabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal, scrollable row of tab titles made by a {@link BaseTabTitleAdapter}. Titles are
 * focusable; moving focus onto a title, clicking it, or {@link #setCurrentTab(int)} makes it the
 * current tab: it becomes the only selected title, is scrolled into view, and the
 * {@link OnTabSelectListener} is told. Choosing the tab that is already current does nothing.
 */
public class OpenTabHost extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void onTabSelect(OpenTabHost openTabHost, View titleWidget, int position);
    }

    private final LinearLayout mTitleRow;
    private BaseTabTitleAdapter mAdapter;
    private OnTabSelectListener mOnTabSelectListener;
    private int mCurrentTab = -1;

    public OpenTabHost(Context context) {
        this(context, null);
    }

    public OpenTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mTitleRow = new LinearLayout(context);
        mTitleRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds one title per adapter position; the first becomes current (without a callback). */
    public void setAdapter(BaseTabTitleAdapter adapter) {
        mAdapter = adapter;
        mTitleRow.removeAllViews();
        mCurrentTab = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View title = adapter.getView(i, null, mTitleRow);
            title.setFocusable(true);
            title.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        setCurrentTab(index);
                    }
                }
            });
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            mTitleRow.addView(title);
        }
        if (mTitleRow.getChildCount() > 0) {
            mCurrentTab = 0;
            updateSelection();
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= mTitleRow.getChildCount() || position == mCurrentTab) {
            return;
        }
        mCurrentTab = position;
        updateSelection();
        final View title = mTitleRow.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                int target = title.getLeft() - (getWidth() - title.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelect(this, title, position);
        }
    }

    /** The title views, in tab order. */
    public List<View> getAllTitleView() {
        List<View> titles = new ArrayList<>();
        for (int i = 0; i < mTitleRow.getChildCount(); i++) {
            titles.add(mTitleRow.getChildAt(i));
        }
        return titles;
    }

    /** The title view of this tab, or null when there is no such tab. */
    public View getTitleViewIndexAt(int index) {
        if (index < 0 || index >= mTitleRow.getChildCount()) {
            return null;
        }
        return mTitleRow.getChildAt(index);
    }

    private void updateSelection() {
        for (int i = 0; i < mTitleRow.getChildCount(); i++) {
            mTitleRow.getChildAt(i).setSelected(i == mCurrentTab);
        }
    }
}
