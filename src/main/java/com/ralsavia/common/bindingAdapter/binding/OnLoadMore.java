/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.ralsavia.common.bindingAdapter.binding;

public interface OnLoadMore {
    void onLoadMore();
}
