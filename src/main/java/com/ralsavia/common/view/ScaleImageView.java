/*
 * An ImageView whose height is always derived from its width by a ratio read from XML. init takes
 * the ratio from the scale attribute, or else from scaleProvideY divided by scaleProvideX.
 * onMeasure then replaces the height spec, and there is no way to change the ratio after
 * construction.
 */
package com.ralsavia.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralsavia.common.R;

@SuppressLint("AppCompatCustomView")
public class ScaleImageView extends ImageView {
    /**
     * A value not above zero, including 0 when the view is built without attributes, leaves
     * measurement unchanged.
     */
    public float mScale;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        mScale = ta.getFloat(R.styleable.ScaleImageView_scale, -1f);

        // The ratio falls back to the x/y pair only when scale is absent or -1. With X 4 and Y 3
        // the ratio is 0.75, and if either is missing it stays -1.
        if (mScale == -1) {
            float x = ta.getFloat(R.styleable.ScaleImageView_scaleProvideX, -1f);
            float y = ta.getFloat(R.styleable.ScaleImageView_scaleProvideY, -1f);
            if (x > 0  && y > 0) {
                mScale = y / x;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale > 0) {
            // With an exact width of 400 and a scale of 0.75, the height spec becomes 300,
            // measured in the width's mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    (int)(MeasureSpec.getSize(widthMeasureSpec) * mScale),
                    MeasureSpec.getMode(widthMeasureSpec)));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
