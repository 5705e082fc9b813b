/*
 * Shows the user's purchased items in a paged list driven by BaseMultiItemListFragment, which asks
 * for each page through getListData. Each request runs on the IO scheduler and reports back on the
 * main thread, where the column, video and live lists from the response are joined into one list,
 * with the first item of each section flagged as a header. PurchasedAdapter chooses a layout from
 * each item's type, binds its fields, and routes taps on the item through UrlRouter. EventBus
 * events tie the list to login state: logout and not-logged-in events empty it, and a login event
 * reloads it.
 */
package com.ralsavia.pelvibex.ui.main.purchased;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.PurchasedItem;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.PurchasedContentResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseMultiItemListFragment;
import com.ralsavia.pelvibex.util.DateUtils;
import com.ralsavia.pelvibex.util.TimeUtil;
import com.ralsavia.pelvibex.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已购内容页
 */

public class UserPurchasedFragment extends BaseMultiItemListFragment<PurchasedItem> {
    private boolean needRefresh;


    /**
     * Attaches an empty arguments bundle; the fragment reads no parameters from it.
     */
    public static UserPurchasedFragment newInstance() {
        final UserPurchasedFragment fragment = new UserPurchasedFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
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
    }

    /**
     * Hook called by the base list fragment; the page number is passed through unchanged to the
     * request.
     */
    @Override
    protected void getListData(int page) {
        getPurchasedContentList(page);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        return null;
    }

    @Override
    protected BaseMultiItemQuickAdapter getAdapter(List<PurchasedItem> data) {
        return new PurchasedAdapter(data);
    }

    @Override
    protected GridLayoutManager getGridLayoutManager() {
        return null;
    }

    private void getPurchasedContentList(int page) {
        // The request runs on the IO scheduler, and results are observed on the main thread
        // because both callbacks change the adapter and its views.
        Api.getPurchasedContentList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<PurchasedContentResult>>(getActivity(), true, true, new BaseApiListener<DataResult<PurchasedContentResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<PurchasedContentResult> dataResult) {
                        // getValue() and all three lists must be non-null, since each list is used
                        // without a check; an empty list just adds nothing and gets no header.
                        List<PurchasedItem> columnList = dataResult.getValue().getColumnItems();
                        List<PurchasedItem> videoList = dataResult.getValue().getVideoItems();
                        List<PurchasedItem> liveList = dataResult.getValue().getLiveItems();
                        List<PurchasedItem> purchasedSectionItems = new ArrayList<>();
                        // The header flag is what convert uses to show layout_content_header. For
                        // example, columns [A, B], no videos and live [C] give [A, B, C] with
                        // headers on A and C only.
                        if (columnList.size() > 0) {
                            columnList.get(0).setHeader(true);
                        }
                        if (videoList.size() > 0) {
                            videoList.get(0).setHeader(true);
                        }
                        if (liveList.size() > 0) {
                            liveList.get(0).setHeader(true);
                        }
                        // Appending in this order fixes the on-screen section order as columns,
                        // then videos, then live items.
                        purchasedSectionItems.addAll(columnList);
                        purchasedSectionItems.addAll(videoList);
                        purchasedSectionItems.addAll(liveList);
                        onGetDataSuccess(purchasedSectionItems);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        // Only the error code "user-2" empties the list and shows the empty-order
                        // layout before refreshFailed(). Any other code goes to the base class's
                        // onGetDataFailed().
                        if ("user-2".equals(e.getErrCode())) {
                            clearViews();
                            refreshFailed();
                        } else {
                            onGetDataFailed();
                        }
                    }
                }));
    }

    /**
     * The data is swapped for an empty list before the empty view is set, so the list shows the
     * empty-order layout rather than old rows.
     */
    private void clearViews() {
        mAdapter.setNewData(new ArrayList<PurchasedItem>());
        mAdapter.setEmptyView(R.layout.layout_status_empty_order, mRecyclerView);
    }

    @Override
    protected void setEmptyView() {
        super.setEmptyView();
    }

    /////////////////// 事件 ///////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // On logout the purchased rows are dropped at once.
        clearViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent event) {
        clearViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A login triggers both the base refresh() and onRefresh(), so the list is reloaded for
        // the newly logged-in user.
        refresh();
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyProductSuccess(ProductInfo productInfo) {
        // A purchase event only sets the flag; the list is not reloaded here.
        needRefresh = true;
    }

    /**
     * Declared as an inner class so that its bind code can call getActivity() for navigation. It
     * registers three item types with their layouts: 8 for live, 2 for video and 3 for column.
     */
    public class PurchasedAdapter extends BaseMultiItemQuickAdapter<PurchasedItem, BaseViewHolder> {

        public PurchasedAdapter(List<PurchasedItem> data) {
            super(data);
            addItemType(8, R.layout.item_purchased_live);
            addItemType(2, R.layout.item_purchased_video);
            addItemType(3, R.layout.item_purchased_column);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PurchasedItem item) {
            switch (helper.getItemViewType()) {
                case 8: {
                    // Every branch sets the header's visibility both ways, because a recycled
                    // holder may still show a header from an earlier item.
                    helper.setVisible(R.id.layout_content_header, item.isHeader());
                    helper.setText(R.id.text_content_title, item.getTitle());
                    helper.setText(R.id.text_user_count, String.format("%d人已观看", item.getVisitCount()));
                    helper.setText(R.id.text_content_title_sub, item.getIntroduce());
                    ViewUtils.setLiveRoundedCover((ImageView) helper.getView(R.id.img_content_cover), item.getImgUrl());

                    // State 3 shows the live tag and any state above 3 shows the ended tag. States
                    // below 3 clear the tag.
                    if (3 == item.getLiveState()) {
                        // 直播中标签
                        helper.setImageResource(R.id.img_live_status, R.drawable.ic_live_tag_living);
                    } else if (item.getLiveState() > 3) {
                        // 直播结束标签
                        helper.setImageResource(R.id.img_live_status, R.drawable.ic_live_tag_back);
                    } else {
                        // Clearing the image matters because holders are reused; without it, a
                        // live or ended tag from an earlier item would stay on this row.
                        helper.setImageDrawable(R.id.img_live_status, null);
                    }
                    break;
                }
                case 2: {
                    helper.setVisible(R.id.layout_content_header, item.isHeader());
                    helper.setText(R.id.text_content_title, item.getTitle());
                    helper.setText(R.id.text_content_time, TimeUtil.convertSecToStr(item.getTimeLength()));
                    ViewUtils.setVideoCover((ImageView) helper.getView(R.id.img_content_cover), item.getImgUrl());
                    // The audio icon appears only when the item has audio, and its touch area is
                    // enlarged so the small icon is easier to tap.
                    helper.setVisible(R.id.img_audio, item.isHaveAudio());
                    ViewUtils.increaseViewClickEegion(helper.getView(R.id.img_audio));
                    // The listener is set on each bind so that a reused holder opens the item it
                    // now shows. Tapping opens the video detail screen for a result.
                    helper.setOnClickListener(R.id.img_audio, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavHelper.toVideoDetailActivityForResult(getActivity(), item.getId(), true);
                        }
                    });
                    break;
                }
                case 3: {
                    helper.setVisible(R.id.layout_content_header, item.isHeader());
                    // With the "%s" format, a null title, user name or introduction shows as the
                    // text "null" instead of throwing.
                    helper.setText(R.id.text_column_title, String.format("%s", item.getTitle()));
                    helper.setText(R.id.text_column_user_name, String.format("%s", item.getUserName()));
                    helper.setText(R.id.text_column_introduce, String.format("%s", item.getIntroduce()));
                    // The update time goes to new Date(long), so it is read as milliseconds since
                    // the epoch and shown as year/month/day.
                    helper.setText(R.id.text_column_notice_count, String.format("更新: %s", DateUtils.format(new Date(item.getUpdateTime()), "yyyy/MM/dd")));
                    ViewUtils.setColumnRoundedCover((ImageView) helper.getView(R.id.img_content_cover), item.getSquareImgUrl());
                    break;
                }
                default:
                    break;
            }
            // The row click is bound for every type, including the default branch. Column items
            // (type 3) route by getUri(), and all others route by getUrl().
            helper.setOnClickListener(R.id.item_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getItemType() == 3){
                        UrlRouter.route(getActivity() , item.getUri() );
                    } else {
                        UrlRouter.route(getActivity(), item.getUrl());
                    }
                }
            });
        }
    }

    /**
     * This is the same empty layout that clearViews() installs, so both empty states look alike.
     */
    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_status_empty_order;
    }
}
