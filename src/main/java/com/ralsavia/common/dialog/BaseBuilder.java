/*
 * Collects settings for a CustomDialog through chained setters that each return this. build hands
 * the builder to the CustomDialog constructor, which copies the fields, so changes made after
 * build do not reach that dialog. Defaults are 70% of screen width, wrapped height, centered
 * gravity, 0.5 dim and the library's Dialog style. The top margin and height match interact: a
 * positive margin turns height match on, and setMatchParent(true) clears the margin.
 * cancelTouchOut is only stored here; DialogBuilder's build applies it.
 */
package com.ralsavia.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavia.common.R;

public class BaseBuilder implements IBuilder {
    protected float windowWidthScale = 0.7f;
    protected Context context;
    protected boolean windowHeightMatch = false;
    protected int mAnim;
    protected int mGravity;
    protected float mDimAmount;
    protected View view;
    protected boolean attachWindow = false;
    protected int resStyle = R.style.Dialog;
    protected boolean cancelTouchOut;
    protected int mMarginTop;
    protected boolean userTouch;

    public BaseBuilder(Context context) {
        this.mGravity = Gravity.CENTER;
        this.mDimAmount = 0.5f;
        this.context = context;
    }


    public BaseBuilder view(int resView) {
        // Inflated without a parent, so the root's own layout params are dropped; build then
        // supplies full width and wrapped height.
        view = LayoutInflater.from(context).inflate(resView, null);
        return this;
    }


    public BaseBuilder windowWidthScale(float scale) {
        this.windowWidthScale = scale;
        return this;
    }

    public BaseBuilder windowHeightMatch(boolean matchParent) {
        this.windowHeightMatch = matchParent;
        return this;
    }

    public BaseBuilder style(int resStyle) {
        this.resStyle = resStyle;
        return this;
    }

    public BaseBuilder setGravity(int mGravity) {
        this.mGravity = mGravity;
        return this;
    }

    protected Context getContext() {
        return context;
    }

    public BaseBuilder setCancelTouchOut(boolean cancel) {
        cancelTouchOut = cancel;
        return this;
    }

    public BaseBuilder setDimAmount(float dimAmount) {
        this.mDimAmount = dimAmount;
        return this;
    }

    public BaseBuilder setAnim(int res) {
        this.mAnim = res;
        return this;
    }

    public BaseBuilder setAttachWindow(boolean attachWindow) {
        this.attachWindow = attachWindow;
        return this;
    }

    /**
     * @param marginTop top margin below the status bar; a positive value also makes the height match the parent
     */
    public BaseBuilder setMarginTop(int marginTop) {
        // Zero or negative margins are ignored and leave earlier settings in place.
        if (marginTop > 0) {
            windowHeightMatch(true);
            this.mMarginTop = marginTop;
        }
        return this;
    }

    public BaseBuilder setMatchParent(boolean b) {
        // Passing false changes nothing, so this cannot turn height match off;
        // windowHeightMatch(false) does that.
        if (b) {
            this.mMarginTop = 0;
            windowHeightMatch(b);
        }
        return this;
    }

    public BaseBuilder setUserTouch(boolean b) {
        this.userTouch = b;
        return this;
    }

    @Override
    public CustomDialog build() {
        // Each call creates a new dialog from the builder's current values, with the view given
        // by view(int) as its content.
        CustomDialog dialog = new CustomDialog(context, resStyle, this);
        if (view != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with no view, no content is added here.
            dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        }
        return dialog;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        context = null;
    }

}
