/*
 * Base fragment for a pull-to-refresh, paged list with section headers, built on the same flow as
 * the list activity. initView sets up the swipe layout, a linear RecyclerView with optional bottom
 * padding, and a section adapter that draws through subclass hooks. The first load starts from the
 * lazy-init hook rather than from initView. A subclass loads in getListData(page) and calls
 * onGetDataSuccess or onGetDataFailed; the spinner state picks between replacing the list and
 * appending a page. page is reset by refresh and advanced only by an appended page.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSectionListFragment<E extends SectionEntity> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static int LAYOUT_LINEAR = 1;//线性布局
    public static int LAYOUT_GIRD = 2;//网格布局
    protected RecyclerView mRecyclerView;
    protected BaseSectionQuickAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last page shown; protected, so subclasses can read it when building requests.
     */
    protected int page = 1;

    protected View mEmptyView;

    private boolean canRefresh = true;//默认可以刷新
    private boolean canLoadMore = true;
    private int layoutManager = LAYOUT_LINEAR;

    @Override
    public int getContentId() {
        return R.layout.fragment_list_common;
    }

    /**
     * Hook for a subclass layout that uses a different RecyclerView id; the swipe layout id stays
     * fixed.
     */
    protected int getRecyclerViewId() {
        return R.id.recycler_common;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views are looked up in rootView, which BaseFragment is expected to have inflated before
        // calling initView.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.yellow_ff9900, R.color.yellow_ff9900, R.color.yellow_ff9900);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) rootView.findViewById(getRecyclerViewId());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Entries marked as headers go to convertHeader, and the others go to convertBean.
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
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        // The load-more listener is always attached here, unlike the activity, which checks
        // canLoadMore first.
        mAdapter.setOnLoadMoreListener(this);
        // Only the bottom padding is set; the top, left and right padding are forced to 0.
        mRecyclerView.setPadding(0, 0, 0, getPaddingBottom());

        // setCanRefresh must be called before initView to affect the swipe gesture, since the flag
        // is applied only here.
        mSwipeRefreshLayout.setEnabled(canRefresh);
        // Only place canLoadMore is applied; refreshFailed and onGetDataSuccess later enable load
        // more without checking it.
        mAdapter.setEnableLoadMore(canLoadMore);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * 列表底部预留的空间
     */
    public int getPaddingBottom() {
        return 0;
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
                getActivity(), DividerItemDecoration.VERTICAL);
    }

    protected void setLayoutType(int type) {
        this.layoutManager = type;
    }

    /**
     * Appends without changing page or the load-more footer state.
     */
    protected void addData(List<E> data) {
        getAdapter().addData(data);
    }

    protected void addData(E e) {
        getAdapter().addData(e);
    }

    private BaseSectionQuickAdapter getAdapter() {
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
        // page itself is not changed here; it moves forward only in onGetDataSuccess.
        getListData(page + 1);
    }

    /**
     * The spinner state tells a refresh from a load more. When loading more fails, this calls
     * loadMoreFailed, which leaves paging open for another try.
     */
    public void onGetDataFailed() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            refreshFailed();
        } else {
            loadMoreFailed();
        }
    }

    /**
     * 加载更多失败
     */
    public void loadMoreFailed() {
        // page is unchanged, so retrying requests the same page number.
        mAdapter.loadMoreFail();
    }

    /**
     * 下拉刷新失败
     */
    public void refreshFailed() {
        // Keeps the existing rows and re-enables the load more that onRefresh disabled.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setEnableLoadMore(true);
    }


    /**
     * 获取数据成功
     **/
    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());
        // Null or empty reply: a refresh clears the list and shows the empty view, while load more
        // marks the end of paging.
        if (dataList == null || dataList.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(new ArrayList<E>());
                setEmptyView();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(dataList);
                mSwipeRefreshLayout.setRefreshing(false);
                // A first page under 10 rows ends paging at once: 9 rows calls loadMoreEnd, 10
                // rows calls loadMoreComplete.
                if (dataList.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // page advances only when a non-empty page is appended.
                page++;
                mAdapter.addData(dataList);
                mAdapter.loadMoreComplete();
            }
        }
        // Load more is turned back on here and in refreshFailed after onRefresh turned it off.
        mAdapter.setEnableLoadMore(true);
        LogUtil.d(TAG, "onGetDataSuccess data=success");
    }

    public void refresh() {
        // Unlike the activity, the spinner is always shown, even when canRefresh is false.
        // setRefreshing runs before getListData, so the reply is treated as a refresh.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getListData(page);
            }
        });
    }


    protected void setEmptyView() {
        int layoutId = getEmptyViewLayoutId();
        if (layoutId != 0) {
            mAdapter.setEmptyView(layoutId, mRecyclerView);
        }
    }

    protected int getEmptyViewLayoutId() {
        return R.layout.layout_status_empty_common;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        refresh();
    }

}
