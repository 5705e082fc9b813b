/*
 * A RecyclerView that asks its OnLoadMoreListener for the next page when scrolling comes to rest
 * with the last item visible. It also toggles an optional empty view from the adapter's item
 * count. isLoadingMore is set when the listener is called, and only loadMoreComplete clears it;
 * until then, no further page is requested. setLoadingEnd(true) and a refresh running in the
 * linked SwipeRefreshLayout also block requests.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavia.pelvibex.inter.OnLoadMoreListener;
import com.ralsavia.pelvibex.util.LogUtil;

/**
 * 支持上拉加载更多的 RecyclerView：滑到底部时回调 OnLoadMoreListener；
 * 下拉刷新进行中、加载中或已加载到最后一页时不再触发
 */
public class XRecyclerView extends RecyclerView {

    private static final String TAG = "XRecyclerView";

    private OnLoadMoreListener mOnLoadMoreListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;
    /**
     * Set just before onLoadMore is called, which prevents a second request while the first page
     * is loading.
     */
    private boolean isLoadingMore = false;
    private boolean isLoadingEnd = false;

    /**
     * Re-checks emptiness on full changes, insertions and removals. Item change and move
     * notifications are not overridden, since they leave the count as it was.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeToLoadLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setOnloadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        // Sets the empty view's visibility at once if an adapter is already attached.
        checkEmpty();
    }

    /**
     * true 表示已加载到最后一页
     */
    public void setLoadingEnd(boolean loadingEnd) {
        this.isLoadingEnd = loadingEnd;
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering from the old adapter stops it from toggling this empty view after it has
        // been replaced.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // Also runs for a null adapter. In that case checkEmpty returns early, and the empty view
        // keeps its last visibility.
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView == null || getAdapter() == null) {
            return;
        }
        // The empty view is shown only when the adapter has exactly zero items.
        mEmptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the moment scrolling settles to idle is checked, so one fling leads to at most one
        // request.
        if (state != SCROLL_STATE_IDLE || mOnLoadMoreListener == null || isLoadingMore || isLoadingEnd) {
            return;
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // With no attached children nothing is laid out yet, so there is no last visible position
        // to test.
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // The last visible index is compared with the final adapter index. With 20 items, a last
        // visible position of 19 starts a load, while 18 does not.
        if (findLastVisiblePosition(layoutManager) >= layoutManager.getItemCount() - 1) {
            isLoadingMore = true;
            LogUtil.d(TAG, "onLoadMore");
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // Partly visible items count. GridLayoutManager extends LinearLayoutManager and also
            // takes this path.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Reports one position per span, and the highest one wins. Spans reporting 17 and 18
            // give 18, and NO_POSITION (-1) loses to any real position.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        // For other layout managers, the last attached child's adapter position is used.
        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        return lastChild == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(lastChild);
    }
}
