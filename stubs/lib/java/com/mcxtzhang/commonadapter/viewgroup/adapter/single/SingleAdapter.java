// Stand-in for mcxtzhang all-base-adapter's SingleAdapter (not served): only the members this app calls.
package com.mcxtzhang.commonadapter.viewgroup.adapter.single;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Makes one view of a single layout per item of a list, for a plain ViewGroup. */
public abstract class SingleAdapter<T> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mItemLayoutId;

    public SingleAdapter(Context context, List<T> datas, @LayoutRes int itemLayoutId) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mItemLayoutId = itemLayoutId;
    }

    public int getCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Inflates the item layout for parent (not attached) and binds item position to it. */
    public View getView(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        onBindViewHolder(parent, new ViewHolder(itemView), mDatas.get(position), position);
        return itemView;
    }

    public abstract void onBindViewHolder(ViewGroup parent, ViewHolder holder, T data, int position);
}
