/*
 * Callback receiving an inflated layout view together with the guide Controller.
 */
package com.ralsavia.common.GuideView.listener;

import android.view.View;

import com.ralsavia.common.GuideView.core.Controller;

/**
 * 布局填充监听
 */

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
