/*
 * Shows the search entry row of the home list as a single item placed by the given LayoutHelper.
 * Binding sets full-width, wrap-height vlayout params. A tap on the rl_search view opens the
 * search screen through NavHelper with the owning Activity. The row shows no shelf data, so the
 * adapter holds no list.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.List;

public class HomeSectionSearchAdapter extends BaseHomeSectionAdapter<HomeSectionSearchAdapter.HomeSectionBannerItemHolder>
        implements OnHomeShelfRefreshListener {
    private Activity mActivity;
    private LayoutHelper layoutHelper;


    public HomeSectionSearchAdapter(Activity activity, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @Override
    public HomeSectionBannerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", "" + viewType);
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_search, null);
        return new HomeSectionBannerItemHolder(itemView);
    }


    @Override
    public int getItemViewType(int position) {
        // One fixed view type for the single search row.
        return LayoutItemType.TYPE_SEARCH;
    }


    @Override
    public void bindHolder(HomeSectionBannerItemHolder holder, int position) {
        LogUtil.d("bindHolder", "position=" + position);

        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

        // Only the search box inside the row reacts to taps, since no listener is set on the rest
        // of the item view.
        holder.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.toSearchMainActivity(mActivity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row.
        return 1;
    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> newData) {

    }


    /**
     * Keeps the rl_search view, found once at construction, so each bind only has to attach a
     * listener.
     */
    public static class HomeSectionBannerItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public View searchView;

        public HomeSectionBannerItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            searchView = itemView.findViewById(R.id.rl_search);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }
}
