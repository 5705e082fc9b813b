/*
 * Lets data-binding layouts set an ImageView's image through an imgUrl attribute, handing the URL
 * to GlideImageLoader.
 */
package com.ralsavia.common.glide;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

/**
 * GlideViewAdapter 加载图片
 */
public class GlideViewAdapter {
    /**
     * Resolves to displayImage(String, ImageView), so the view gets img_default as placeholder and
     * a cross-fade.
     */
    @BindingAdapter("imgUrl")
    public static void displayImage(ImageView imageView, String url) {
        GlideImageLoader.displayImage(url, imageView);
    }
}
