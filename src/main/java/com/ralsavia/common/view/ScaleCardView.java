/*
 * A CardView that measures one side as a fixed ratio of the other. The ratio comes from XML
 * attributes read once in init, either given directly or worked out from a
 * scaleProvideX/scaleProvideY pair. onMeasure rebuilds the dependent measure spec from the other
 * spec before passing both to CardView. setScale can change the ratio later and triggers a new
 * layout pass.
 */
package com.ralsavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.ralsavia.common.R;

public class ScaleCardView extends CardView {
	/**
	 * Ratio used by onMeasure. Any value not above zero turns scaling off, and it stays 0 when the
	 * view is built without attributes.
	 */
	public float mScale;
    /**
     * When this is 1, height is derived from width. Any other value derives width from height.
     */
    public int mDepend = 1;
	/**
	 * Set only when init derives the ratio from the x/y pair. Otherwise it keeps its default of 0.
	 */
	private float mDefaultScale;

    public ScaleCardView(Context context) {
        super(context);
    }

    public ScaleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScaleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    
    private void init(AttributeSet attrs) {
    	// Reads the ScaleRelativeLayout styleable, so this card accepts the same XML attributes as
    	// that layout.
    	TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout);
        mScale = ta.getFloat(R.styleable.ScaleRelativeLayout_scale, -1f);
        mDepend = ta.getInt(R.styleable.ScaleRelativeLayout_depend, 1);

        // Only an absent scale, or one given as -1, falls back to the x/y pair. With X 16 and Y 9,
        // depend 1 gives 9/16 = 0.5625 and any other depend gives 16/9. If either value is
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
        // The TypedArray must be recycled after the last read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale > 0) {
            if (mDepend == 1) {
                // With an exact width of 1080 and a scale of 0.5625, the height becomes 607 (607.5
                // truncated), measured in the width spec's mode.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(widthMeasureSpec) * mScale),
                        MeasureSpec.getMode(widthMeasureSpec)));
            } else {
                super.onMeasure(MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(heightMeasureSpec) * mScale),
                        MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setScale(float scale) {
    	// A negative value restores the ratio computed in init. Zero is stored as is and disables
    	// scaling.
    	if(scale<0){
    		mScale = mDefaultScale;
    	}else{
    		mScale = scale;
    	}
    	// requestLayout re-runs onMeasure with the new ratio, and invalidate redraws the view.
    	this.requestLayout();
    	this.invalidate();
	}
}
