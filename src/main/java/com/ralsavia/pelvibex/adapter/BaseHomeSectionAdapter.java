/*
 * Base for the home screen's section adapters: onBindViewHolder passes every bind on to the
 * abstract bindHolder, and refresh from OnHomeShelfRefreshListener does nothing unless a subclass
 * overrides it.
 */
package com.ralsavia.pelvibex.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;

import java.util.List;

abstract public class BaseHomeSectionAdapter<E extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<E> implements OnHomeShelfRefreshListener {


    /**
     * This default is empty, so a section that keeps no list can ignore shelf refreshes.
     */
    @Override
    public void refresh(List<HomeShelf.ItemsBean> newData) {

    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        bindHolder(holder, position);
    }

    public abstract void bindHolder(E holder, int position);


}
