/*
 * Builds the pages of a guide carousel on the flyco indicator banner. Each entry of mDatas is a
 * drawable resource id shown as a full-page, centre-cropped image. The last page also gets a
 * rounded, white-outlined button near the bottom edge. A click on that button goes to the
 * OnJumpClickL set through setOnJumpClickL, if one is set.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

/**
 * 引导页轮播：每页一张图片，最后一页显示“立即体验”按钮
 */
public class SimpleGuideBanner extends BaseIndicatorBanner<Integer, SimpleGuideBanner> {

    /**
     * Read when the button is clicked rather than when the page is built, so the listener can be
     * set before or after the pages exist.
     */
    private OnJumpClickL onJumpClickL;

    public SimpleGuideBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        FrameLayout itemView = new FrameLayout(mContext);

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position indexes mDatas directly, and the entry is used as a drawable resource id.
        imageView.setImageResource(mDatas.get(position));
        itemView.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Only the last entry gets the button. With a single image, that one page carries it.
        if (position == mDatas.size() - 1) {
            TextView jumpView = new TextView(mContext);
            jumpView.setText("立即体验");
            jumpView.setTextColor(Color.WHITE);
            jumpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            jumpView.setGravity(Gravity.CENTER);
            jumpView.setPadding(dp(32), dp(10), dp(32), dp(10));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(20));
            background.setStroke(dp(1), Color.WHITE);
            jumpView.setBackgroundDrawable(background);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The button sits 60 dp above the bottom edge and is centred horizontally by the
            // gravity in its layout params.
            params.bottomMargin = dp(60);
            itemView.addView(jumpView, params);
            jumpView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onJumpClickL != null) {
                        onJumpClickL.onJumpClick();
                    }
                }
            });
        }
        return itemView;
    }

    /**
     * Scales by the display density and truncates toward zero. At density 2.0, dp(32) is 64 and
     * dp(1) is 2; at density 1.5, dp(1) is 1.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        this.onJumpClickL = onJumpClickL;
    }

    public interface OnJumpClickL {
        void onJumpClick();
    }
}
