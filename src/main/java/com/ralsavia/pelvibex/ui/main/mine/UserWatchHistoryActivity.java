/*
 * Lists the user's play history page by page, adds "today" and "earlier" section labels, opens
 * items by URL and can clear all history. BaseListActivity requests each page through getListData,
 * which calls getWatchHistoryList. That method marks at most one item as the today header and one
 * as the earlier header before handing the list to onGetDataSuccess, and convertBean turns these
 * marks into a visible label. The two has-header flags are shared across pages, so each label
 * appears once in the whole list, and onRefresh clears them before reloading. The toolbar's right
 * button opens a confirm dialog that clears the history on the server and then refreshes the list.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.common.dialog.DialogBuilder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.model.ScanResult;
import com.ralsavia.pelvibex.model.WatchHistoryItem;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseListActivity;
import com.ralsavia.pelvibex.ui.view.span.SpanTextUtil;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.DateUtils;
import com.ralsavia.pelvibex.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

/**
 * 播放历史
 */
public class UserWatchHistoryActivity extends BaseListActivity<WatchHistoryItem> {

    /**
     * Record whether a header has already been assigned in any page loaded so far; they are reset
     * only in onRefresh.
     */
    private boolean hasTodayHeader = false;
    private boolean hasEarlierHeader = false;
    private String mUrl;

    @Override
    public int getContentId() {
        return R.layout.activiyt_my_watch_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "播放历史");

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_history_content;
    }

    @Override
    protected void convertBean(BaseViewHolder helper, WatchHistoryItem item) {
        // The title view is styled according to the item's object type.
        SpanTextUtil.setContentSpanView((SpanTextView) helper.getView(R.id.text_content_title), item.getObjectType(), item.getTitle());

        // 收听时间
        helper.setText(R.id.text_content_time, DateUtils.format(new Date(item.getUpdateTime()), "MM月dd日 HH:mm"));

        ViewUtils.setImageViewRoundedCover((ImageView) helper.getView(R.id.img_content_cover), item.getCoverURL());

        // The header row appears only on items marked during loading, and every other row hides it
        // explicitly because rows are recycled.
        if (item.isTodayHeader()) {
            helper.setVisible(R.id.ll_top, true);
            helper.setText(R.id.text_history_date_mark, "今天");
        } else if (item.isEarlierHeader()) {
            helper.setVisible(R.id.ll_top, true);
            helper.setText(R.id.text_history_date_mark, "更早");
        } else {
            helper.setVisible(R.id.ll_top, false);
        }

        // 类型 4 为视频
        if (item.getObjectType() == 4) {
            // The audio icon shows only for type 4 items that report audio, and is hidden for
            // every other type, so a recycled row never keeps a stale icon.
            helper.setVisible(R.id.img_audio, item.isHaveAudio());
            ViewUtils.increaseViewClickEegion(helper.getView(R.id.img_audio));
        }else{
            helper.setVisible(R.id.img_audio, false);
        }

        // Both child views are registered so taps on them reach the child click listener in
        // setupListeners.
        helper.addOnClickListener(R.id.item_content);
        helper.addOnClickListener(R.id.img_audio);
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onListItemClick(adapter, view, position);
        WatchHistoryItem watchHistoryItem = (WatchHistoryItem) adapter.getItem(position);
        // Whole-row clicks and item_content child clicks both route the item's URL through
        // UrlRouter.
        UrlRouter.route(this, watchHistoryItem.getUrl());


    }

    @Override
    public void onRefresh() {
        // The header flags are cleared before the base refresh reloads from the first page, so the
        // new first page can carry the headers again.
        hasEarlierHeader = false;
        hasTodayHeader = false;
        super.onRefresh();
    }

    @Override
    protected void getListData(int page) {
        getWatchHistoryList(page);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        // Returning null adds no divider between history rows.
        return null;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Clicks on the toolbar's right button reach onClick, which opens the clear-history
        // confirmation.
        findViewById(R.id.toolbar_right).setOnClickListener(this);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WatchHistoryItem item = (WatchHistoryItem) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item_content:
                        UrlRouter.route(UserWatchHistoryActivity.this,item.getUrl());
                        break;
                    case R.id.img_audio:

                        // The type is checked again, so the audio detail screen opens only for
                        // type 4 items.
                        if(item.getObjectType() == 4) {
                            // 播放有声
                            NavHelper.toVideoDetailActivityForResult(UserWatchHistoryActivity.this, item.getObjectId(), true);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_right:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        new DialogBuilder(this)
                .setTitle("提示")
                .setContent("是否要清空历史？")
                .setNegativeButton("取消", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, Object which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, Object which) {
                        dialog.dismiss();
                        delAllWatchHistory();
                    }
                }).view("FUNCTION_IMPORTANT")
                .build()
                .show();
    }

    /**
     * 获取收听历史
     */
    private void getWatchHistoryList(int page) {

        Api.getWatchHistoryList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, false, true, new BaseApiListener<DataResult<List<WatchHistoryItem>>>() {
                    @Override
                    public void onApiSuccess(final DataResult<List<WatchHistoryItem>> apiResult) {

                        List<WatchHistoryItem> historyItemList = apiResult.getValue();

                        // Walking the list in order, the first item updated today becomes the
                        // today header and skips the earlier check. Example: with items from
                        // today, today, yesterday and last week, the first gets 今天, the third gets
                        // 更早, and the rest get no label.
                        for (WatchHistoryItem item : historyItemList) {

                            if (isTodayHeader(item)) {
                                item.setTodayHeader(true);
                                continue;
                            }

                            if (isEarlierHeader(item)) {
                                item.setEarlierHeader(true);
                            }

                        }

                        // The same list object is passed on, now carrying the header marks.
                        onGetDataSuccess(apiResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {


                    }
                }));

    }

    /**
     * 设置当天头标志
     */
    private boolean isTodayHeader(WatchHistoryItem item) {
        if (hasTodayHeader) {// 已设置
            return false;
        }

        // Only the first today item marks the header, because the flag turns true and later calls
        // return false.
        if (DateUtils.isToday(item.getUpdateTime())) {
            hasTodayHeader = true;
            return true;
        }

        return false;
    }

    /**
     * 设置更早的头标志
     */
    private boolean isEarlierHeader(WatchHistoryItem item) {

        if (hasEarlierHeader) {// 已设置
            return false;
        }

        // Items whose update time is strictly before the time returned by getZeroDate for the
        // current moment count as earlier.
        long zeroDate = DateUtils.getZeroDate(new Date()).getTime();

        if (zeroDate > item.getUpdateTime()) {
            hasEarlierHeader = true;
            return true;
        }

        return false;
    }

    /**
     * 清空播放历史
     */
    private void delAllWatchHistory() {
        Api.delAllWatchHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, true, true, new BaseApiListener<DataResult<ScanResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<ScanResult> apiResult) {
                        // After the server clears the history, refresh() reloads the now-empty
                        // list.
                        refresh();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {


                    }
                }));
    }

}
