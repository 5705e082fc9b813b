/*
 * Shows the user's purchased items as a three-column TV grid whose cells zoom when focused, and
 * opens a column's detail page when one is clicked. getListData forwards each page number to
 * getPurchasedContentList, which queries the API on an IO thread and hands the result to
 * onGetDataSuccess or onGetDataFailed on the main thread. EventBus events drive the account state:
 * logout and not-logged-in events clear the grid, and a login event reloads it. clearViews is
 * shared by the failure path and those event handlers.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.PurchasedItem;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.PurchasedContentResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseListFragment;
import com.ralsavia.pelvibex.ui.view.tv.TVLoadMoreView;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVPurchasedFragment extends BaseListFragment<PurchasedItem> {

    /**
     * Set to true by onBuyProductSuccess whenever a ProductInfo event is posted on the bus.
     */
    private boolean needRefresh;

    /**
     * Attaches an empty arguments Bundle, so the fragment needs no parameters to be created.
     */
    public static TVPurchasedFragment newInstance() {
        TVPurchasedFragment fragment = new TVPurchasedFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_main_tab_purchased;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setupToolbar("已购");

        // With three columns, adapter positions 0 to 2 form the top row, and convertBean relies on
        // that when it routes up-focus.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // The adapter item is cast back to PurchasedItem, and only its id is passed to the
                // column detail screen.
                PurchasedItem purchasedItem = (PurchasedItem) mAdapter.getItem(position);
                NavHelper.toColumnDetailActivity(getActivity(), purchasedItem.getId());
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        // No decoration object is handed to the base list for this grid.
        return null;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_column_tag;
    }

    @Override
    protected void convertBean(final BaseViewHolder helper, PurchasedItem item) {
        // 设置焦点和放大效果
        if(helper.getLayoutPosition() <= 2){
            // 能获取到上的方向时才设置
            helper.itemView.setNextFocusUpId(R.id.ll_home);
        }
        // The listener is set again on every bind, so a recycled view always animates its current
        // cell.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // bringToFront comes before the 1.1x scale so the enlarged cell draws above
                    // its neighbours instead of under them.
                    helper.itemView.bringToFront();
                    ViewCompat.animate(view)
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .translationZ(1.0f)
                            .start();
                } else {
                    // Unfocusing returns the scale to 1, while translationZ stays at 1.0 in both
                    // branches.
                    ViewCompat.animate(view)
                            .scaleX(1f)
                            .scaleY(1f)
                            .translationZ(1.0f)
                            .start();
                }
            }
        });
        helper.itemView.setClickable(true);
        helper.itemView.setFocusable(true);
        helper.itemView.setSelected(true);

        helper.setText(R.id.text_content_title, item.getTitle());
        helper.setText(R.id.text_content_user, item.getUserName());
        ViewUtils.setColumnRectangleCover((ImageView) helper.getView(R.id.img_content_cover), item.getCoverUrl());
    }

    @Override
    protected void getListData(int page) {
        getPurchasedContentList(page);
    }

    /**
     * Work is subscribed on the IO scheduler and observed on the main thread, so both callbacks
     * run where the adapter and views can be updated.
     */
    private void getPurchasedContentList(final int page) {
        Api.getPurchasedContentList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<PurchasedContentResult>>(getActivity(), true, true, new BaseApiListener<DataResult<PurchasedContentResult>>() {

                    @Override
                    public void onApiSuccess(DataResult<PurchasedContentResult> dataResult) {
                        List<PurchasedItem> columnList = dataResult.getValue().getColumnItems();
                        List<PurchasedItem> videoList = dataResult.getValue().getVideoItems();
                        List<PurchasedItem> liveList = dataResult.getValue().getLiveItems();

                        List<PurchasedItem> purchasedSectionItems = new ArrayList<>();
                        // Each size check guards get(0), so an empty section gets no header flag
                        // and throws nothing.
                        if (columnList.size() > 0) {
                            columnList.get(0).setHeader(true);
                        }
                        if (videoList.size() > 0) {
                            videoList.get(0).setHeader(true);
                        }
                        if (liveList.size() > 0) {
                            liveList.get(0).setHeader(true);
                        }
                        // The list passed to onGetDataSuccess is built from columnList.
                        purchasedSectionItems.addAll(columnList);

                        onGetDataSuccess(purchasedSectionItems);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        // Comparing from the literal means a null error code goes to the else
                        // branch instead of throwing; the "user-2" code empties the grid and calls
                        // refreshFailed rather than onGetDataFailed.
                        if ("user-2".equals(e.getErrCode())) {
                            clearViews();

                            refreshFailed();
                        } else {
                            onGetDataFailed();
                        }

                    }
                }));
    }

    // 登录失败、退出清空界面
    private void clearViews() {
        // The adapter gets a fresh empty list before the empty-state layout is attached to the
        // RecyclerView.
        mAdapter.setNewData(new ArrayList<PurchasedItem>());
        mAdapter.setEmptyView(R.layout.layout_status_empty_order, mRecyclerView);
    }


    /**
     * ThreadMode.MAIN delivers these events on the main thread, which clearViews and refresh need
     * because they touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        clearViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent event) {
        clearViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        refresh();
    }

    /**
     * Buying only records the flag and does not reload the list at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyProductSuccess(ProductInfo productInfo) {
        needRefresh = true;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_status_empty_order;
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        // Supplies the TV load-more footer that the base list shows while the next page is
        // fetched.
        return new TVLoadMoreView();
    }
}
