package com.ralsavia.common.GuideView.listener;

import com.ralsavia.common.GuideView.core.Controller;

/**
 * 引导提示内容显示、隐藏监听
 *
 */

public interface OnGuideChangedListener {
    /**
     * 显示回调
     *
     * @param controller Controller
     */
    void onShowed(Controller controller);

    /**
     * 隐藏回调
     *
     * @param controller Controller
     */
    void onRemoved(Controller controller);
}
