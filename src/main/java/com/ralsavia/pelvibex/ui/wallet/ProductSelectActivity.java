/*
 * Batch-purchase screen for one column: loads the column's items into a checkbox list, asks the
 * server for a combined price whenever the selection would change, and opens the order screen with
 * the chosen ids. Selection lives as a flag on each item bean in the adapter's data. A bean's flag
 * changes only after a successful price response, which then refreshes the price labels, buy
 * button and select-all box through bindPriceView and checkSelecedItem. After each load every item
 * starts selected, and a finished purchase, reported by event or activity result, reloads the
 * list.
 */
package com.ralsavia.pelvibex.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.BatchBuyPriceResult;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.PromotionBean;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseListActivity;
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductSelectActivity extends BaseListActivity<HomeShelf.ItemsBean> {
    private TextView mOriginalPriceTextView;
    private TextView mNowPriceTextView;
    private TextView mBuyNoticeTextView;
    private View mBuyView;
    private CheckBox mAllSelectedCheckBox;
    /**
     * Discount price from the latest price response, set together with mCurrentPriceStr in
     * bindPriceView.
     */
    private int mCurrentPrice;
    private String mCurrentPriceStr;
    /**
     * Column whose items are listed; 0 when the Intent carries no "columnId" extra.
     */
    private int mColumnId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColumnId = getIntent().getIntExtra("columnId", 0);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The whole list arrives in one request (getListData ignores the page number), so paging
        // is turned off.
        setCanLoadMore(false);
        super.initView(savedInstanceState);
        setupToolbar(true, "批量购买");
        mOriginalPriceTextView = (TextView) findViewById(R.id.text_price_original);
        mNowPriceTextView = (TextView) findViewById(R.id.text_price_now);
        mBuyNoticeTextView = (TextView) findViewById(R.id.text_buy_notice);
        mBuyView = findViewById(R.id.text_buy);

        mAllSelectedCheckBox = (CheckBox) findViewById(R.id.checkbox_all);

        getBatchBuyNotice();

        // Uses the same 70dp value that getPaddingBottom returns, converted to pixels for this
        // device.
        mRecyclerView.setPadding(0, 0, 0, getPaddingBottom());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buySources();
            }
        });

        // A click listener rather than a change listener, so the setChecked calls in the
        // onXxxSelected methods do not fire it. isChecked already holds the tapped state. The box
        // is later reset from the real flags by checkSelecedItem, after either a response or a
        // failure.
        mAllSelectedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mAllSelectedCheckBox.isChecked()) {
                    selectedNull();
                } else {
                    selectedAll();
                }
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_product_select;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        return null;
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return R.layout.layout_list_bottom_spcae;
            }

            @Override
            protected int getLoadingViewId() {
                return 0;
            }

            @Override
            protected int getLoadFailViewId() {
                return 0;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }
        };
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_column_video_buy;
    }

    /**
     * Shows the promotion price only when the item is flagged as a promotion and has a promotion
     * bean; otherwise it shows the app price. The checkbox mirrors isSelected, so
     * notifyDataSetChanged redraws it after every flag change.
     */
    @Override
    protected void convertBean(BaseViewHolder holder, HomeShelf.ItemsBean item) {
        holder.setText(R.id.text_content_title, item.getTitle());

        if (item.isPromotion()) {
            PromotionBean pb = item.getPromotionBean();
            if (pb != null) {
                holder.setText(R.id.text_content_price, pb.getPromotionPriceStr());
            } else {
                holder.setText(R.id.text_content_price, item.getAppPriceStr());
            }

        } else {
            holder.setText(R.id.text_content_price, item.getAppPriceStr());
        }

        ImageView imageView = holder.getView(R.id.img_content_cover);
        ViewUtils.setVideoCover(imageView, item.getImgUrl());

        holder.setChecked(R.id.checkbox_video, item.isSelected());

    }

    @Override
    protected void getListData(int page) {
        // The page argument is unused; each call fetches the column's full list.
        getColumnNeedBuyVideoList();
    }

    /**
     * EventBus delivers a posted ProductInfo on the main thread, and the list is reloaded from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyProductSuccess(ProductInfo productInfo) {
        refresh();
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, final View view, int position) {
        super.onListItemClick(adapter, view, position);
        final HomeShelf.ItemsBean video = (HomeShelf.ItemsBean) adapter.getItem(position);
        // A tap does not toggle the item directly: getTotalPrice first prices the selection as it
        // would be after the tap.
        getTotalPrice(video);
    }

    /**
     * Builds two parallel lists with one entry per selected item, in adapter order: product ids
     * and promotion ids. For example, A selected with promotion 7, B unselected and C selected
     * without a promotion give [A, C] and [7, 0]. The order screen opens with request code 1000,
     * and its result comes back in onActivityResult.
     */
    public void buySources() {
        ArrayList<Integer> productIdList = new ArrayList<>();
        ArrayList<Integer> productPromotionIdList = new ArrayList<>();
        ArrayList<HomeShelf.ItemsBean> selectedItemList = new ArrayList<>();
        List<HomeShelf.ItemsBean> videoList = mAdapter.getData();
        for (HomeShelf.ItemsBean itemsBean : videoList) {
            if (itemsBean.isSelected()) {
                productIdList.add(itemsBean.getId());
                selectedItemList.add(itemsBean);
                if (itemsBean.isPromotion() && itemsBean.getPromotionBean() != null) {
                    productPromotionIdList.add(itemsBean.getPromotionBean().getId());
                } else {
                    // 0 fills the slot for items without a usable promotion, so both lists stay
                    // the same length and index-aligned.
                    productPromotionIdList.add(0);
                }
            }
        }
        // With nothing selected, no order screen is opened.
        if (selectedItemList.size() == 0) {
            return;
        }
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductIdList(productIdList);
        productInfo.setProductPromotionIdList(productPromotionIdList);
        productInfo.setProductType(14);
        NavHelper.toProductBuyOrderActivityForResult(this, productInfo, PayNode.BATCHT_BUY_VIDEO, true, 1000);
    }

    /**
     * Derives the controls from the bean flags. With none selected, buy is disabled and the box is
     * unchecked. With all selected, buy is enabled and the box is checked. With some selected, buy
     * is enabled and the box is unchecked. An empty list counts 0 and takes the first branch.
     */
    private void checkSelecedItem() {

        List<HomeShelf.ItemsBean> itemsBeanList = mAdapter.getData();
        int selectedNum = 0;
        for (HomeShelf.ItemsBean itemsBean : itemsBeanList) {
            if (itemsBean.isSelected()) {
                selectedNum = selectedNum + 1;
            }
        }
        if (selectedNum == 0) {
            //没有item 选中
            onNoItemSelected();
        } else if (selectedNum == itemsBeanList.size()) {
            //所有item 选中
            onAllItemSelected();
        } else {
            //部分item 选中
            onPartItemSelected();
        }
    }

    private void selectedAll() {
        List<HomeShelf.ItemsBean> videoList = mAdapter.getData();
        getAllSelectedTotalPrice(videoList);
    }

    /**
     * Prices an empty id list; on success setAllItemSelected(false) clears every flag.
     */
    private void selectedNull() {
        List<HomeShelf.ItemsBean> videoList = new ArrayList<>();
        getAllSelectedTotalPrice(videoList);
    }

    private void onNoItemSelected() {
        mBuyView.setEnabled(false);
        mAllSelectedCheckBox.setChecked(false);
    }

    private void onAllItemSelected() {
        mBuyView.setEnabled(true);
        mAllSelectedCheckBox.setChecked(true);
    }

    private void onPartItemSelected() {
        mBuyView.setEnabled(true);
        mAllSelectedCheckBox.setChecked(false);
    }

    private void toggleItemSelected(HomeShelf.ItemsBean itemsBean) {
        itemsBean.setSelected(!itemsBean.isSelected());
    }

    /**
     * Builds the ids that would be selected after the tap: the current selection with the tapped
     * id removed if present, or added if not. With {3, 5} selected, tapping 5 sends [3] and
     * tapping 8 sends [3, 5, 8]. On failure nothing is toggled, so the selection and price stay as
     * they were.
     */
    private void getTotalPrice(final HomeShelf.ItemsBean videoData) {
        ArrayList<Integer> videoIds = new ArrayList<>();
        List<HomeShelf.ItemsBean> videoList = mAdapter.getData();
        for (HomeShelf.ItemsBean itemsBean : videoList) {
            if(itemsBean.isSelected()){
                videoIds.add(itemsBean.getId());
            }
        }

        if(videoIds.contains(videoData.getId())){
            // Boxing makes remove(Object) drop the matching value; remove(int) would instead drop
            // the element at that index.
            videoIds.remove(new Integer(videoData.getId()));
        }else{
            videoIds.add(videoData.getId());
        }
        Api.getBatchBuyTotalPrice(videoIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber(this, true, true, new BaseApiListener<DataResult<BatchBuyPriceResult>>() {
            @Override
            public void onApiSuccess(DataResult<BatchBuyPriceResult> data) {
                setCurrentClickItemSelected(videoData);
                bindPriceView(data.getValue());
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    private void getAllSelectedTotalPrice(final List<HomeShelf.ItemsBean> videoList) {
        ArrayList<Integer> videoIds = new ArrayList<>();
        for (HomeShelf.ItemsBean itemsBean : videoList) {
            videoIds.add(itemsBean.getId());
        }

        Api.getBatchBuyTotalPrice(videoIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber(this, true, true, new BaseApiListener<DataResult<BatchBuyPriceResult>>() {
            @Override
            public void onApiSuccess(DataResult<BatchBuyPriceResult> data) {
                // An empty request means deselect all; otherwise every item in the adapter's data
                // is marked selected.
                setAllItemSelected(videoList.size() != 0);
                bindPriceView(data.getValue());
            }

            @Override
            public void onApiFailed(ApiException e) {
                // The flags are untouched on failure, so recomputing from them puts the select-all
                // box back to match the real selection.
                checkSelecedItem();
            }
        }));
    }

    private void setCurrentClickItemSelected(HomeShelf.ItemsBean videoData) {
        toggleItemSelected(videoData);
        mAdapter.notifyDataSetChanged();
    }

    private void setAllItemSelected(boolean isSelected) {
        List<HomeShelf.ItemsBean> videoList = mAdapter.getData();
        for (HomeShelf.ItemsBean itemsBean : videoList) {
            itemsBean.setSelected(isSelected);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after the flags are updated, so checkSelecedItem counts the new selection when it sets
     * the button and select-all box.
     */
    private void bindPriceView(BatchBuyPriceResult data) {
        mCurrentPrice = data.getDiscountPrice();
        mCurrentPriceStr = data.getDiscountPriceStr();
        mOriginalPriceTextView.setVisibility(View.VISIBLE);
        mOriginalPriceTextView.setText(data.getAppPriceStr());
        mNowPriceTextView.setText(data.getAppDiscountPriceStr());
        checkSelecedItem();
    }

    private void getColumnNeedBuyVideoList() {
        Api.getColumnNeedBuyVideoList(mColumnId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber(this, false, true, new BaseApiListener<DataResult<List<HomeShelf.ItemsBean>>>() {
            @Override
            public void onApiSuccess(DataResult<List<HomeShelf.ItemsBean>> data) {
                onGetDataSuccess(data.getValue());
                // Starts a new list fully selected; the flags are set only once the all-items
                // price comes back.
                selectedAll();
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    @Override
    public int getPaddingBottom() {
        // 70dp converted to pixels for the screen density.
        return DensityUtil.dip2px(this, 70);
    }

    private void getBatchBuyNotice() {
        Api.getBatchBuyNotice().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber(this, false, true, new BaseApiListener<DataResult<String>>() {
            @Override
            public void onApiSuccess(DataResult<String> data) {
                mBuyNoticeTextView.setText(data.getValue());
            }

            @Override
            public void onApiFailed(ApiException e) {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result code is passed on to this screen's caller whatever its value; the
        // list itself reloads only for RESULT_OK or 10000.
        setResult(resultCode);//通知上一级可以刷新了
        if (resultCode == Activity.RESULT_OK || resultCode == 10000) {
            refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit animation applies to this closing activity, with
        // no animation for the screen beneath.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
