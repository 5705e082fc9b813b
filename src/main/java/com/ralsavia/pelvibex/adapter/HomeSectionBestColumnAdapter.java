/*
 * Renders the best-column shelf as one vlayout row holding a horizontal, page-snapping
 * RecyclerView of column cards. That single outer row is bound with the whole shelf list. On a
 * holder's first bind a BaseQuickAdapter is created over the list; on later binds the existing
 * adapter receives the list through setNewData. refresh swaps the list and calls
 * notifyDataSetChanged, which rebinds the row and so passes the new list inward.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.List;

public class HomeSectionBestColumnAdapter extends BaseHomeSectionAdapter<HomeSectionBestColumnAdapter.HomeRecommendColumnItemHolder> implements OnHomeShelfRefreshListener {

    /**
     * This list is replaced by refresh, and each bind reads it again.
     */
    private List<HomeShelf.ItemsBean> data;
    private LayoutHelper layoutHelper;
    private Activity mActivity;

    public HomeSectionBestColumnAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeRecommendColumnItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", viewType + "");
        int layoutId = getItemLayoutId();
        // The row is inflated against the parent without attaching, so the XML root layout params
        // are resolved, though bindHolder then overrides them.
        View itemView = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
        return new HomeRecommendColumnItemHolder(itemView);
    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> newData) {
        // Only the reference is reassigned, so the nested adapter gets this exact list on the next
        // bind.
        data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_COLUMN_BEST;
    }

    @Override
    public void bindHolder(HomeRecommendColumnItemHolder holder, final int position) {
        // getItemCount is 1, so position is always 0 here, and data must hold at least one item.
        final HomeShelf.ItemsBean bean = data.get(position);
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // The nested adapter is built only on a holder's first bind. Later binds, including those
        // after refresh, hand it the current list.
        if (holder.mBannerRecyclerView.getAdapter() == null) { //初始化column 栏目
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.mBannerRecyclerView.setLayoutManager(linearLayoutManager);
            // The full list backs the nested adapter, with one item_home_trump_column card per
            // entry.
            BaseQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder>(R.layout.item_home_trump_column, data) {
                @Override
                protected void convert(BaseViewHolder helper, HomeShelf.ItemsBean item) {
                    helper.setText(R.id.text_kol_name, item.getUserName());
                    helper.setText(R.id.text_column_title, item.getTitle());
                    GlideImageLoader.loadBitmap(item.getImgUrl(), ((ImageView) helper.getView(R.id.img_content_cover)));
                    // Only the cover image is clickable, and a tap routes to that card's URL in
                    // the hosting activity.
                    helper.getView(R.id.img_content_cover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter.route(mActivity, item.getUrl());
                        }
                    });
                }
            };
            holder.mBannerRecyclerView.setAdapter(mAdapter);
        } else {
            ((BaseQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder>) holder.mBannerRecyclerView.getAdapter()).setNewData(data);
        }
    }

    @Override
    public int getItemCount() {
        // There is one outer row; the number of cards comes from the nested adapter.
        return 1;
    }

    public static class HomeRecommendColumnItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public RecyclerView mBannerRecyclerView;

        public HomeRecommendColumnItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            mBannerRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_list_recycler);
            // The snap helper is attached once per holder, so flings in the nested list settle on
            // a whole card.
            PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
            mPagerSnapHelper.attachToRecyclerView(mBannerRecyclerView);

        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }

    /**
     * onCreateViewHolder reads the layout from here; it is public and not final, so a subclass can
     * override it to reuse this binding with another layout.
     */
    public int getItemLayoutId() {
        return R.layout.item_home_best_column_section_banner;
    }

}
