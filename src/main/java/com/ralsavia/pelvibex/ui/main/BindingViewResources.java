/*
 * Data-binding adapter for "contentHeight": a positive value gives the view full width and content
 * height, while zero or negative collapses it to height 0, and the number is never used as a pixel
 * size.
 */
package com.ralsavia.pelvibex.ui.main;

import android.databinding.BindingAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BindingViewResources {

    @BindingAdapter("contentHeight")
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams;
        if (height > 0) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        view.setLayoutParams(layoutParams);
    }
}
