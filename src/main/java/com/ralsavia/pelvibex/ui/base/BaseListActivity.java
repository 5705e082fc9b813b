package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.view.CommonLoadMoreView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Base list activity.
 *
 * @param <E> the type parameter
 */
public abstract class BaseListActivity<E>
        extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * LinearLayoutManager
     */
    public static int LAYOUT_LINEAR = 1;
    /**
     * GirdLayoutManager
     */
    public static int LAYOUT_GIRD = 2;


    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last page loaded successfully. It starts at 1, is reset to 1 on refresh, and only advances
     * when a load-more returns items.
     */
    private int page = 1;
    private boolean autoRefresh = true;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    /**
     * Any value other than LAYOUT_LINEAR (1) uses getGridLayoutManager(), which returns null here,
     * so grid subclasses must override it.
     */
    private int layoutManager = LAYOUT_LINEAR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Abstract Method
     *
     * @param helper the helper
     * @param bean   the bean
     */
    protected abstract void convertBean(BaseViewHolder helper, E bean);

    /**
     * Abstract Method
     *
     * @return the item layout id
     */
    protected abstract int getItemLayoutId();

    /**
     * On list item click.
     *
     * @param adapter  the adapter
     * @param view     the view
     * @param position the position
     */
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Abstract Method
     *
     * @param page the page
     */
    protected abstract void getListData(int page);

    /**
     * Gets content id.
     *
     * @return the content id
     */
    @Override
    public int getContentId() {
        return R.layout.activity_list_common;
    }

    /**
     * Init view.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_ff9900,
                R.color.yellow_ff9900,
                R.color.yellow_ff9900);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_common);
        if (layoutManager == 1) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(getGridLayoutManager());
        }
        RecyclerView.ItemDecoration divider = getItemDivider();
        if (divider != null) {
            mRecyclerView.addItemDecoration(divider);
        }

        // The adapter starts with an empty list, and each row is filled by convertBean.
        mAdapter = new BaseQuickAdapter<E, BaseViewHolder>(getItemLayoutId(), new ArrayList<E>()) {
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
        // The load-more listener is attached only here. Calling setCanLoadMore after initView does
        // not add or remove it.
        if (isCanLoadMore()) {
            mAdapter.setOnLoadMoreListener(this);
        }
        // With canRefresh true the first request is posted and runs after initView returns.
        // Otherwise it runs at once.
        refresh();
        LoadMoreView loadMoreView = getLoadMoreView();
        if (loadMoreView != null) {
            mAdapter.setLoadMoreView(loadMoreView);
        } else {
            mAdapter.setLoadMoreView(new CommonLoadMoreView());
        }
    }

    public View getBottomSpaceView() {
        Space view = new Space(this);
        view.setMinimumHeight(200);
        return view;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Sets can load more.
     *
     * @param canLoadMore the can load more
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Gets empty view layout id.
     *
     * @return the empty view layout id
     */
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_status_empty_common;
    }

    /**
     * Set empty view.
     */
    protected void setEmptyView() {
        int emptyViewId = getEmptyViewLayoutId();
        // A layout id of 0 means no empty view is shown.
        if (0 != emptyViewId) {
            mAdapter.setEmptyView(emptyViewId, mRecyclerView);
        }
    }

    /**
     * Gets a custom load more view.
     *
     * @return the load more view, or null to use the default one
     */
    public LoadMoreView getLoadMoreView() {
        return null;
    }

    /**
     * Gets item divider.
     *
     * @return the item divider
     */
    protected RecyclerView.ItemDecoration getItemDivider() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    /**
     * Gets grid layout manager.
     *
     * @return the grid layout manager
     */
    protected GridLayoutManager getGridLayoutManager() {
        return null;
    }


    /**
     * Add data.
     *
     * @param dataList the data list
     */
    protected void addData(List<E> dataList) {
        getAdapter().addData(dataList);
    }

    /**
     * Add data.
     *
     * @param data the item
     */
    protected void addData(E data) {
        getAdapter().addData(data);
    }

    private BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off so a page+1 request cannot overlap the page-1 reload.
        // onGetDataSuccess or refreshFailed switches it back on.
        mAdapter.setEnableLoadMore(false);
        page = 1;
        getListData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // page is not advanced here. Only a successful load-more advances it, so a failed
        // load-more asks for the same page again.
        getListData(page + 1);
    }

    /**
     * On get data failed.
     */
    public void onGetDataFailed() {
        // The spinner's state decides whether the failure belongs to a refresh or a load-more. A
        // refresh started with canRefresh false is therefore treated as a load-more.
        if (mSwipeRefreshLayout.isRefreshing()) {
            refreshFailed();
        } else {
            loadMoreFailed();
        }
    }

    /**
     * Refresh.
     */
    public void refresh() {
        if (canRefresh) {
            // Posted to the layout's queue so the spinner is set after the view has been laid out.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getListData(1);
                }
            });
        } else {
            getListData(1);
        }
    }

    /**
     * Gets padding bottom.
     *
     * @return the padding bottom
     */
    public int getPaddingBottom() {
        return 0;
    }

    /**
     * Load more  failed.
     */
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    /**
     * Refresh failed.
     */
    public void refreshFailed() {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * On get data success.
     *
     * @param dataList the data list
     */
    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());
        // An empty result on refresh clears the list and shows the empty view. On load-more it
        // marks the end of the data.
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
                // A first page with fewer than 10 items is taken as the last one. For example, 7
                // items means no further load-more, while exactly 10 allows another request.
                if (dataList.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // After page 1, a load-more asks for page 2, and this success sets page to 2.
                page++;
                mAdapter.addData(dataList);
                mAdapter.loadMoreComplete();
            }
        }
        // Turns load-more back on after any success, undoing the switch-off in onRefresh.
        mAdapter.setEnableLoadMore(true);
        LogUtil.d(TAG, "onGetDataSuccess data=success");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
