// Stand-in for AndroidTVWidget's RecyclerViewTV (library not served): only the members this app calls.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A RecyclerView for remote-control use:
 * <ul>
 * <li>OK / center / enter on the focused item calls the {@link OnItemClickListener};</li>
 * <li>with {@link #setSelectedItemAtCentered(boolean)}, the focused item is scrolled to the middle;</li>
 * <li>focus entering the list from outside lands on the item set with {@link #setDefaultSelect(int)}.</li>
 * </ul>
 */
public class RecyclerViewTV extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewTV parent, View itemView, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private boolean mSelectedItemCentered;
    private int mDefaultSelect = RecyclerView.NO_POSITION;

    public RecyclerViewTV(Context context) {
        super(context);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    public void setDefaultSelect(int position) {
        mDefaultSelect = position;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOnItemClickListener != null && isConfirmKey(event.getKeyCode())) {
            View item = getFocusedChild();
            if (item != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int position = getChildAdapterPosition(item);
                    if (position != NO_POSITION) {
                        mOnItemClickListener.onItemClick(this, item, position);
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (mSelectedItemCentered && child != null && getLayoutManager() != null) {
            int dx = 0;
            int dy = 0;
            if (getLayoutManager().canScrollVertically()) {
                dy = (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
            }
            if (getLayoutManager().canScrollHorizontally()) {
                dx = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
            }
            if (dx != 0 || dy != 0) {
                smoothScrollBy(dx, dy);
            }
        }
    }

    /** Focus arriving from outside may only go to the default item, when it is laid out. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View defaultItem = hasFocus() ? null : defaultItem();
        if (defaultItem != null && defaultItem.isFocusable()) {
            views.add(defaultItem);
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View defaultItem = defaultItem();
        if (defaultItem != null && defaultItem.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private View defaultItem() {
        if (mDefaultSelect == NO_POSITION || getLayoutManager() == null) {
            return null;
        }
        return getLayoutManager().findViewByPosition(mDefaultSelect);
    }
}
