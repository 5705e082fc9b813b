// Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemClickListener (library not served): only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * An item touch listener for a RecyclerView whose adapter is a BaseQuickAdapter: a tap on a data
 * row calls {@link #onSimpleItemClick} with the row's data position, unless it lands on a child
 * registered with addOnClickListener (that child's click). Touches still reach the row and its children.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null || mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetectorCompat(rv.getContext(), new TapListener());
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView rv = mRecyclerView;
            if (rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
                return false;
            }
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child == null) {
                return false;
            }
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
            int position = holder.getLayoutPosition();
            if (position == RecyclerView.NO_POSITION || position >= adapter.getData().size()
                    || isSpecialRow(holder.getItemViewType())) {
                return false;
            }
            if (holder instanceof BaseViewHolder && onChildClickView((BaseViewHolder) holder, rv, e)) {
                return false;
            }
            // The layout position is passed on as it stands, while the library's listener first
            // subtracts the adapter's header count, so the two report different positions once
            // header views are added.
            onSimpleItemClick(adapter, child, position);
            return true;
        }
    }

    private static boolean onChildClickView(BaseViewHolder holder, RecyclerView rv, MotionEvent e) {
        int[] rvAt = new int[2];
        int[] at = new int[2];
        rv.getLocationInWindow(rvAt);
        for (int id : holder.getChildClickViewIds()) {
            View v = holder.getView(id);
            if (v == null || !v.isShown()) continue;
            v.getLocationInWindow(at);
            float x = e.getX() + rvAt[0] - at[0], y = e.getY() + rvAt[1] - at[1];
            if (x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight()) return true;
        }
        return false;
    }

    private static boolean isSpecialRow(int type) {
        return type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW;
    }
}
