/*
 * Base activity for a pull-to-refresh, paged list whose rows are split by section headers.
 * initView wires the swipe layout, the RecyclerView and a section adapter, and hands row and
 * header drawing to subclass hooks. It then starts the first load. A subclass fetches in
 * getListData(page) and reports back through onGetDataSuccess or onGetDataFailed. Whether the
 * swipe spinner is showing decides if a result replaces the list (refresh) or is appended (load
 * more). The page field is set back to 1 by a refresh and moves forward only when an appended page
 * arrives.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.view.CommonLoadMoreView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSectionListActivity<E extends SectionEntity> extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Plain static ints, not constants; initView compares layoutManager with the literal 1, which
     * equals LAYOUT_LINEAR.
     */
    public static int LAYOUT_LINEAR = 1;//线性布局
    public static int LAYOUT_GIRD = 2;//网格布局
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the last page shown. onLoadMoreRequested asks for page + 1 without changing it, so
     * a failed load more asks for the same page again.
     */
    private int page = 1;

    /**
     * When false, refresh() calls getListData(1) without turning the spinner on. onGetDataSuccess
     * then sees no spinner, so it appends the reply and bumps page to 2.
     */
    private boolean canRefresh = true;//默认可以刷新
    /**
     * Read only once, in initView, to decide whether the load-more listener is attached; changing
     * it afterwards has no effect on that.
     */
    private boolean canLoadMore = true;

    private int layoutManager = LAYOUT_LINEAR;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_list_common;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.yellow_ff9900, R.color.yellow_ff9900, R.color.yellow_ff9900);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_common);
        // Uses a LinearLayoutManager when the field is 1; any other value takes the manager from
        // getGridLayoutManager, which returns null unless overridden.
        if (layoutManager == 1) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(getGridLayoutManager());
        }

        //设置分割线样式
        RecyclerView.ItemDecoration itemDecoration = getItemDivider();
        // A subclass can return null from getItemDivider to draw no dividers.
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        // Starts with an empty list. The adapter calls convertHead for entries marked as headers
        // and convert for the rest, and each forwards to the subclass hook.
        mAdapter = new BaseSectionQuickAdapter<E, BaseViewHolder>
                (getItemLayoutId(), getSectionHeaderLayoutId(), new ArrayList<E>()) {

            @Override
            protected void convert(BaseViewHolder helper, E item) {
                convertBean(helper, item);
            }

            @Override
            protected void convertHead(BaseViewHolder helper, E item) {
                convertHeader(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Row taps are caught by a touch listener on the RecyclerView and passed to
        // onListItemClick, which does nothing by default.
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        if (isCanLoadMore()) {
            mAdapter.setOnLoadMoreListener(this);
        }
        mAdapter.setLoadMoreView(new CommonLoadMoreView());// 设置loadmore布局
        // Runs last, because the load callbacks use mAdapter and mSwipeRefreshLayout, which are
        // only ready at this point.
        refresh();
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    protected int getEmptyViewLayoutId() {
        return R.layout.layout_status_empty_common;
    }

    protected void setEmptyView() {
        int layoutId = getEmptyViewLayoutId();
        // A subclass returning 0 from getEmptyViewLayoutId gets no empty view.
        if (layoutId != 0) {
            mAdapter.setEmptyView(layoutId, mRecyclerView);
        }
    }

    protected abstract void convertBean(BaseViewHolder helper, E item);

    protected abstract void convertHeader(BaseViewHolder helper, E item);

    protected abstract int getItemLayoutId();

    protected abstract int getSectionHeaderLayoutId();

    /**
     * 获取网络请求数据
     *
     * @Param: page 页数
     **/
    protected abstract void getListData(int page);


    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 分割线样式
     **/
    protected RecyclerView.ItemDecoration getItemDivider() {
        return new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
    }

    protected GridLayoutManager getGridLayoutManager() {
        return null;
    }

    /**
     * Appends straight to the adapter; it leaves page and the load-more footer state as they are.
     */
    protected void addData(List<E> data) {
        getAdapter().addData(data);
    }

    protected void addData(E e) {
        getAdapter().addData(e);
    }

    private BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);// 这里的作用是防止下拉刷新的时候还可以上拉加载
        page = 1;
        getListData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with page 3 this requests page 4, and page becomes 4 only when onGetDataSuccess
        // appends the reply.
        getListData(page + 1);
    }

    public void onGetDataFailed() {
        // The spinner state tells which request failed: showing means refresh, otherwise load
        // more.
        if (mSwipeRefreshLayout.isRefreshing()) {
            refreshFailed();
        } else {
            loadMoreFailed();
        }
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        if (canRefresh) {
            // Posting defers the work to the view's message queue. The spinner is set before
            // getListData runs, so isRefreshing is already true when the result comes back.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    getListData(1);
                }
            });
        } else {
            getListData(1);
        }
    }

    /**
     * 上拉加载更多失败
     */
    public void loadMoreFailed() {
        // Shows the adapter's failure footer and leaves page as it was, so the next request
        // retries the same page.
        mAdapter.loadMoreFail();
    }

    /**
     * 下拉刷新失败
     */
    public void refreshFailed() {
        // Keeps the old rows on screen and turns load more back on after onRefresh turned it off.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setEnableLoadMore(true);
    }


    /**
     * 获取数据成功
     **/
    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());
        // Null or empty reply: on a refresh the list is cleared and the empty view shown; on load
        // more the footer is marked as having no more pages.
        if (dataList == null || dataList.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(new ArrayList<E>());
                mSwipeRefreshLayout.setRefreshing(false);
                setEmptyView();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(dataList);
                mSwipeRefreshLayout.setRefreshing(false);
                // A first page under 10 rows is treated as the last page. For example, 7 rows
                // calls loadMoreEnd, while 10 rows calls loadMoreComplete and allows another page.
                if (dataList.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // The only place page moves forward, and only after a non-empty appended page.
                page++;
                mAdapter.addData(dataList);
                mAdapter.loadMoreComplete();
            }
        }
        // Load more is turned back on here, and in refreshFailed, after onRefresh turned it off.
        mAdapter.setEnableLoadMore(true);
        LogUtil.d(TAG, "onGetDataSuccess data=success");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
