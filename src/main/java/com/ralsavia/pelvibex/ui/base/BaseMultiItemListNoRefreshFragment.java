/*
 * Base fragment that shows one RecyclerView of multi-type items with paged loading hooks. initView
 * picks a linear or grid layout manager from the layout type stored earlier, adds an optional
 * divider, builds the adapter from the subclass over mData, sends taps to onListItemClick and
 * turns load-more off. Fetching is left to getListData(page): refresh and the lazy first load ask
 * for page 1, onRefresh asks after a delay, and load-more asks for the next page. The subclass
 * reports back through onGetDataSuccess, which replaces the list or shows the empty view, or
 * through onGetDataFailed.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.MultipleItem;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemListNoRefreshFragment<E extends MultipleItem> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created in initView by getAdapter, so addData, onGetDataSuccess and the load-more calls need
     * initView to have run first.
     */
    protected BaseMultiItemQuickAdapter<E, BaseViewHolder> mAdapter;
    protected List<E> mData = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    /**
     * Values compared against the stored layout type in initView; anything other than
     * LAYOUT_LINEAR takes the grid branch.
     */
    public static int LAYOUT_LINEAR = 1;
    public static int LAYOUT_GIRD = 2;
    /**
     * Reset to 1 by onRefresh; onLoadMoreRequested asks for page + 1 without storing it, so from
     * page 1 it requests page 2.
     */
    private int page = 1;
    /**
     * Read in onLazyInitView, so setAutoRefresh has effect only if called before the lazy init
     * runs.
     */
    private boolean autoRefresh = true;
    /**
     * Only stored and exposed through isCanRefresh/setCanRefresh in this class.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = true;

    /*
    * 1.线性
    * 2.grid表格
    * */
    private int layoutManager = LAYOUT_LINEAR;

    @Override
    public int getContentId() {
        return R.layout.fragment_list_no_refresh;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The id comes from getRecyclerViewId, so a subclass with another layout must override it
        // together with getContentId.
        mRecyclerView = (RecyclerView) rootView.findViewById(getRecyclerViewId());
        if (layoutManager == LAYOUT_LINEAR) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setAutoMeasureEnabled(false);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            // getGridLayoutManager is abstract, so every subclass must implement it, even one that
            // only uses the linear layout.
            mRecyclerView.setLayoutManager(getGridLayoutManager());
        }

        // An override of getItemDivider that returns null means no decoration; the default is a
        // vertical divider.
        RecyclerView.ItemDecoration d = getItemDivider();
        if (d != null) {
            mRecyclerView.addItemDecoration(d);
        }
        mAdapter = getAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        // Taps are forwarded to onListItemClick, which does nothing unless a subclass overrides
        // it.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        // Load-more starts off and onRefresh turns it off again; nothing in this class turns it
        // on, so onLoadMoreRequested fires only after a subclass enables it.
        mAdapter.setEnableLoadMore(false);
        // Sets left, top and right padding to 0, replacing any padding the layout gave those
        // sides.
        mRecyclerView.setPadding(0, 0, 0, getPaddingBottom());
    }

    protected int getRecyclerViewId() {
        return R.id.recycler_common;
    }

    public int getPaddingBottom() {
        return 0;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Requests page 1 right away, without the delay, the page reset or the load-more change
        // that onRefresh makes.
        getListData(1);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (autoRefresh) {
            refresh();
        }
    }

    protected RecyclerView.ItemDecoration getItemDivider() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    /**
     * The subclass fetches the given page and reports through onGetDataSuccess or onGetDataFailed.
     */
    protected abstract void getListData(int page);

    protected abstract BaseMultiItemQuickAdapter getAdapter(List<E> data);

    protected abstract GridLayoutManager getGridLayoutManager();

    /**
     * 需在initView之前调用
     *
     * @param type
     */
    protected void setLayoutType(int type) {
        // Expects LAYOUT_LINEAR or LAYOUT_GIRD; any other value falls into the grid branch of
        // initView.
        layoutManager = type;
    }

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected void addData(List<E> data) {
        mAdapter.addData(data);
    }

    protected void addData(E data) {
        mAdapter.addData(data);
    }

    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);
        page = 1;
        // The Handler is bound to the calling thread's looper, and page is read when the runnable
        // runs, 500 ms later, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData(page);
            }
        }, 500);
    }

    @Override
    public void onLoadMoreRequested() {
        getListData(page + 1);
    }

    public void onGetDataFailed() {
        // Any failure, including one on the first page, is reported to the adapter as a failed
        // load-more.
        loadMoreFailed();
    }

    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());
        // Null and empty are handled alike: the adapter gets an empty list and shows the common
        // empty layout inside the RecyclerView.
        if (dataList == null || dataList.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            mAdapter.setNewData(new ArrayList<E>());
            mAdapter.setEmptyView(R.layout.layout_status_empty_common, mRecyclerView);
        } else {
            // The new page replaces what was shown instead of adding to it; with 10 items on
            // screen and 5 received, 5 remain. The adapter gets a new list with dataList's items
            // appended to it, rather than dataList itself.
            mAdapter.setNewData(new ArrayList<E>());
            mAdapter.addData(dataList);
        }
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

}
