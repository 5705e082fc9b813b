/*
 * Callback that fills a data binding with one item at its position.
 */
package com.ralsavia.common.bindingAdapter;

import android.databinding.ViewDataBinding;

public interface OnItemBindListener<T>{
    void bindChildItem(ViewDataBinding viewDataBinding,T itemData,int position);
}
