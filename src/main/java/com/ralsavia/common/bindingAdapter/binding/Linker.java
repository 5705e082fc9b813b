/*
 * Pairs a data test with a layout id: an item for which matcher returns true uses layoutId.
 */
package com.ralsavia.common.bindingAdapter.binding;

import android.support.annotation.LayoutRes;

import com.ralsavia.common.bindingAdapter.function.Function;

/**
 * 连接器：数据满足 matcher 时使用 layoutId 对应的布局
 */
public class Linker {

    /**
     * Receives the item as a plain Object and returns whether this linker's layout applies to it.
     */
    public final Function<Object, Boolean> matcher;
    @LayoutRes
    public final int layoutId;

    public Linker(Function<Object, Boolean> matcher, @LayoutRes int layoutId) {
        this.matcher = matcher;
        this.layoutId = layoutId;
    }
}
