/*
 * Optional callbacks for one highlight; either field may be null, and Controller checks both.
 */
package com.ralsavia.common.GuideView.model;

import android.view.View;

import com.ralsavia.common.GuideView.listener.OnHighlightDrewListener;

/**
 * 高亮区域的附加选项：点击高亮区域的回调、高亮绘制完成的回调
 */
public class HighlightOptions {

    public View.OnClickListener onClickListener;
    public OnHighlightDrewListener onHighlightDrewListener;
}
