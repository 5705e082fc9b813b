/*
 * Callback given the canvas and highlight rectangle once the highlight is drawn.
 */
package com.ralsavia.common.GuideView.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 高亮图形绘制完成监听器
 */

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
