/*
 * A FrameLayout base class that inflates the subclass's contentViewId layout into itself, then
 * calls initView to look up child views. Both calls run inside this constructor, before the
 * subclass's field initializers run.
 */
package com.ralsavia.pelvibex.ui.view.convert;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 由布局生成的展示 View：构造时填充 contentViewId() 布局，随后调用 initView() 查找子 View
 */
public abstract class BaseConvertView extends FrameLayout {

    public BaseConvertView(@NonNull Context context) {
        this(context, null);
    }

    public BaseConvertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the layout's views directly under this FrameLayout.
        LayoutInflater.from(context).inflate(contentViewId(), this, true);
        initView();
    }

    @LayoutRes
    abstract int contentViewId();

    protected void initView() {
    }
}
