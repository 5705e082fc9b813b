/*
 * Base for an activity that shows a list of several row types in a pull-to-refresh recycler with a
 * linear or grid layout. The subclass builds the multi-type adapter around the shared mData list
 * and fetches pages in getListData. Refreshes fetch page 1 and load-more fetches page + 1. The
 * subclass answers each fetch through onGetDataSuccess or onGetDataFailed, which tell the two
 * apart by whether the swipe spinner is showing. Load-more is off by default, and then each
 * success ends the list with a single footer row. Unless auto-refresh is turned off, page 1 is
 * fetched right after initView sets the list up.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralsavia.common.listener.SoftKeyBoardListener;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.MultipleItem;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemListActivity<E extends MultiItemEntity> extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Values for setLayoutType. Any value other than LAYOUT_LINEAR selects the grid returned by
     * getGridLayoutManager.
     */
    public static int LAYOUT_LINEAR = 1;
    public static int LAYOUT_GIRD = 2;
    private String TAG = "BaseMultiItemListActivity";

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseMultiItemQuickAdapter<E, BaseViewHolder> mAdapter;
    protected View mInputView;
    protected EditText mInputEdit;
    protected TextView mSendBtn;

    /**
     * Created here so that getAdapter has a list before any data arrives. setNewData and addData
     * on the adapter later replace or extend the rows.
     */
    protected List<E> mData = new ArrayList<>();

    /**
     * Last page appended. A refresh resets it to 1, and it only advances on a successful
     * load-more.
     */
    private int page = 1;
    private boolean autoRefresh = true;
    private boolean canRefresh = true;
    /**
     * Read in initView to attach the listener and in every success or failure callback, so
     * setCanLoadMore must come before initView for both to agree.
     */
    private boolean canLoadMore = false;
    private String cacheKey;
    /**
     * Read only in initView, so setLayoutType must be called before it.
     */
    private int layoutManager = LAYOUT_LINEAR;
    private View mEmptyView;
    private View mHeaderView;
    private View mFooterView;

    @Override
    public int getContentId() {
        return R.layout.fragment_list_common;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        // With refresh disabled, the pull gesture is off and no listener is attached; refresh()
        // checks the same flag.
        if (isCanRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

        mRecyclerView = findViewById(getRecyclerViewId());
        if (layoutManager == LAYOUT_LINEAR) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setAutoMeasureEnabled(false);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            // Grid mode uses whatever layout manager the subclass returns from
            // getGridLayoutManager.
            mRecyclerView.setLayoutManager(getGridLayoutManager());
        }

        RecyclerView.ItemDecoration itemDecoration = getItemDivider();
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        mAdapter = getAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onListItemClick(adapter, view, position);
            }
        });
        // Without this listener the adapter never asks for more pages, so only page 1 is ever
        // fetched.
        if (canLoadMore) {
            mAdapter.setOnLoadMoreListener(this);
        }
        mRecyclerView.setPadding(0, 0, 0, getPaddingBottom());

        // Posted to the container's queue, then the spinner is turned on before getListData(1), so
        // the result arrives as a refresh and replaces the list.
        if (autoRefresh) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getListData(1);
                }
            });
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    protected int getRecyclerViewId() {
        return R.id.recycler_common;
    }

    public int getPaddingBottom() {
        return 0;
    }

    /**
     * Does nothing when refresh is disabled. Otherwise it queues the same spinner-then-page-1
     * sequence and resets the counter.
     */
    public void refresh() {
        if (isCanRefresh()) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    getListData(1);
                }
            });
        }
    }

    /**
     * May be overridden to return null, which skips the divider.
     */
    protected RecyclerView.ItemDecoration getItemDivider() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    protected void setLayoutType(int type) {
        layoutManager = type;
    }

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected abstract void convertBean(BaseViewHolder helper, MultipleItem item);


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
        mAdapter.setEnableLoadMore(false);
        page = 1;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getListData(page);
            }
        }, 500);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with page at 1 this fetches page 2, and page becomes 2 when the rows
        // arrive.
        getListData(page + 1);
    }

    protected abstract void getListData(int page);

    /**
     * Must run before the spinner is stopped, because the spinner state decides which failure path
     * is taken.
     */
    public void onGetDataFailed() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            refreshFailed();
        } else {
            loadMoreFailed();
        }
    }

    /**
     * Only marks the load more as failed (a tap on its row retries); the spinner is left as it is.
     */
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    /**
     * Load-more is switched back on only when this screen uses it.
     */
    public void refreshFailed() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (canLoadMore) {
            mAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * The footer from the previous call is removed first, so at most one footer is ever shown.
     */
    protected void onGetDataSuccess(List<E> dataList) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());
        mAdapter.removeAllFooterView();
        if (dataList == null || dataList.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(new ArrayList());
                // Unlike the fragment bases, the empty layout here is fixed rather than taken from
                // an overridable id.
                mAdapter.setEmptyView(R.layout.layout_status_empty_common, mRecyclerView);
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                // With load-more off, an empty result outside a refresh only refreshes the footer
                // below.
                if (canLoadMore) {
                    mAdapter.loadMoreEnd();
                }
            }
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.setNewData(dataList);
                LogUtil.d(TAG, "setNewData");
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                // Rows are appended, and page advanced, only when load-more is on. For example,
                // with page at 1, a 20-row result makes page 2. With load-more off, results
                // arriving without the spinner are not added.
                if (canLoadMore) {
                    page++;
                    mAdapter.addData(dataList);
                }
                mAdapter.loadMoreComplete();
            }
        }
        //不能滑动加载更多,加底部提示
        if (!canLoadMore) {
            mAdapter.addFooterView(getFooterView());
            mAdapter.loadMoreComplete();
        } else {
            // Re-enables the load-more that onRefresh switched off, after every success.
            mAdapter.setEnableLoadMore(true);
        }
        LogUtil.d(TAG, "onGetDataSuccess data=success");

    }


    /**
     * Inflated anew for each call with no parent, so the root's layout parameters from the XML are
     * not applied.
     */
    private View getFooterView() {
        return getLayoutInflater().inflate(com.ralsavia.pelvibex.R.layout.item_detail_footer, null);
    }


    /**
     * Read only in initView, so it must be set before initView runs.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Uses mInputEdit's window token, so a subclass must assign mInputEdit before calling this.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mInputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Shows and focuses mInputView, then asks for the keyboard 300 ms later. Both mInputView and
     * mInputEdit must be assigned by the subclass first.
     */
    protected void showInputView() {
        mInputView.setVisibility(View.VISIBLE);
        mInputView.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * Hides mInputView each time the soft keyboard closes; keyboard show events are ignored.
     */
    protected void softKeyboardListnenr() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
