/*
 * Callback receiving the new page index when the page changes.
 */
package com.ralsavia.common.GuideView.listener;

/**
 * 页面改变监听器
 */

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
