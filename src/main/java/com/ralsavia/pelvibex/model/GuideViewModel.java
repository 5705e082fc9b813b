/*
 * Describes one guide overlay through a target View, a layout resource id, a dismiss id, a gravity
 * and a padding, each with a getter and setter. The int fields stay 0 until set, and targetView
 * stays null.
 */
package com.ralsavia.pelvibex.model;

import android.view.View;

public class GuideViewModel {
    /**
     * The model holds a direct reference to the View, so that View stays reachable for as long as
     * the model does.
     */
    private View targetView;
    private int layoutRes;
    private int dismissId;
    private int gravity;
    private int padding;

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getDismissId() {
        return dismissId;
    }

    public void setDismissId(int dismissId) {
        this.dismissId = dismissId;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
