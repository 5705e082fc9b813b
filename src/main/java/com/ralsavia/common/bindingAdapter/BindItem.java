/*
 * Wraps one list item's data with an optional bind listener, click listeners keyed by string,
 * linkers, a tag, a position and a placeholder flag. onBindItem hands a binding and data to the
 * listener, and the other members are plain accessors for that state.
 */
package com.ralsavia.common.bindingAdapter;

import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.ralsavia.common.bindingAdapter.binding.Linker;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表子项
 */

public class BindItem<T> {

    /**
     * Raw use of the package-level OnItemBindListener; it may be null, and then onBindItem does
     * nothing.
     */
    private OnItemBindListener onItemBindListener;
    public  T mItemData;
    /**
     * Adding a key that is already present replaces its previous listener.
     */
    private Map<String,View.OnClickListener> mOnClickListenerMap = new HashMap<>();
    /**
     * Final and observable, so linkers are added to the same list instead of replacing it.
     */
    public final ObservableArrayList<Linker> linkers = new ObservableArrayList<>();
    private String tag;
    /**
     * Stays 0 until setPosition is called.
     */
    private int position;
    //是否为空位布局
    private boolean isEmpty=false;

    /**
     * Leaves the item data and listener null.
     */
    public BindItem() {
    }

    public BindItem(T itemData) {
        this.mItemData = itemData;
    }

    public BindItem(T itemData, OnItemBindListener onItemBindListener) {
        this.mItemData = itemData;
        this.onItemBindListener = onItemBindListener;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the live map, so changes made by callers affect this item.
     */
    public Map<String, View.OnClickListener> getOnClickListenerMap() {
        return mOnClickListenerMap;
    }

    public void addOnClickListener(String key,View.OnClickListener listener) {
        this.mOnClickListenerMap.put(key,listener);
    }

    /**
     * The listener receives the itemData argument, which need not be mItemData.
     */
    public void onBindItem(ViewDataBinding viewDataBinding, Object itemData, int position) {
        if (onItemBindListener != null) {
            onItemBindListener.bindChildItem(viewDataBinding, itemData, position);
        }
    }

    public OnItemBindListener getOnItemBindListener() {
        return onItemBindListener;
    }

    public void setOnItemBindListener(OnItemBindListener onItemBindListener) {
        this.onItemBindListener = onItemBindListener;
    }

    public T getItemData() {
        return mItemData;
    }

    public void setItemData(T itemData) {
        this.mItemData = itemData;
    }

    public ObservableArrayList<Linker> getLinkers() {
        return linkers;
    }

    /**
     * 添加连接器
     */
    public void addLinker(Linker linker) {
        linkers.add(linker);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Reports the placeholder-layout flag, not whether mItemData is null.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
