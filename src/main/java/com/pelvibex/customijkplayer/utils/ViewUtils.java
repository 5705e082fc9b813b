/*
 * Sets a view's width and height in pixels through its layout params.
 */
package com.pelvibex.customijkplayer.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 修改控件的宽高（像素）
     */
    public static void adJustViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params yet gets plain ViewGroup.LayoutParams; otherwise the existing
        // object is edited in place, which keeps its parent-specific fields.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
