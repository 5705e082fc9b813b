/*
 * AppBarLayout whose height follows its width by a ratio taken from two attributes. When both are
 * positive, onMeasure replaces the height spec with the width times Y divided by X; otherwise
 * measuring is unchanged.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.ralsavia.pelvibex.R;

/**
 * Description：按比例缩放的AppBarLayout
 */
public class ScaleAppBarLayout extends AppBarLayout {

    /**
     * Stays 0 when either attribute is missing or not positive, and also with the one-argument
     * constructor, which leaves scaling off.
     */
    public float mScale;// 缩放比例

    public ScaleAppBarLayout(Context context) {
        super(context);
    }

    public ScaleAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleAppBarLayout);
        float scaleProvideX = typedArray.getFloat(0, -1);
        float scaleProvideY = typedArray.getFloat(1, -1);
        if (scaleProvideX > 0 && scaleProvideY > 0) {
            mScale = scaleProvideY / scaleProvideX;
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale > 0) {
            // 计算高度，设置自身的测量尺寸
            int newHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) * mScale);
            // The new height spec uses the width's measure mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.getMode(widthMeasureSpec)));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
