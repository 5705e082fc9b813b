/*
 * Snaps a horizontal list so that the chosen card's left edge lines up with the list's left
 * padding. findSnapView picks the card to settle on, and calculateDistanceToFinalSnap gives the
 * scroll distance to reach it. Layout managers that scroll vertically fall back to the base class
 * in both methods. One OrientationHelper is cached and rebuilt when the layout manager changes.
 */
package com.ralsavia.pelvibex.ui.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向视频列表的翻页对齐：每次停在一个视频卡片，卡片左边缘与列表左边缘对齐
 */
public class VideoPagerSnapHelper extends PagerSnapHelper {

    private OrientationHelper mHorizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Gives the distance from the card's decorated left edge to the start after padding. A
            // card starting 120 px to the right of the padding gives 120; a card partly off to the
            // left gives a negative value.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            // In the vertical case only the base class's y distance is kept, and x stays 0.
            int[] distance = super.calculateDistanceToFinalSnap(layoutManager, targetView);
            if (distance != null) {
                out[1] = distance[1];
            }
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        // 最后一个卡片已完整显示时停在末尾，不再回弹
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View firstView = layoutManager.findViewByPosition(firstPosition);
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // Measures how much of the first card still shows, from its right edge back to the padding
        // start. For example, a 300 px card scrolled 200 px off to the left shows 100 px, which is
        // under half, so the next card is chosen.
        int visibleWidth = helper.getDecoratedEnd(firstView) - helper.getStartAfterPadding();
        if (visibleWidth >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        // findViewByPosition returns null when that position isn't laid out, and a null snap view
        // means no snap scroll happens.
        return layoutManager.findViewByPosition(firstPosition + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // An OrientationHelper measures against one specific layout manager, so the helper is
        // recreated when a different manager is passed in.
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
