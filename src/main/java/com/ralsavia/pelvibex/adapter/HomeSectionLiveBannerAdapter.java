/*
 * Renders the home page's live section as one outer item that holds a sideways-paging list of live
 * shelf entries. The vlayout delegate places that item with the LayoutHelper passed in. The
 * holder's constructor attaches a PagerSnapHelper, so the inner list settles on one card per
 * swipe. On binding, the inner RecyclerView gets a horizontal LinearLayoutManager and a
 * BaseQuickAdapter over the data list. Each card shows a cover, an avatar, a title, a subtitle and
 * a status badge, and a tap routes the item's URL through UrlRouter with the owning Activity.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.List;

public class HomeSectionLiveBannerAdapter extends BaseHomeSectionAdapter<HomeSectionLiveBannerAdapter.HomeSectionBannerItemHolder>
        implements OnHomeShelfRefreshListener {
    private Activity mActivity;
    /**
     * This list goes to the inner adapter on the first bind and again through setNewData on each
     * later bind.
     */
    private List<HomeShelf.ItemsBean> data;
    private LayoutHelper layoutHelper;


    public HomeSectionLiveBannerAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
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
        LogUtil.d("onCreateViewHolder", "" + viewType);
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_live_section_banner, null);
        return new HomeSectionBannerItemHolder(itemView);
    }


    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_LIVE_BANNER;
    }


    @Override
    public void bindHolder(HomeSectionBannerItemHolder holder, int position) {
        LogUtil.d("bindHolder", "position=" + position);
        // Only the first bind of a holder builds the inner list. A rebound holder keeps its
        // attached adapter and hands it the current list.
        if (holder.mBannerRecyclerView.getAdapter() == null) {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);

            // Horizontal orientation, together with the snap helper from the holder constructor,
            // makes the inner list scroll like a sideways pager.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.mBannerRecyclerView.setLayoutManager(linearLayoutManager);

            BaseQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder>(R.layout.item_home_live, data) {


                @Override
                protected void convert(BaseViewHolder helper, final HomeShelf.ItemsBean item) {

                    // Images load on every convert, so a recycled card view shows the current
                    // item's cover and avatar, not the previous one's.
                    GlideImageLoader.loadBitmap(item.getImgUrl(), (ImageView) helper.getView(R.id.img_content_cover));
                    GlideImageLoader.loadBitmap(item.getHeaderImg(), (ImageView) helper.getView(R.id.img_kol_head));

                    helper.setText(R.id.text_live_title, item.getTitle());
                    helper.setText(R.id.text_live_subtitle, item.getSubTitle());

                    ImageView liveStatusImageView = helper.getView(R.id.img_live_status);

                    // Status 1, 2 and 3 each show their own badge drawable, for example 2 shows
                    // img_live_subscribe. Any other value hides the badge, so a card recycled from
                    // a badged item keeps no stale icon.
                    switch (item.getLiveStatus()) {
                        case 1:
                            liveStatusImageView.setVisibility(View.VISIBLE);
                            liveStatusImageView.setImageResource(R.drawable.img_live_living);
                            break;
                        case 2:
                            liveStatusImageView.setVisibility(View.VISIBLE);
                            liveStatusImageView.setImageResource(R.drawable.img_live_subscribe);
                            break;
                        case 3:
                            liveStatusImageView.setVisibility(View.VISIBLE);
                            liveStatusImageView.setImageResource(R.drawable.img_live_playback);
                            break;
                        default:
                            liveStatusImageView.setVisibility(View.GONE);
                            break;
                    }

                    // The listener is replaced on every convert and captures this item, so tapping
                    // a recycled card routes the URL of the item it now shows.
                    helper.getView(R.id.item_content).setOnClickListener(new View.OnClickListener() {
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
        // There is always exactly one outer item, because the whole list, of any size and even
        // empty, lives inside it.
        return 1;
    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> newData) {

    }


    /**
     * The constructor finds the inner list and attaches the snap helper once per view. Rebinding
     * never attaches a second helper, which would fail because the list already has a fling
     * listener.
     */
    public static class HomeSectionBannerItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public RecyclerView mBannerRecyclerView;

        public HomeSectionBannerItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;

            mBannerRecyclerView = itemView.findViewById(R.id.item_list_recycler);

            PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
            mPagerSnapHelper.attachToRecyclerView(mBannerRecyclerView);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }
}
