/*
 * Shows the footer at the end of the home list: a single row 36dp tall that displays a loading,
 * failed or end-of-list state. Callers switch state through the setStatus methods. Each one stores
 * a code in status and calls notifyDataSetChanged so the row rebinds, and binding then picks which
 * of three child views is visible from that code. Tapping the row reports a retry through
 * OnLoadMoreFailedListener only while the failed state is set.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.inter.OnLoadMoreFailedListener;
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.LogUtil;

public class HomeSectionLoadMoreAdapter extends DelegateAdapter.Adapter<HomeSectionLoadMoreAdapter.HomeSectionMoreItemHolder> {
    private Activity mActivity;
    private LayoutHelper layoutHelper;
    /**
     * State codes are 0 at start, 1 failed, 2 refresh, 3 more and 10 end. Only 1 and 10 have their
     * own look, while 0, 2 and 3 all show the loading view.
     */
    private int status = 0;
    /**
     * Row height in pixels, converted from 36dp once with the activity's display density.
     */
    private int dp_36;
    private OnLoadMoreFailedListener onLoadMoreFailedListener;

    public HomeSectionLoadMoreAdapter(Activity activity, OnLoadMoreFailedListener onLoadMoreFailedListener) {
        // A SingleLayoutHelper lays out the one footer item on its own row.
        layoutHelper = new SingleLayoutHelper();
        mActivity = activity;
        this.onLoadMoreFailedListener = onLoadMoreFailedListener;
        this.dp_36 = DensityUtil.dip2px(activity, 36);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeSectionMoreItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", "" + viewType);
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.quick_view_load_more, null);
        return new HomeSectionMoreItemHolder(itemView);
    }

    public void setStatusFailed() {
        status = 1;
        notifyDataSetChanged();
    }

    public void setStatusRefresh() {
        status = 2;
        notifyDataSetChanged();
    }

    public void setStatusMore() {
        status = 3;
        notifyDataSetChanged();

    }

    public void setStatusEnd() {
        status = 10;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HomeSectionMoreItemHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp_36)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status is read when the tap happens, not when the row is bound, so once the
                // state leaves 1 a tap does nothing.
                if (status == 1) {
                    onLoadMoreFailedListener.onLoadMoreFailed();
                }
            }
        });

        // Every branch sets all three views, so a reused holder never keeps a view showing from
        // its last state. For example, after setStatusEnd the status is 10 and only loadingEndView
        // is visible.
        switch (status) {
            case 1:
                holder.loadFailView.setVisibility(View.VISIBLE);
                holder.loadingMoreView.setVisibility(View.GONE);
                holder.loadingEndView.setVisibility(View.GONE);
                break;
            case 10:
                holder.loadFailView.setVisibility(View.GONE);
                holder.loadingMoreView.setVisibility(View.GONE);
                holder.loadingEndView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.loadingMoreView.setVisibility(View.VISIBLE);
                holder.loadFailView.setVisibility(View.GONE);
                holder.loadingEndView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There is always exactly one footer row, whatever the state.
        return 1;
    }

    public static class HomeSectionMoreItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public ProgressBar loadingProgressBar;
        public TextView loadMoreHintTextView;
        public View loadingMoreView;
        public View loadFailView;
        public View loadingEndView;


        public HomeSectionMoreItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            loadMoreHintTextView = itemView.findViewById(R.id.loading_text);
            loadFailView = itemView.findViewById(R.id.load_more_load_fail_view);
            loadingMoreView = itemView.findViewById(R.id.load_more_loading_view);
            loadingEndView = itemView.findViewById(R.id.load_more_load_end_view);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }
}
