/*
 * RelativeLayout that, when measured in portrait, sets its height from its width by a ratio. The
 * ratio comes from a direct scale attribute or, when that is absent, from an X and Y pair. In
 * landscape, or without a positive ratio, the specs pass through unchanged.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralsavia.pelvibex.R;

/**
 * Description：按比例缩放的Relativelayout
 */
public class ScaleVideoLayout extends RelativeLayout {

    public float mScale;// 缩放比例


    public ScaleVideoLayout(Context context) {
        // The one-argument constructor reads no attributes, so mScale stays 0 and no scaling
        // happens.
        super(context);
    }

    public ScaleVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public ScaleVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout);
        // -1 means the direct scale is absent, which makes init fall back to the X and Y pair. If
        // neither gives a usable value, mScale stays -1 and scaling is off.
        mScale = typedArray.getFloat(1, -1);
        if (mScale == -1) {
            float scaleProvideX = typedArray.getFloat(2, -1);
            float scaleProvideY = typedArray.getFloat(3, -1);
            if (scaleProvideX > 0 && scaleProvideY > 0) {
                mScale = scaleProvideY / scaleProvideX;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWith = MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Scaling applies only when the given width is smaller than the height, for example 1080
        // by 1920; at 1920 by 1080 the parent's specs are used as they are.
        if(screenWith < screenHeight) {
            if (mScale > 0) {
                // 计算高度，设置自身的测量尺寸
                int newHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) * mScale);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.getMode(widthMeasureSpec)));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec );
            }
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
