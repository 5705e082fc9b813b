/*
 * Base for a fragment that shows a paged list in a pull-to-refresh container around a TV recycler
 * view, with one row layout. Subclasses supply the row layout, bind each row in convertBean and
 * fetch a page in getListData. A refresh, by pull or by refresh(), sets the page counter to 1 and
 * fetches page 1, while the adapter's load-more callback asks for page + 1. The subclass answers
 * each fetch with onGetDataSuccess or onGetDataFailed. Both tell a refresh from a load-more only
 * by whether the swipe spinner is showing, so the spinner state is what the two paths share. The
 * first refresh runs on lazy init.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.common.listener.SoftKeyBoardListener;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.view.CommonLoadMoreView;
import com.ralsavia.pelvibex.util.LogUtil;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import java.util.ArrayList;
import java.util.List;

/**
 * E is the row item type that the adapter holds and hands to convertBean.
 */
public abstract class BaseListFragment<E> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerViewTV mRecyclerView;
    protected BaseQuickAdapter mAdapter;

    protected LinearLayoutManagerTV mLinearLayoutManager;
    protected View mInputView;
    protected TextView mSendBtn;

    /**
     * Last page loaded. Only a successful, non-empty load-more moves it forward, so a failed
     * load-more asks for the same page again on retry.
     */
    private int page = 1;
    private boolean autoRefresh = true;
    /**
     * Applied to the swipe container only in initView, so setCanRefresh must come before it to
     * take effect. refresh() does not check it.
     */
    private boolean canRefresh = true;
    /**
     * Read only in initView to attach the load-more listener, so setCanLoadMore must be called
     * before initView.
     */
    private boolean canLoadMore = true;

    @Override
    public int getContentId() {
        return R.layout.fragment_list_common;
    }

    protected int getRecyclerViewId() {
        return R.id.recycler_common;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The layout from getContentId must contain swipe_container; a subclass that overrides
        // getContentId has to keep that id.
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // A subclass with its own content layout can point getRecyclerViewId at a different
        // recycler id.
        mRecyclerView = rootView.findViewById(getRecyclerViewId());
        mLinearLayoutManager = new LinearLayoutManagerTV(getActivity());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setDefaultSelect(0);
        mRecyclerView.setSelectedItemAtCentered(true);

        RecyclerView.ItemDecoration itemDecoration = getItemDivider();
        // getItemDivider may return null to drop the divider.
        if (itemDecoration != null)
            mRecyclerView.addItemDecoration(itemDecoration);

        // The anonymous adapter only forwards each row bind to convertBean, so subclasses never
        // subclass the adapter. It starts empty, and the first refresh replaces its list.
        mAdapter = new BaseQuickAdapter<E, BaseViewHolder>(getItemLayoutId(), new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, E item) {
                convertBean(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        // With a preload number of 0, the next page is requested only when the last row is
        // reached, not some rows earlier.
        if (isCanLoadMore()) {
            mAdapter.setOnLoadMoreListener(BaseListFragment.this, mRecyclerView);
            mAdapter.setPreLoadNumber(0);
        }
        mRecyclerView.setPadding(0, 0, 0, getPaddingBottom());
        // Disabling only stops the pull gesture; the listener stays attached, and refresh() can
        // still start a refresh from code.
        mSwipeRefreshLayout.setEnabled(canRefresh);
        LoadMoreView loadMoreView = getLoadMoreView();
        mAdapter.setLoadMoreView(loadMoreView);
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public LoadMoreView getLoadMoreView() {
        return new CommonLoadMoreView();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public int getPaddingBottom() {
        return 0;
    }

    protected RecyclerView.ItemDecoration getItemDivider() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected abstract void convertBean(BaseViewHolder helper, E item);

    protected abstract int getItemLayoutId();

    protected void addData(List<E> datas) {
        getAdapter().addData(datas);
    }

    protected void addData(E data) {
        getAdapter().addData(data);
    }

    private BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    protected GridLayoutManager getGridLayoutManager() {
        return null;
    }

    /**
     * Load-more is switched off so the list end cannot ask for page 2 while page 1 is loading;
     * refreshFailed turns it back on.
     */
    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);
        page = 1;
        getListData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last one loaded; for example, with page at 2 it fetches 3,
        // and page becomes 3 only when onGetDataSuccess receives rows.
        getListData(page + 1);
    }

    protected abstract void getListData(int page);

    /**
     * Must run while the spinner is still in its fetch-time state, because that state is the only
     * thing that separates a failed refresh from a failed load-more.
     */
    public void onGetDataFailed() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            refreshFailed();
        } else {
            loadMoreFailed();
        }
    }

    /**
     * Marks the load-more row as failed, and also stops the spinner if one is showing.
     */
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Keeps the rows already shown and re-enables the load-more that onRefresh switched off.
     */
    public void refreshFailed() {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * With the spinner showing, the result replaces the list; otherwise it is appended. A null or
     * empty refresh result clears the list and shows the empty view. A null or empty load-more
     * result calls loadMoreEnd, so no further page is requested. For example, after a refresh
     * leaves page at 1, a load-more fetches page 2, and 10 rows arriving here append them and set
     * page to 2.
     */
    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());

        if (dataList == null || dataList.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            if (mSwipeRefreshLayout.isRefreshing()) {
                // The rows of an earlier refresh are cleared first, so the empty view is not shown
                // under old data.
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
                if (dataList.size() == 0) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // Only this branch advances the counter, so a refresh never moves it past 1.
                page++;
                mAdapter.addData(dataList);
                if (dataList.size() == 0) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
        LogUtil.d(TAG, "onGetDataSuccess data=success");

    }

    /**
     * Starts a refresh from code. The spinner is shown before onRefresh fetches page 1, so
     * onGetDataSuccess treats the result as a refresh. Before initView has run, the container is
     * null and nothing happens.
     */
    public void refresh() {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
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

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is fetched here, on lazy init, rather than in initView.
        refresh();
    }

    /**
     * Hides mInputView whenever the soft keyboard closes. A subclass must call this and assign
     * mInputView for it to have any effect; keyboard show events are ignored.
     */
    protected void softKeyboardListnenr() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (mInputView != null) {
                    mInputView.setVisibility(View.GONE);
                }
            }
        });
    }

}
