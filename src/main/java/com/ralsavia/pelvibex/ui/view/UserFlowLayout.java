/*
 * Lays its children out in one horizontal row, each shifted left so that it overlaps the previous
 * one by spWidth (10dp). onMeasure sizes the row from the first child's width and the child count.
 * onLayout places each child at i times its own width minus i times spWidth.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsavia.pelvibex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFlowLayout extends LinearLayout {

    private int spWidth = 0;//相邻子view重叠的宽度
    private boolean flag = false;

    private Context context;

    private List<String> allUrls = new ArrayList<>();

    public UserFlowLayout(Context context) {
        super(context);
        this.context = context;
        // Each constructor converts the 10dp overlap to pixels for the current density.
        spWidth = DensityUtil.dip2px(context,10);
    }

    public UserFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        spWidth = DensityUtil.dip2px(context,10);
    }

    public UserFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        spWidth = DensityUtil.dip2px(context,10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout's own measuring runs first, so the children's measured widths are available
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获得父布局传来的宽高
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int cCount = getChildCount();

        // With no children, the size from LinearLayout's measuring is kept.
        if(cCount > 0){
            final View childView = getChildAt(0);
            int childWidth = childView.getMeasuredWidth();

            // Assumes every child is as wide as the first. Example: 3 children of 40px with
            // spWidth 30px give 120 - 60 = 60px.
            sizeWidth = childWidth * cCount - (cCount - 1) * spWidth;

            // The width spec's mode and size are ignored; the height follows an exact spec, or
            // LinearLayout's own measured height otherwise.
            setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
            int cWidth = childView.getMeasuredWidth();

            // Left edge is i × (width − spWidth). Children sit at their top margin, and left
            // margins and padding are not applied.
            int left = i * childView.getMeasuredWidth() - spWidth * i;
            childView.layout(left, lParams.topMargin, left + cWidth,
                    lParams.topMargin + childView.getMeasuredHeight());

        }
    }

}
