/*
 * Shows a home-page event banner as one vlayout cell holding a horizontal, page-snapping
 * RecyclerView of event images. The outer adapter reports one item, so one
 * HomeSectionBannerItemHolder is created and bound at position 0. bindHolder builds the inner
 * BaseQuickAdapter over the shared data list only when the holder has no adapter yet. Each inner
 * cell loads its cover through GlideImageLoader and routes a tap on the cover to the item's URL
 * via UrlRouter.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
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

public class HomeSectionEventBannerAdapter extends BaseHomeSectionAdapter<HomeSectionEventBannerAdapter.HomeSectionBannerItemHolder> implements OnHomeShelfRefreshListener{
    /**
     * Supplied by the caller and returned unchanged from onCreateLayoutHelper, so where this
     * section sits in the VirtualLayoutManager is decided outside this class.
     */
    private LayoutHelper layoutHelper ;
    private List<HomeShelf.ItemsBean> data;
    private Activity mActivity;

    public HomeSectionEventBannerAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeSectionBannerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder",""+viewType);
        // Inflated with a null parent, so the XML root's layout params are not applied; bindHolder
        // sets them explicitly.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_event_section_banner,null);
        return new HomeSectionBannerItemHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_EVENT_BANNER;
    }

    public static class HomeSectionBannerItemHolder extends RecyclerView.ViewHolder{

        public HomeSectionBannerItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            mBannerRecyclerView = (RecyclerView)itemView.findViewById(R.id.item_list_recycler);
            PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
            // Flings on the inner list settle on one banner page at a time.
            mPagerSnapHelper.attachToRecyclerView(mBannerRecyclerView);
        }

        public RecyclerView mBannerRecyclerView;
        public volatile int existing = 0;
        public int createdTimes=0;

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }

    @Override
    public void bindHolder(final HomeSectionEventBannerAdapter.HomeSectionBannerItemHolder holder, int position) {
        LogUtil.d("bindHolder","position="+position);
        // VirtualLayoutManager expects its own LayoutParams type, and the view has none from
        // inflation, so full width and content height are set on every bind.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // The inner layout manager and adapter are created once per holder; a rebound holder keeps
        // the inner adapter it already has.
        if(holder.mBannerRecyclerView.getAdapter()==null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.mBannerRecyclerView.setLayoutManager(linearLayoutManager);
            BaseQuickAdapter<HomeShelf.ItemsBean,BaseViewHolder> mAdapter = new BaseQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder>(R.layout.item_home_event,data) {
                @Override
                protected void convert(BaseViewHolder helper, final HomeShelf.ItemsBean item) {
                    GlideImageLoader.loadBitmap(item.getImgUrl(), (ImageView) helper.getView(R.id.img_content_cover));
                    helper.getView(R.id.img_content_cover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // item is captured per cell in convert, so each click routes to the
                            // URL of the item that cell was bound to.
                            UrlRouter.route(mActivity,item.getUrl());
                        }
                    });
                }
            };
            holder.mBannerRecyclerView.setAdapter(mAdapter);
        }


    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> data) {

    }

    @Override
    public int getItemCount() {
        // The whole banner strip is a single cell, however many entries data holds.
        return 1;
    }
}
