/*
 * Supplies a single blank row to a vlayout DelegateAdapter, as wide as its parent and 100 dp tall,
 * laid out by whichever LayoutHelper the caller passes in.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.LogUtil;

public class BlankAdapter extends DelegateAdapter.Adapter<BlankAdapter.HomeSectionMoreItemHolder> {

    private LayoutHelper layoutHelper;
    private Activity mActivity;
    private int dp_100;

    public BlankAdapter(Activity activity, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        mActivity = activity;
        // The pixel height is computed once here, from the activity, and every bind reuses it.
        dp_100= DensityUtil.dip2px(activity, 100);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeSectionMoreItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", viewType + "");
        // The layout is inflated with a null root, so its XML root layout params are dropped;
        // onBindViewHolder sets the row's params instead.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_adapter_blank, null);
        return new HomeSectionMoreItemHolder(itemView);
    }


    @Override
    public void onBindViewHolder(HomeSectionMoreItemHolder holder, final int position) {
        // On each bind the params are replaced with MATCH_PARENT width and the 100 dp height,
        // built from an inner LayoutParams that has the same width and height.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp_100)));
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever else the section holds.
        return 1;
    }

    /**
     * This holder looks up no child views; the counters are raised in the constructor, and
     * existing is lowered again in finalize.
     */
    public static class HomeSectionMoreItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;

        public HomeSectionMoreItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;

        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }
}
