/*
 * Base activity for a paged list built on a VirtualLayoutManager and a DelegateAdapter, with
 * pull-to-refresh and load-more already wired in. initView builds the RecyclerView, adapter and
 * footer, then calls refresh(), which shows the spinner and asks the subclass for data through
 * getRefreshData; a swipe goes through onRefresh, and reaching the end goes through onLoadMore to
 * getListData. Subclasses report back through onGetDataSuccess: the list overload lets bindViews
 * add section adapters, advances pageNum and sets the footer to "more" or "end", while the
 * type-only overload handles a failed fetch. pageNum, canLoadMore and the footer state are shared
 * by all these paths.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.adapter.HomeSectionLoadMoreAdapter;
import com.ralsavia.pelvibex.inter.OnLoadMoreFailedListener;
import com.ralsavia.pelvibex.inter.OnLoadMoreListener;
import com.ralsavia.pelvibex.ui.view.XRecyclerView;

import java.util.List;

/**
 * 使用DelegateAdapter 实现的列表的活动
 * 封装好了加载更多逻辑
 */

public abstract class BaseXListActivity<E> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    protected XRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected VirtualLayoutManager mVirtualLayoutManager;
    protected DelegateAdapter delegateAdapter;
    /**
     * Next page to request. onRefresh resets it to 1 and every non-empty result adds one, so after
     * a refresh that returns data it is 2.
     */
    protected int pageNum = 1;
    /**
     * Gate checked by onLoadMore; while it is false, scroll-to-end callbacks and footer retries
     * request nothing.
     */
    private boolean canLoadMore = true;
    /**
     * Passed back to onGetDataSuccess so it knows whether to append a page (load-more) or replace
     * the list (refresh).
     */
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_REFRESH = 2;
    /**
     * Handed to the RecyclerView only if set before initView runs, but onGetDataSuccess toggles
     * its visibility whenever it is non-null.
     */
    private View mEmptyView;
    private boolean showPageEndNotice; // 分页到尾部显示提示
    /**
     * Footer adapter that shows more, end or failed status; its failure listener retries by
     * calling onLoadMore.
     */
    protected HomeSectionLoadMoreAdapter homeSectionLoadMoreAdapter;


    @Override
    public int getContentId() {
        return R.layout.activity_xlist_common;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_common);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_ff9900, R.color.yellow_ff9900, R.color.yellow_ff9900);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setSwipeToLoadLayout(mSwipeRefreshLayout);
        mVirtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(mVirtualLayoutManager);

        mVirtualLayoutManager.setAutoMeasureEnabled(true);
        // A dedicated pool that keeps up to 10 recycled views for view types 0 to 9, 10000 and
        // 20000; any other view type keeps the pool's default limit.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 10);
        viewPool.setMaxRecycledViews(6, 10);
        viewPool.setMaxRecycledViews(7, 10);
        viewPool.setMaxRecycledViews(8, 10);
        viewPool.setMaxRecycledViews(9, 10);
        viewPool.setMaxRecycledViews(10000, 10);
        viewPool.setMaxRecycledViews(20000, 10);

        delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, false);
        // setEmptyView must be called before initView for the empty view to be attached here.
        if (mEmptyView != null) {
            mRecyclerView.setEmptyView(mEmptyView);
        }
        mRecyclerView.setAdapter(delegateAdapter);
        mRecyclerView.setOnloadMoreListener(this);
        // The footer is created but not added; onGetDataSuccess adds it to the DelegateAdapter
        // once a result arrives.
        homeSectionLoadMoreAdapter = new HomeSectionLoadMoreAdapter(this, new OnLoadMoreFailedListener() {
            @Override
            public void onLoadMoreFailed() {
                onLoadMore();
            }
        });

        // Initial load: data is requested as soon as the views exist.
        refresh();
    }

    public boolean isShowPageEndNotice() {
        return showPageEndNotice;
    }

    public void setShowPageEndNotice(boolean showPageEndNotice) {
        this.showPageEndNotice = showPageEndNotice;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }


    /**
     * Does nothing before initView has created the swipe layout. Posting defers the spinner and
     * the fetch until the layout's message queue runs. Unlike onRefresh, it does not reset pageNum
     * or the footer.
     */
    public void refresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getRefreshData();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Swipe gesture: paging restarts at page 1 and the end-of-list flag and footer are reset
        // so load-more works again after a previous end.
        pageNum = 1;
        mRecyclerView.setLoadingEnd(false);
        homeSectionLoadMoreAdapter.setStatusRefresh();
        getRefreshData();
    }

    @Override
    public void onLoadMore() {
        // Reached from scroll-to-end and from the footer's retry on failure.
        if (canLoadMore) {
            getListData();
        }

    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;

    }


    /**
     * 获取数据成功,处理数据
     */
    protected void onGetDataSuccess(List<E> datas, int type) {
        // Example: a refresh returning 10 items clears all adapters, binds them, moves pageNum
        // from 1 to 2 and adds the footer in "more" state; a refresh returning 4 items marks the
        // list ended and adds the footer only when showPageEndNotice is set.
        int dataCount = datas.size();
        if (!CollectionUtils.isEmpty(datas)) {
            if (type == TYPE_REFRESH) {
                // A refresh replaces everything, so every section adapter is dropped before the
                // subclass binds the new page.
                delegateAdapter.clear();
            }
            bindViews(datas, type, delegateAdapter);
            delegateAdapter.notifyDataSetChanged();
            pageNum++;
            if (type == TYPE_LOAD_MORE) {
                // On load-more the footer is added and then removed again in both branches, so it
                // is not attached afterwards.
                delegateAdapter.addAdapter(homeSectionLoadMoreAdapter);
                homeSectionLoadMoreAdapter.setStatusMore();
                // Fewer than 10 items is treated as the last page: setLoadingEnd(true) stops
                // further load-more calls from the list.
                if (dataCount < 10) {
                    delegateAdapter.removeAdapter(homeSectionLoadMoreAdapter);
                    mRecyclerView.setLoadingEnd(true);
                    homeSectionLoadMoreAdapter.setStatusEnd();
                } else {
                    homeSectionLoadMoreAdapter.setStatusMore();
                    delegateAdapter.removeAdapter(homeSectionLoadMoreAdapter);
                }
            } else if (type == TYPE_REFRESH) {
                // Same 10-item threshold for the first page; with 10 or more the footer stays
                // attached and shows "more".
                if (dataCount < 10) {
                    if (showPageEndNotice) {
                        delegateAdapter.addAdapter(homeSectionLoadMoreAdapter);
                    }
                    mRecyclerView.setLoadingEnd(true);
                    homeSectionLoadMoreAdapter.setStatusEnd();
                } else {
                    delegateAdapter.addAdapter(homeSectionLoadMoreAdapter);
                    homeSectionLoadMoreAdapter.setStatusMore();
                }
            }
            mRecyclerView.loadMoreComplete();
        } else {
            // An empty load-more result leaves the list and pageNum unchanged, and ends the list.
            if (type == TYPE_REFRESH) {
                delegateAdapter.clear();
            } else {
                mRecyclerView.setLoadingEnd(true);
                homeSectionLoadMoreAdapter.setStatusEnd();
            }
            mRecyclerView.loadMoreComplete();
        }
        // The count includes the footer when attached, so a refresh that leaves only the footer
        // still shows the list instead of the empty view.
        if (delegateAdapter.getItemCount() == 0) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mRecyclerView.setVisibility(View.GONE);
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
        }


        // The spinner is stopped for both refresh and load-more results.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called for a failed fetch: on load-more the footer switches to its failed state, whose
     * listener retries; in every case the spinner stops and loading is completed, while the list
     * and pageNum stay as they were.
     */
    protected void onGetDataSuccess(int type) {
        if (type == TYPE_LOAD_MORE) {
            homeSectionLoadMoreAdapter.setStatusFailed();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.loadMoreComplete();
    }


    /**
     * 下拉刷新,获取数据的方法
     * 子类实现
     */
    public abstract void getRefreshData();

    /**
     * 上拉加载更多,获取数据的方法
     * 子类实现
     */
    public abstract void getListData();


    /**
     * 绑定数据
     * 子类实现,这里只是做了一层包装
     */
    protected abstract void bindViews(List<E> datas, int type, DelegateAdapter delegateAdapter);


}
