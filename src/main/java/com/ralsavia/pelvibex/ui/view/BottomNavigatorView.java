/*
 * Makes each direct child of this LinearLayout a tab. Once inflation finishes, every child gets a
 * click listener that reports its index and view to the single registered listener. select() sets
 * the selected state on one tab's whole subtree and clears it on all the others.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页底部导航：布局中的每个子 View 是一个 tab，点击回调其位置，select 切换选中状态
 */
public class BottomNavigatorView extends LinearLayout {

    private OnBottomNavigatorViewItemClickListener mOnBottomNavigatorViewItemClickListener;

    public BottomNavigatorView(Context context) {
        super(context);
    }

    public BottomNavigatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child's index is captured at inflate time. Children added afterwards get no
            // listener, and reported positions never shift.
            final int position = i;
            final View tabView = getChildAt(i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after inflation; clicks
                    // before then are dropped.
                    if (mOnBottomNavigatorViewItemClickListener != null) {
                        mOnBottomNavigatorViewItemClickListener.onBottomNavigatorViewItemClick(position, tabView);
                    }
                }
            });
        }
    }

    public void setOnBottomNavigatorViewItemClickListener(OnBottomNavigatorViewItemClickListener listener) {
        this.mOnBottomNavigatorViewItemClickListener = listener;
    }

    /**
     * 选中 position 对应的 tab，其余取消选中
     */
    public void select(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // An index outside 0..count-1 leaves every tab unselected.
            setSelectedState(getChildAt(i), i == position);
        }
    }

    private void setSelectedState(View view, boolean selected) {
        view.setSelected(selected);
        // Recursing carries the selected state down to nested views inside each tab as well.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedState(group.getChildAt(i), selected);
            }
        }
    }

    public interface OnBottomNavigatorViewItemClickListener {
        void onBottomNavigatorViewItemClick(int position, View tabView);
    }
}
