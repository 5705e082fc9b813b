/*
 * Dialog whose window size, gravity, dim, animation and touch behavior come from values copied out
 * of a BaseBuilder at construction and applied to the window in onCreate. show(long) schedules an
 * automatic dismiss through a Timer whose task posts back to a Handler on the calling thread;
 * dismiss cancels that timer and then notifies the optional DialogEventCallBack. When userTouch is
 * set, touches drag the content view down and release it past half the window height to dismiss;
 * otherwise a touch down outside the window hides the soft keyboard. The back key hides an active
 * keyboard and dismisses in one step.
 */
package com.ralsavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralsavia.common.utils.DensityUtil;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class CustomDialog extends Dialog {

    /**
     * Copied from a BaseBuilder by the builder-taking constructors; the two plain constructors
     * leave them at Java defaults.
     */
    private float mWindowWidthScale;
    private boolean mWindowHeightMatch;
    private int mAnimStyle;
    private int mGravity;
    private float mDimAmount;
    private View mContentView;
    private DialogEventCallBack callBack;
    private boolean attachWindow;
    private int marginTop = 0;
    private boolean userTouch;
    private Timer mDismissTimer;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context, int theme, BaseBuilder builder, DialogEventCallBack callBack) {
        super(context, theme);
        this.mWindowWidthScale = builder.windowWidthScale;
        this.mWindowHeightMatch = builder.windowHeightMatch;
        this.mAnimStyle = builder.mAnim;
        this.mGravity = builder.mGravity;
        this.mDimAmount = builder.mDimAmount;
        this.mContentView = builder.view;
        this.attachWindow = builder.attachWindow;
        this.marginTop = builder.mMarginTop;
        this.callBack = callBack;
        this.userTouch = builder.userTouch;
    }

    public CustomDialog(Context context, int theme, BaseBuilder builder) {
        this(context, theme, builder, null);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // Zero means no animation was set, so the theme's window animation is kept.
        if (this.mAnimStyle > 0) {
            win.setWindowAnimations(this.mAnimStyle);
        }
        WindowManager.LayoutParams lp = win.getAttributes();
        if (this.mWindowHeightMatch) {
            lp.height = -1;

            // With a top margin the height becomes fixed pixels: screen height 1920, status bar 60
            // and margin 100 give 1760.
            if (marginTop > 0) {
                lp.height = DensityUtil.getScreenHeight(getContext());
                lp.height = lp.height - DensityUtil.getStatusBarHeight(getContext()) - marginTop;
            }

        } else {
            lp.height = -2;
        }

        // Width is a truncated fraction of screen width: 1080 px at scale 0.7 gives 756.
        lp.width = (int) ((float) DensityUtil.getScreenWidth(this.getContext()) * this.mWindowWidthScale);
        if (attachWindow) {
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        lp.gravity = this.mGravity;
        lp.dimAmount = this.mDimAmount;
        win.setAttributes(lp);
        // Without a builder view the decor view stands in, so the drag code in onTouchEvent has a
        // view to scroll.
        if (mContentView == null) {
            mContentView = getWindow().getDecorView();
        }

    }

    /**
     * Clearing mDismissTimer also makes any dismiss already posted by show(long) skip itself
     * through its identity check; the callback runs last.
     */
    public void dismiss() {
        super.dismiss();
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
            mDismissTimer = null;
        }
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        resetAnim(hasFocus);
    }

    public void show() {
        super.show();
    }

    /**
     * @param times delay in ms after which the dialog closes automatically; 0 keeps it open
     */
    public void show(final long times) {
        // Zero shows without a timer; a negative delay makes Timer.schedule throw after the dialog
        // is already shown.
        if (times == 0) {
            show();
            return;
        }
        show();
        // The task runs on the Timer's own thread and posts the dismiss back to this thread;
        // cancel ends the Timer's thread after the single run.
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
        }
        // The Handler binds to the calling thread's Looper, so show(long) must be called on a
        // thread that has one, normally the main thread.
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        mDismissTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later show(long) or a dismiss replaces or clears mDismissTimer, so a
                        // stale task does nothing.
                        if (mDismissTimer == timer) {
                            dismiss();
                        }
                    }
                });
                timer.cancel();
            }
        }, times);
    }

    private void resetAnim(boolean focus) {
        // After 500 ms, window animations are set again on focus gain and cleared on focus loss,
        // but only if the dialog is still showing and has an animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAnimStyle > 0 && isShowing()) {
                    if (focus) {
                        CustomDialog.this.getWindow().setWindowAnimations(mAnimStyle);
                    } else {
                        CustomDialog.this.getWindow().setWindowAnimations(0);
                    }
                }
            }
        }, 500);

    }

    /**
     * Drag state: startY is the last touch y, and moveY is the last step's delta, positive when
     * moving down.
     */
    float startY;
    float moveY = 0;

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (userTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Dismisses only if the content was dragged down past half the window's
                    // height and the last move went down. Example: height 1760 needs more than 880
                    // px. Otherwise it snaps back.
                    if (mContentView.getScrollY() < -getWindow().getDecorView().getHeight() / 2 && moveY > 0) {
                        dismiss();
                    }
                    mContentView.scrollTo(0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move scrolls by the negative step so the content follows the finger,
                    // e.g. y from 300 to 340 gives moveY 40 and scrollY -40; positive scroll is
                    // reset so the content cannot be dragged above its start.
                    moveY = event.getY() - startY;
                    mContentView.scrollBy(0, -(int) moveY);
                    startY = event.getY();
                    if (mContentView.getScrollY() > 0) {
                        mContentView.scrollTo(0, 0);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without drag handling, a touch down outside the window only hides the keyboard here;
            // cancelling on an outside touch is left to super.onTouchEvent and
            // setCanceledOnTouchOutside.
            if (isShowing() && shouldCloseOnTouch(getContext(), event)) {
                hideKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }

    private static void setDialogNoAnimate(Window window) {
        try {
            // Looks up Window.setPrivateFlags by reflection and calls it with 0, 0; any failure is
            // printed and ignored.
            Method mPrivateFlags = Window.class.getDeclaredMethod("setPrivateFlags", int.class, int.class);
            mPrivateFlags.setAccessible(true);
            mPrivateFlags.invoke(window, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Touches within the system window touch slop beyond the edges still count as inside: slop
        // 16 and width 800 accept x from -16 to 816.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // inputMethodManagerActive returns false when nothing has focus, and the && stops there,
        // so getWindowToken is reached only with a focused view.
        if (inputMethodManagerActive() && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean inputMethodManagerActive() {
        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getCurrentFocus() != null) {
            return imm.isActive();
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back with an active input method hides the keyboard and dismisses in one press and
        // consumes the event; otherwise the default handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && inputMethodManagerActive()) {
            hideKeyboard();
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }


    /**
     * Notified from dismiss after the auto-close timer is cleared.
     */
    public interface DialogEventCallBack {
        void dismiss();
    }

    /**
     * which is an Object; DialogBuilder passes boxed ints, the DialogInterface button constants or
     * -3 for the close button.
     */
    public interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button that was clicked.
         */
        void onClick(DialogInterface dialog, Object which);
    }
}
