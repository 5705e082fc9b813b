/*
 * Screen listing the user's collected videos, built on the shared multi-item list base class.
 * getListData ignores the page number and fetches the whole collection in one request. The video
 * list in the response has its first item flagged as header and its last as bottom before it goes
 * to onGetDataSuccess. CollectionAdapter binds each row by view type, and taps on a row are routed
 * by the item's URL through UrlRouter, both from the adapter's click binding and from
 * onListItemClick.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.model.MultipleItem;
import com.ralsavia.pelvibex.model.UserCollectionResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseMultiItemListActivity;
import com.ralsavia.pelvibex.util.TimeUtil;
import com.ralsavia.pelvibex.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserCollectionActivity extends BaseMultiItemListActivity<HomeShelf.ItemsBean> {


    @Override
    public int getContentId() {
        return R.layout.activity_user_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setCanLoadMore(true);
        setupToolbar(true, "收藏");
        // Load-more is left off; getListData ignores the page and always fetches the full list, so
        // a further page would only repeat it.
        setCanLoadMore(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected void convertBean(BaseViewHolder helper, MultipleItem item) {

    }


    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        // Returning null gives the list no divider between rows.
        return null;
    }

    @Override
    protected BaseMultiItemQuickAdapter getAdapter(List<HomeShelf.ItemsBean> data) {
        // The base class hands over its list data here; the adapter shares that list rather than
        // taking a separate one.
        return new CollectionAdapter(data);
    }

    public class CollectionAdapter extends BaseMultiItemQuickAdapter<HomeShelf.ItemsBean, BaseViewHolder> {


        public CollectionAdapter(List<HomeShelf.ItemsBean> data) {
            super(data);
            // Each item reports its objectType as its view type: videos are 4.
            addItemType(4, R.layout.item_collection_video);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeShelf.ItemsBean item) {
            // Audio, header, title, time and cover are bound only for videos (type 4). The row click
            // below is bound for every item.
            if (helper.getItemViewType() == 4) {
                helper.setVisible(R.id.img_audio, item.isHaveAudio());
                helper.setVisible(R.id.layout_content_header, item.isHeader());
                helper.setText(R.id.text_content_title, item.getTitle());
                helper.setText(R.id.text_content_time, TimeUtil.convertSecToStr(item.getTimeLength()));
                ViewUtils.setVideoCover((ImageView) helper.getView(R.id.img_content_cover), item.getImgUrl());
                // On a video, the audio icon opens the video detail screen for a result with the
                // item's id, while the row click below routes by the item's URL instead.
                helper.setOnClickListener(R.id.img_audio, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavHelper.toVideoDetailActivityForResult(UserCollectionActivity.this, item.getId(), true);
                    }
                });
            }
            helper.setOnClickListener(R.id.item_content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.route(UserCollectionActivity.this, item.getUrl());
                }
            });
        }
    }

    @Override
    protected GridLayoutManager getGridLayoutManager() {
        return null;
    }

    @Override
    protected void getListData(int page) {
        getUserCollection();
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onListItemClick(adapter, view, position);
        // The cast holds because CollectionAdapter is built only from a list of ItemsBean.
        HomeShelf.ItemsBean bean = (HomeShelf.ItemsBean) adapter.getItem(position);
        UrlRouter.route(this, bean.getUrl());
    }


    private void getUserCollection() {
        // The request runs on an IO thread and its callbacks on the main thread, so success can
        // feed the list directly.
        Api.getUserCollention().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber<DataResult<UserCollectionResult>>(this, false, true, new BaseApiListener<DataResult<UserCollectionResult>>() {
            @Override
            public void onApiSuccess(DataResult<UserCollectionResult> data) {
                // Assumes both the value and its video list are present; an empty list skips the
                // flagging below and still reports success with no rows.
                List<HomeShelf.ItemsBean> videoList = data.getValue().getVideoList();
                List<HomeShelf.ItemsBean> purchasedSectionItems = new ArrayList();
                // Example: with three videos, index 0 gets the header flag, which convert uses to
                // show its header layout, and index 2 gets the bottom flag; with one video both
                // flags land on the same item.
                if (videoList.size() > 0) {
                    videoList.get(0).setHeader(true);
                    videoList.get(videoList.size() - 1).setBottom(true);
                }
                purchasedSectionItems.addAll(videoList);
                onGetDataSuccess(purchasedSectionItems);
            }

            @Override
            public void onApiFailed(ApiException e) {
                // Reports the failure to the base list class so it can finish its loading state.
                onGetDataFailed();
            }

        }));
    }

}
