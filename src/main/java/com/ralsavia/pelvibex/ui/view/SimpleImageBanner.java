/*
 * Runs the home page carousel over HomeShelf.ItemsBean items, one page per item. For each page it
 * inflates item_banner and fills its image from the item's URL, or with a default drawable when
 * the URL is empty. The indicator text shows the selected item's title. During measuring, a
 * positive ratio can turn an exact width into an exact height.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.ViewFindUtils;

/**
 * 用于首页轮播
 */

public class SimpleImageBanner extends BaseIndicatorBanner<HomeShelf.ItemsBean, SimpleImageBanner> {

    /**
     * Height-to-width factor for the image area; at 0 or below, onMeasure keeps the height it was
     * given.
     */
    private float ratio = 0f;

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleImageBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onTitleSlect(TextView tv, int position) {
        // mDatas comes from the base banner, and position must be a valid index into it.
        final HomeShelf.ItemsBean item = mDatas.get(position);
        tv.setText(item.getTitle());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures with the specs as given; the pass at the end repeats it with a
        // height spec that may have been replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Height is only derived when the parent fixes the width but not the height. Example:
            // width 1080, no padding, ratio 0.43 gives an exact height of (int) 464.4 = 464.
            if (heightMode != MeasureSpec.EXACTLY && ratio > 0f) {
                int imageWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight();
                int imageHeight = (int) (imageWidth * ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight + getPaddingTop() +
                        getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.item_banner, null);
        ImageView iv = ViewFindUtils.find(inflate, R.id.img_banner);
        final HomeShelf.ItemsBean item = mDatas.get(position);
        String imgUrl = item.getImgUrl();
        // Images are requested at a fixed 1080 by 464 size; items with a null or empty URL get
        // img_default instead.
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideImageLoader.override(iv,imgUrl, 1080, 464);
        }else{
            iv.setImageResource(R.drawable.img_default);
        }
        return inflate;
    }
}
