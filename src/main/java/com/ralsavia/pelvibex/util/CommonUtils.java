/*
 * Resolves colour and drawable resource ids through the MainApplication instance, so callers need
 * no Context of their own. ContextCompat applies the current theme on platform versions that
 * support it.
 */
package com.ralsavia.pelvibex.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.ralsavia.pelvibex.app.MainApplication;

/**
 * 通过应用 Context 读取资源
 */
public class CommonUtils {

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(MainApplication.getInstance(), colorRes);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(MainApplication.getInstance(), drawableRes);
    }
}
