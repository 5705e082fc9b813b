/*
 * Loads remote images into ImageViews through GlideImageLoader, each method pairing one kind of
 * screen image with a loading style (plain, circle, rounded or bitmap) and a fallback resource.
 * Every image method first checks the URL with TextUtils.isEmpty, which treats null and "" alike,
 * and on that path sets a fixed resource synchronously instead of starting a load. One further
 * method enlarges a view's touch area through a TouchDelegate on its parent. The class holds no
 * state, so calls are independent of each other.
 */
package com.ralsavia.pelvibex.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.common.glide.GlideRoundedCornersTransform;
import com.ralsavia.pelvibex.R;

public class ViewUtils {
    /**
     * 加载用户头像
     * @param userHeadImageView 要赋值给的View
     * @param headUrl   头像Url
     */
    public static void setUserHead(ImageView userHeadImageView, String headUrl) {
        // The resource id used for the empty-URL branch is also passed to displayImage as its
        // third argument.
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.displayImage(headUrl, userHeadImageView, R.drawable.ic_kol_head_default);
        } else {
            userHeadImageView.setImageResource(R.drawable.ic_kol_head_default);
        }
    }

    /**
     * setKolHead and setKOLHeadImage both load a circle image and differ only in the fallback
     * resource for an empty URL, so changing the default for one leaves the other unchanged.
     */
    public static void setKolHead(ImageView kolHeadImage, String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.displayCircleImage(headUrl, kolHeadImage);
        } else {
            kolHeadImage.setImageResource(R.drawable.ic_live_user);
        }
    }

    /**
     * 加载评论界面头像
     * @param commentUserHeadImage 要赋值给的View
     * @param headUrl   头像Url
     */
    public static void setCommentUserHead(ImageView commentUserHeadImage, String headUrl) {
        // Same circle load and fallback as setKOLHeadImage and setSysHead; the three are separate
        // copies, so an edit to one does not reach the others.
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.displayCircleImage(headUrl, commentUserHeadImage);
        } else {
            commentUserHeadImage.setImageResource(R.drawable.img_user_head_default);
        }
    }

    /**
     * 加载用户中心页面图标
     */
    public static void setUserCenterIcon(ImageView userCenterImage, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Unlike the other displayImage calls here, this one passes a color resource and a
            // boolean flag, while the empty-URL branch uses a different drawable.
            GlideImageLoader.displayImage(imageUrl, userCenterImage, R.color.translucent, false);
        } else {
            userCenterImage.setImageResource(R.drawable.img_default);
        }
    }

    /**
     * 加载 TV 界面头像
     */
    public static void setTVUserHead(ImageView userHeadImage, String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            // The 90 passed here is the rounding value given to displayRoundedImage; the cover
            // methods below pass 7 for the same argument, and all of them round every corner.
            GlideImageLoader.displayRoundedImage(headUrl, userHeadImage, 90,
                    R.drawable.ic_kol_head_default,
                    GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            userHeadImage.setImageResource(R.drawable.ic_kol_head_default);
        }
    }

    /**
     * 加载KOL头像
     */
    public static void setKOLHeadImage(ImageView kolHeadImage, String headUrl){
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.displayCircleImage(headUrl, kolHeadImage);
        } else {
            kolHeadImage.setImageResource(R.drawable.img_user_head_default);
        }
    }

    /**
     * 加载系统消息头像
     */
    public static void setSysHead(ImageView sysHeadImage, String headUrl){
        if (!TextUtils.isEmpty(headUrl)) {
            GlideImageLoader.displayCircleImage(headUrl, sysHeadImage);
        } else {
            sysHeadImage.setImageResource(R.drawable.img_user_head_default);
        }
    }

    /**
     * 设置带边框的头像
     */
    public static void setUserHeadWithBorder(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Both bordered-head methods use loadBitmap with no placeholder argument; only their
            // empty-URL fallback differs.
            GlideImageLoader.loadBitmap(url, imageView);
        } else {
            imageView.setImageResource(R.drawable.img_user_head_default);
        }
    }
    /**
     * 我的界面
     * 设置带边框的头像
     */
    public static void setUserPageHeadWithBorder(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.loadBitmap(url, imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_me_head_default);
        }
    }
    /**
     * 设置专栏头图
     */
    public static void setColumnCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // setColumnCover and setLiveCover have identical bodies, as do setVideoRoundedCover,
            // setLiveRoundedCover and setVideoCover below.
            GlideImageLoader.displayImage(url, imageView, R.drawable.img_logo_default);
        } else {
            imageView.setImageResource(R.drawable.img_logo_default);
        }
    }

    /**
     * 设置直播封面
     */
    public static void setLiveCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayImage(url, imageView, R.drawable.img_logo_default);
        } else {
            imageView.setImageResource(R.drawable.img_logo_default);
        }
    }

    /**
     * 设置视频圆角封面
     */
    public static void setVideoRoundedCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayRoundedImage(url, imageView, 7,
                    R.drawable.img_default_placeholder,
                    GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            imageView.setImageResource(R.drawable.img_default_placeholder);
        }
    }

    /**
     * 设置直播圆角封面
     */
    public static void setLiveRoundedCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayRoundedImage(url, imageView, 7,
                    R.drawable.img_default_placeholder,
                    GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            imageView.setImageResource(R.drawable.img_default_placeholder);
        }
    }

    /**
     * 设置视频封面
     */
    public static void setVideoCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayRoundedImage(url, imageView, 7,
                    R.drawable.img_default_placeholder,
                    GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            imageView.setImageResource(R.drawable.img_default_placeholder);
        }
    }
    /**
     * 显示普通视频封面图
     */
    public static void setNormalVideoCover(ImageView imageView, String url) {
        // No placeholder is passed and no rounding applied here, unlike setVideoCover, though the
        // empty-URL fallback is the same.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayImage(url, imageView);
        } else {
            imageView.setImageResource(R.drawable.img_default_placeholder);
        }
    }

    /**
     * 显示一般图片
     */
    public static void setCommonImageView(ImageView imageView, String url){
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayImage(url, imageView);
        } else {
            imageView.setImageResource(R.drawable.img_default);
        }
    }
    /**
     * 显示启动页广告图片
     */
    public static void seSplashADImageView(ImageView imageView, String url){
        // Same body as setCommonImageView, including its fallback resource.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayImage(url, imageView);
        } else {
            imageView.setImageResource(R.drawable.img_default);
        }
    }
    /**
     * 显示专栏圆角封面
     */
    public static void setColumnRoundedCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The column covers differ from the video covers only in the placeholder, which in
            // each method matches that method's own empty-URL fallback.
            GlideImageLoader.displayRoundedImage(url, imageView, 7,
                    R.drawable.ic_default_square,
                    GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            imageView.setImageResource(R.drawable.ic_default_square);
        }
    }
    /**
     * 显示专栏矩形封面
     */
    public static void setColumnRectangleCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.displayRoundedImage(url, imageView, 7,
                    R.drawable.ic_logo_default,
                    GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            imageView.setImageResource(R.drawable.ic_logo_default);
        }
    }
    /**
     * 显示圆角图片
     */
    public static void setImageViewRoundedCover(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // This overload takes no placeholder; a resource is set only on the empty-URL branch.
            GlideImageLoader.displayRoundedImage(url, imageView, 7, GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            imageView.setImageResource(R.drawable.img_default);
        }
    }

    /**
     * 增加按钮的可点击区域
     */
    public static void increaseViewClickEegion(final View view) {
        // The view must already be attached to a ViewGroup parent: a null parent throws
        // NullPointerException on the next line, and a parent of another type throws
        // ClassCastException here.
        final ViewGroup parent = (ViewGroup) view.getParent();  //view的直接父控件
        // The rect is read inside a posted Runnable rather than immediately, so it reflects the
        // view's position when the queued task runs rather than at call time.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // getHitRect gives the view's bounds in its parent's coordinates, which is the
                // space TouchDelegate works in, since the parent dispatches the touches.
                view.getHitRect(bounds);  //view是我们需要扩大区域的控件
                // Each edge moves out by 100 pixels: a hit rect of (10, 20, 60, 70) becomes (-90,
                // -80, 160, 170), a 250 by 250 area around a 50 by 50 view.
                bounds.top -= 100;   //四个方向各向外扩展
                bounds.left -= 100;
                bounds.bottom += 100;
                bounds.right += 100;
                // A view holds a single TouchDelegate, so calling this for two children of the
                // same parent leaves only the later child's enlarged area active.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view); //bounds表示要增大后的触摸区域
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

}
