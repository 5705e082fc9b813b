/*
 * A RelativeLayout that measures one side as a fixed ratio of the other. init reads the ratio
 * either directly from the scale attribute or as a quotient of scaleProvideX and scaleProvideY,
 * and depend decides which side is derived. onMeasure rewrites the dependent measure spec before
 * RelativeLayout lays out its children. setScale swaps the ratio at runtime and asks for a new
 * layout pass.
 */
package com.ralsavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralsavia.common.R;

/**
 * ScaleRelativeLayout
 */
public class ScaleRelativeLayout extends RelativeLayout {
    /**
     * Ratio applied in onMeasure. Zero or below turns scaling off, and it stays 0 when the view is
     * built without attributes.
     */
    public float mScale;
    /**
     * When this is 1, height is derived from width. Any other value derives width from height.
     */
    public int mDepend = 1;
	/**
	 * Holds the ratio worked out from the x/y pair, for setScale to restore. It remains 0 when
	 * scale was given directly.
	 */
	private float mDefaultScale;

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    
    private void init(AttributeSet attrs) {
    	TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout);
        mScale = ta.getFloat(R.styleable.ScaleRelativeLayout_scale, -1f);
        mDepend = ta.getInt(R.styleable.ScaleRelativeLayout_depend, 1);

        // Only a missing scale, or one given as -1, falls back to the x/y pair. With X 16 and Y 9,
        // depend 1 gives 0.5625 and any other depend gives 16/9 ≈ 1.78. If either value is
        // missing, the scale stays -1.
        if (mScale == -1) {
            if (mDepend == 1) {
                float x = ta.getFloat(R.styleable.ScaleRelativeLayout_scaleProvideX, -1f);
                float y = ta.getFloat(R.styleable.ScaleRelativeLayout_scaleProvideY, -1f);
                if (x > 0  && y > 0) {
                    mScale = y / x;
                }
            } else {
                float x = ta.getFloat(R.styleable.ScaleRelativeLayout_scaleProvideX, -1f);
                float y = ta.getFloat(R.styleable.ScaleRelativeLayout_scaleProvideY, -1f);
                if (x > 0  && y > 0) {
                    mScale = x / y;
                }
            }
            
            mDefaultScale = mScale;
        }
        // The TypedArray must be recycled once all attributes are read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale > 0) {
            if (mDepend == 1) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(widthMeasureSpec) * mScale),
                        MeasureSpec.getMode(widthMeasureSpec)));
            } else {
                // With an exact height of 900 and a scale of 16/9, the width becomes 1600,
                // measured in the height spec's mode.
                super.onMeasure(MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(heightMeasureSpec) * mScale),
                        MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setScale(float scale) {
    	// A negative value restores the ratio from init. Zero is stored and disables scaling.
    	if(scale<0){
    		mScale = mDefaultScale;
    	}else{
    		mScale = scale;
    	}
    	// requestLayout makes onMeasure run again with the new ratio, and invalidate redraws the
    	// view.
    	this.requestLayout();
    	this.invalidate();
	}
}
