/*
 * Builds a full-size layered backdrop. setBackground clears any children, starts an asynchronous
 * Glide bitmap load that becomes this layout's own background on success, and at once covers the
 * layout with a half-translucent full-size ImageView. setOverlayView then stacks a centered image
 * on top, so calling it after setBackground keeps the overlay above the tint.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;

public class AudioOverlayView extends RelativeLayout {


    /**
     * Shared MATCH_PARENT params: init applies them to this view, and setBackground reuses them so
     * the tint image fills it too.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    public AudioOverlayView(Context context) {
        super(context);
        init();
    }

    public AudioOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(mLayoutParams);
    }


    /**
     * Clearing first means a repeat call drops the earlier tint and overlays. The bitmap arrives
     * later, so the tint shows before the image. The callback passes a Drawable, so it reaches
     * View's setBackground overload, not this method.
     */
    public void setBackground(String url) {
        removeAllViews();
        GlideImageLoader.loadBitmap(getContext(), url, new GlideImageLoader.getImageListener() {
            @Override
            public void onSuccess(Bitmap resource) {
                setBackground(new BitmapDrawable(resource));
            }
        });
        ImageView bgImageView = new ImageView(getContext());
        bgImageView.setBackgroundColor(getResources().getColor(R.color.translucent_half));
        bgImageView.setLayoutParams(mLayoutParams);
        addView(bgImageView);
    }


    /**
     * Each call adds one more centered wrap-content image; earlier ones stay until setBackground
     * clears them.
     */
    public void setOverlayView(int resId) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        ImageView overlayImgView = new ImageView(getContext());
        overlayImgView.setImageResource(resId);
        addView(overlayImgView, layoutParams);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
