/*
 * Shows a step-by-step guide over an Activity. Each page, added with addPage, is a hint layout
 * over a dimmed screen with highlight shapes cut out of the dim. show starts at page 0, and
 * showPage swaps the single GuideLayout kept in mCurrentLayout on the window's decor view.
 * showNextPage moves on, or after the last page calls remove. GuideLayout draws the dim and the
 * holes and turns each touch-up into a highlight's click callback or a move to the next page.
 * Listeners hear when the guide is shown or removed, when the page changes and when a hint layout
 * is inflated.
 */
package com.ralsavia.common.GuideView.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralsavia.common.GuideView.listener.OnGuideChangedListener;
import com.ralsavia.common.GuideView.listener.OnLayoutInflatedListener;
import com.ralsavia.common.GuideView.listener.OnPageChangedListener;
import com.ralsavia.common.GuideView.model.HighLight;
import com.ralsavia.common.GuideView.model.HighlightOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 引导层控制器：在 Activity 的根布局上逐页显示引导，每页为一个提示布局加若干高亮区域。
 * 点击高亮区域交给其 HighlightOptions 的点击回调，点击其他位置进入下一页，最后一页后移除引导层。
 */
public class Controller {

    /**
     * ARGB value with alpha 0xb2: black, about 70% opaque, so the screen stays visible behind the
     * dim.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xb2000000;

    private final Activity mActivity;
    private final List<Page> mPages = new ArrayList<>();
    private OnGuideChangedListener mOnGuideChangedListener;
    private OnPageChangedListener mOnPageChangedListener;
    private OnLayoutInflatedListener mOnLayoutInflatedListener;
    private GuideLayout mCurrentLayout;
    /**
     * -1 means no page is shown; remove sets it back to this.
     */
    private int mCurrentPage = -1;

    public Controller(Activity activity) {
        mActivity = activity;
    }

    public Controller addPage(@LayoutRes int layoutRes, HighLight... highLights) {
        mPages.add(new Page(layoutRes, Arrays.asList(highLights)));
        return this;
    }

    public Controller setOnGuideChangedListener(OnGuideChangedListener listener) {
        mOnGuideChangedListener = listener;
        return this;
    }

    public Controller setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
        return this;
    }

    public Controller setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mOnLayoutInflatedListener = listener;
        return this;
    }

    public void show() {
        // Does nothing with no pages or while a guide is already up, so a repeated show neither
        // stacks layouts nor fires onShowed twice.
        if (mPages.isEmpty() || mCurrentLayout != null) {
            return;
        }
        showPage(0);
        if (mOnGuideChangedListener != null) {
            mOnGuideChangedListener.onShowed(this);
        }
    }

    /**
     * Indices out of range are ignored. Calling this directly skips the onShowed callback that
     * show fires.
     */
    public void showPage(int page) {
        if (page < 0 || page >= mPages.size()) {
            return;
        }
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        if (mCurrentLayout != null) {
            // The old page comes off first so that only one GuideLayout is ever on the decor view.
            root.removeView(mCurrentLayout);
        }
        mCurrentPage = page;
        // The constructor inflates the hint and fires the layout-inflated listener, so that
        // listener runs before the layout is attached.
        mCurrentLayout = new GuideLayout(mActivity, root, mPages.get(page));
        root.addView(mCurrentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mOnPageChangedListener != null) {
            mOnPageChangedListener.onPageChanged(page);
        }
    }

    public void showNextPage() {
        // With 3 pages, page 2 is the last: 2 + 1 < 3 is false, so the guide is removed.
        if (mCurrentPage + 1 < mPages.size()) {
            showPage(mCurrentPage + 1);
        } else {
            remove();
        }
    }

    /**
     * Safe to call twice: a second call returns early and does not fire onRemoved again.
     */
    public void remove() {
        if (mCurrentLayout == null) {
            return;
        }
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        root.removeView(mCurrentLayout);
        mCurrentLayout = null;
        mCurrentPage = -1;
        if (mOnGuideChangedListener != null) {
            mOnGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * One guide page: a hint layout id (0 for none) and the highlights cut out on that page.
     */
    private static class Page {
        final int layoutRes;
        final List<HighLight> highLights;

        Page(int layoutRes, List<HighLight> highLights) {
            this.layoutRes = layoutRes;
            this.highLights = highLights;
        }
    }

    /**
     * Full-screen overlay for one page. It is an inner class so it can reach the controller's
     * listeners and showNextPage.
     */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {

        private final View mAnchor;
        private final Page mPage;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, View anchor, Page page) {
            super(context);
            mAnchor = anchor;
            mPage = page;
            // FrameLayout skips onDraw by default, and the dim and holes are drawn there.
            setWillNotDraw(false);
            setClickable(true);
            // The software layer gives the view its own bitmap, so the CLEAR paint erases only
            // this view's dim pixels and the content below shows through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setColor(Color.TRANSPARENT);
            if (page.layoutRes != 0) {
                // Inflated against this view for its layout params but attached by addView. This
                // hint view sits on top of the dim.
                View view = LayoutInflater.from(context).inflate(page.layoutRes, this, false);
                addView(view);
                if (mOnLayoutInflatedListener != null) {
                    mOnLayoutInflatedListener.onLayoutInflated(view, Controller.this);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Dims the whole view first. Each highlight shape is then cleared out of that dim.
            canvas.drawColor(DEFAULT_BACKGROUND_COLOR);
            for (HighLight highLight : mPage.highLights) {
                // Each highlight's rect comes from the highlight, given the decor view as anchor.
                RectF rectF = highLight.getRectF(mAnchor);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        // A circle is centred on the rect, but its size comes from the highlight's
                        // radius, not from the rect.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), mPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rectF, mPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), mPaint);
                        break;
                    case RECTANGLE:
                    default:
                        canvas.drawRect(rectF, mPaint);
                        break;
                }
                // Runs after the hole is cleared, so the listener can draw on top of the
                // highlight.
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.onHighlightDrewListener != null) {
                    options.onHighlightDrewListener.onHighlightDrew(canvas, rectF);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the finger lifting acts. Returning true for every event keeps the gesture here
            // and stops touches reaching the screen below.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (HighLight highLight : mPage.highLights) {
                    // The first highlight that contains the point and has a click listener takes
                    // the tap. A hit on a highlight without a listener counts as a tap elsewhere.
                    if (highLight.getRectF(mAnchor).contains(event.getX(), event.getY())) {
                        HighlightOptions options = highLight.getOptions();
                        if (options != null && options.onClickListener != null) {
                            options.onClickListener.onClick(this);
                            return true;
                        }
                    }
                }
                // A tap outside every clickable highlight moves on a page. After the last page it
                // removes the guide.
                showNextPage();
            }
            return true;
        }
    }
}
