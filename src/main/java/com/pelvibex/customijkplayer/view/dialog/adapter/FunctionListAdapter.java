/*
 * Generic RecyclerView adapter that inflates one layout resource for every row and passes each
 * row's holder, position and list element to a subclass's bindData. Rows come only from the list
 * given to setData; before that, or after a null list, the adapter reports zero rows.
 */
package com.pelvibex.customijkplayer.view.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class FunctionListAdapter<T> extends RecyclerView.Adapter<FunctionViewHolder>{


    public interface OnItemClickListener{
        void onItemClick(FunctionListAdapter adapter,int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 设置item点击事件
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private Context mContext;
    private int mLayoutId;
    private List<T> mDatas;

    public FunctionListAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }


    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params for the inflated root.
        return new FunctionViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder holder, final int position) {
        // The list is non-null here, because getItemCount returns 0 while it is null, so no row is
        // bound.
        bindData(holder,position,mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }


    /**
     * The caller's list is kept by reference, and every row is redrawn, so later edits to that
     * list appear only after another refresh.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    abstract protected void bindData(FunctionViewHolder holder,int position,T t);

}
