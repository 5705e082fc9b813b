/*
 * Base for a fragment that shows a multi-type list in a three-column grid on a TV recycler view,
 * with pull-to-refresh and paged load-more. The subclass builds the adapter around mData and
 * fetches pages in getListData. A refresh always fetches page 1 and load-more fetches page + 1.
 * onGetDataSuccess and onGetDataFailed tell the two apart by whether the swipe spinner is showing,
 * and a page with fewer than 10 rows is taken as the last. On lazy init with auto-refresh on,
 * refresh() shows the spinner and onRefresh starts the fetch.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.com.tvrecyclerview.TvRecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.MultipleItem;
import com.ralsavia.pelvibex.ui.view.CommonLoadMoreView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemListFragment<E extends MultipleItem> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static int LAYOUT_LINEAR = 1;
    public static int LAYOUT_GIRD = 2;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected TvRecyclerView mRecyclerView;
    protected BaseMultiItemQuickAdapter<E, BaseViewHolder> mAdapter;

    protected List<E> mData = new ArrayList<>();

    /**
     * Last page appended; it is reset on refresh (to 0 when no spinner shows, so that page 1
     * arrives as a load-more).
     */
    private int page = 1;
    /**
     * Read only in onLazyInitView, so it must be set before the fragment is lazily initialized.
     */
    private boolean autoRefresh = true;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private int layoutManager = LAYOUT_LINEAR;

    @Override
    public int getContentId() {
        return R.layout.fragment_list_common;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        // With refresh disabled, the pull gesture is off, and refresh() will not show the spinner.
        if (isCanRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

        mRecyclerView = rootView.findViewById(getRecyclerViewId());
        // Rows are laid out three to a line.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        RecyclerView.ItemDecoration itemDecoration = getItemDivider();
        if (itemDecoration != null)
            mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = getAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        // The load-more listener is always attached, and with a preload number of 0 the next page
        // is requested only at the last row.
        mAdapter.setOnLoadMoreListener(BaseMultiItemListFragment.this, mRecyclerView);
        mAdapter.setPreLoadNumber(0);
        mRecyclerView.setPadding(0, 0, 0, getPaddingBottom());

        // getLoadMoreView returns null by default, and then the common load-more view is used; a
        // subclass can override it to supply another.
        LoadMoreView loadMoreView = getLoadMoreView();
        if (loadMoreView != null) {
            mAdapter.setLoadMoreView(loadMoreView);
        } else {
            mAdapter.setLoadMoreView(new CommonLoadMoreView());
        }
    }

    public LoadMoreView getLoadMoreView() {
        return null;
    }

    protected int getRecyclerViewId() {
        return R.id.recycler_common;
    }

    public int getPaddingBottom() {
        return 0;
    }

    /**
     * Only shows the spinner; it fetches nothing itself. The spinner goes on at once, so that a
     * page-1 result arriving before the next main-loop turn is still taken as a refresh.
     */
    public void refresh() {
        // Called before initView has run, this does nothing.
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (isCanRefresh()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    protected RecyclerView.ItemDecoration getItemDivider() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    protected void setLayoutType(int type) {
        layoutManager = type;
    }

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected abstract BaseMultiItemQuickAdapter getAdapter(List<E> data);

    protected void addData(List<E> datas) {
        mAdapter.addData(datas);
    }

    protected void addData(E data) {
        mAdapter.addData(data);
    }

    protected abstract GridLayoutManager getGridLayoutManager();


    @Override
    public void onRefresh() {
        // Switched off so the list end can't ask for the next page while page 1 is loading;
        // onGetDataSuccess or refreshFailed turns it back on.
        mAdapter.setEnableLoadMore(false);
        // For example, with the spinner on, page is set to 1 and the result replaces the list.
        // With refresh disabled, there is no spinner, so page is set to 0; the result is appended,
        // page++ makes it 1, and the next load-more asks for page 2.
        page = mSwipeRefreshLayout.isRefreshing() ? 1 : 0;
        getListData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with page at 2 this fetches page 3.
        getListData(page + 1);
    }

    protected abstract void getListData(int page);

    /**
     * Must run before the spinner is stopped, since the spinner state alone picks the failure
     * path.
     */
    public void onGetDataFailed() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            refreshFailed();
        } else {
            loadMoreFailed();
        }
    }

    /**
     * Only marks the load more as failed (a tap on its row retries); the spinner is not stopped
     * here.
     */
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    /**
     * Keeps the shown rows and re-enables the load-more that onRefresh switched off.
     */
    public void refreshFailed() {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * A page with fewer than 10 rows, say 7, calls loadMoreEnd so no further page is requested; 10
     * or more rows keeps load-more open. An empty refresh clears the list and shows the empty
     * view, while an empty load-more just ends the list.
     */
    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());

        if (dataList == null || dataList.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(new ArrayList());
                mSwipeRefreshLayout.setRefreshing(false);
                setEmptyView();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(dataList);
                mSwipeRefreshLayout.setRefreshing(false);
                if (dataList.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                page++;
                mAdapter.addData(dataList);
                if (dataList.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
        // Runs after every success to undo the switch-off in onRefresh.
        mAdapter.setEnableLoadMore(true);
        LogUtil.d(TAG, "onGetDataSuccess data=success");

    }


    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // refresh only shows the spinner; onRefresh then starts the page-1 fetch right away.
        if (autoRefresh) {
            refresh();
            onRefresh();
        }
    }

    /**
     * A layout id of 0 from getEmptyViewLayoutId leaves the list with no empty view.
     */
    protected void setEmptyView() {
        int layout = getEmptyViewLayoutId();
        if (layout != 0) {
            mAdapter.setEmptyView(layout, mRecyclerView);
        }
    }

    protected int getEmptyViewLayoutId() {
        return R.layout.layout_status_empty_common;
    }
}
