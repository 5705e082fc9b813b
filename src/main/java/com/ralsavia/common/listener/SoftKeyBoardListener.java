/*
 * Watches an Activity's decor view for global layout changes and tells a listener when the soft
 * keyboard appears to open or close. On each layout pass the anonymous listener compares the
 * display height with the visible window frame. A gap larger than one fifth of the display counts
 * as a shown keyboard. Only changes from the previous state, held in lastStatus, are reported, and
 * setListener is the public way in because the setter is private.
 */
package com.ralsavia.common.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * SoftKeyBoardListener 监听输入法的弹窗
 */
public class SoftKeyBoardListener {
    private View rootView;//activity的根视图
    /**
     * Starts false, so a keyboard that is hidden at first is not reported; only the first shown
     * state is.
     */
    private boolean lastStatus = false;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(final Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();

        //监听视图树中全局布局的改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Refreshed by getHeight() on each layout pass and then read as the base of the
            // one-fifth threshold.
            private int screenheight = 0;

            public int getHeight() {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                return screenheight = wm.getDefaultDisplay().getHeight();
            }

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                if (activity != null) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                }
                //利用屏幕高rootView的高来计算出键盘的高
                int heightDifference = getHeight() - (r.bottom-r.top);
                //heightDifference大于整个屏幕的1/5,说明键盘弹出了
                boolean isKeyboardShowing = Math.abs(heightDifference) > (screenheight / 5);

                // Example: a 1920-pixel display with a 1000-pixel visible frame gives a difference
                // of 920, above 1920 / 5 = 384, so the keyboard counts as shown; getHeight() runs
                // before the threshold reads screenheight.
                if (lastStatus != isKeyboardShowing) {//状态发生变化
                    lastStatus = isKeyboardShowing;
                    // When hidden, the difference passed on is at most one fifth of the display.
                    if (!isKeyboardShowing && onSoftKeyBoardChangeListener != null) {//隐藏
                        onSoftKeyBoardChangeListener.keyBoardHide(heightDifference);
                    }
                    if (isKeyboardShowing && onSoftKeyBoardChangeListener != null) {//显示
                        onSoftKeyBoardChangeListener.keyBoardShow(heightDifference);
                    }
                }
            }
        });
    }

    /**
     * 设置软键盘隐藏和显示的监听
     *
     * @param onSoftKeyBoardChangeListener
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * Builds a new instance and attaches the listener; the instance is not returned to the caller.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    //软键盘的监听
    public interface OnSoftKeyBoardChangeListener {
        // 软键盘显示事件
        void keyBoardShow(int height);

        // 软键盘关闭事件
        void keyBoardHide(int height);
    }

    /**
     * Later layout changes are still measured and tracked but no longer reported; the layout
     * listener stays registered.
     */
    public void clear() {
        onSoftKeyBoardChangeListener = null;
    }
}
