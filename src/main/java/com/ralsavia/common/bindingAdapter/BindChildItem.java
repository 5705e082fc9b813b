/*
 * Holds a group of child items in an observable list, plus linkers and an optional bind listener.
 * onBindItem passes each child's binding to that listener, and Visible reports whether any child
 * data exists.
 */
package com.ralsavia.common.bindingAdapter;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;

import com.ralsavia.common.bindingAdapter.binding.Linker;

import java.util.List;

/**
 * 子项绑定实体类
 */
public class BindChildItem<T> {
    /**
     * This type is the nested BindChildItem.OnItemBindListener, not the package-level interface of
     * the same name.
     */
    private OnItemBindListener onItemBindListener;
    public  ObservableList<T> childData = new ObservableArrayList<>();
    public final ObservableArrayList<Linker> linkers = new ObservableArrayList<>();
    public BindChildItem(T data,OnItemBindListener onItemBindListener) {
        // A single item becomes a one-element list.
        this.childData.add(data);
        this.onItemBindListener = onItemBindListener;
    }

    public BindChildItem(List<T> data,OnItemBindListener onItemBindListener) {
        // The elements are copied into this class's own list, and a null list throws
        // NullPointerException.
        this.childData.addAll(data);
        this.onItemBindListener = onItemBindListener;
    }

    public void onBindItem(ViewDataBinding viewDataBinding, T itemData, int position) {
        // Without a listener, binding does nothing.
        if (onItemBindListener != null) {
            onItemBindListener.bindChildItem(viewDataBinding, itemData, position);
        }
    }

    public ObservableList<T> getChildData() {
        return childData;
    }

    public boolean Visible() {
        // An empty list returns false, and one child or more returns true.
        return childData.size() > 0;
    }

    public void setChildDatas(ObservableList<T> childData) {
        // Replaces the list reference, so a list fetched earlier through getChildData is no longer
        // the one this item holds.
        this.childData = childData;
    }


    @SuppressWarnings("unchecked")
    public interface OnItemBindListener<T> {
        void bindChildItem(ViewDataBinding viewDataBinding, T itemData, int position);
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
}
