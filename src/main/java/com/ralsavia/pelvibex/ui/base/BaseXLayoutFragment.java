/*
 * Base for pull-to-refresh paged pages built with vlayout: a SwipeRefreshLayout wraps an
 * XRecyclerView whose DelegateAdapter holds one sub-adapter per section. A swipe or refresh() asks
 * the subclass for the first page through getRefreshData, and reaching the list end asks for the
 * next page through getListData. Subclasses report back through onGetHomePageDataSuccess or
 * onGetHomePageDataFailed, passing TYPE_REFRESH or TYPE_LOAD_MORE. A successful result is grouped
 * by UI type and built into section views by bindViews. It also advances pageNum and adds or
 * removes the shared footer adapter according to isHaveNextPage.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.adapter.HomeSectionLoadMoreAdapter;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.inter.OnLoadMoreFailedListener;
import com.ralsavia.pelvibex.inter.OnLoadMoreListener;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.model.HomeShelfResult;
import com.ralsavia.pelvibex.ui.main.home.BannerHomeShelfView;
import com.ralsavia.pelvibex.ui.main.home.BestColumnHomeShelfView;
import com.ralsavia.pelvibex.ui.main.home.EventHomeShelfView;
import com.ralsavia.pelvibex.ui.main.home.FreeVideoHomeShelfView;
import com.ralsavia.pelvibex.ui.main.home.HomeSearchShelfView;
import com.ralsavia.pelvibex.ui.main.home.LiveHomeShelfView;
import com.ralsavia.pelvibex.ui.main.home.RecommendColumnHomeShelfView;
import com.ralsavia.pelvibex.ui.view.XRecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：VLayout页面基类
 *
 */

public abstract class BaseXLayoutFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * 当前页数
     */
    protected int pageNum = 1;
    /**
     * 刷新页面 type
     */
    public static final int TYPE_REFRESH = 2;
    /**
     * 下一页 type
     */
    public static final int TYPE_LOAD_MORE = 1;
    /**
     * 刷新容器
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Found by id swipe_target. It reports reaching the end through onLoadMore, and
     * setLoadingEnd(true) marks that the last page has been reached.
     */
    protected XRecyclerView mRecyclerView;

    protected VirtualLayoutManager mVirtualLayoutManager;

    protected DelegateAdapter delegateAdapter;

    protected HomeSectionLoadMoreAdapter homeSectionLoadMoreAdapter;

    private boolean mIsHomePage;
    private boolean showPageEndNotice;// 首页是否显示加载到底部的提示

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView = rootView.findViewById(R.id.swipe_target);
        mSwipeRefreshLayout = rootView.findViewById(R.id.layout_content);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // onGetHomePageDataSuccess switches this between the empty and success layouts, built
        // around the refresh container.
        mStatusLayoutManager = getStatusLayoutManager(mSwipeRefreshLayout, null);

        mVirtualLayoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mVirtualLayoutManager);
        mVirtualLayoutManager.setAutoMeasureEnabled(true);

        // One pool shared by all sections caps each listed view type at 10 recycled views.
        // Unlisted types keep the pool's default cap.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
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
        viewPool.setMaxRecycledViews(20, 10);
        viewPool.setMaxRecycledViews(10000, 10);
        viewPool.setMaxRecycledViews(20000, 10);
        mRecyclerView.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(mVirtualLayoutManager,false);
        mRecyclerView.setAdapter(delegateAdapter);
        mRecyclerView.setOnloadMoreListener(this);

        // Created once and reused across pages. Its retry action calls onLoadMore, which requests
        // the same pageNum again because pageNum only advances on success.
        homeSectionLoadMoreAdapter = new HomeSectionLoadMoreAdapter(getActivity(), new OnLoadMoreFailedListener() {
            @Override
            public void onLoadMoreFailed() {
                BaseXLayoutFragment.this.onLoadMore();
            }
        });

    }

    public void setHomePage(boolean homePage) {
        mIsHomePage = homePage;
    }

    public boolean isShowPageEndNotice() {
        return showPageEndNotice;
    }

    public void setShowPageEndNotice(boolean showPageEndNotice) {
        this.showPageEndNotice = showPageEndNotice;
    }

    /**
     * The first load starts once the activity exists, before any user swipe.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    /**
     * Posting to the layout defers the spinner and request to its message queue, after the current
     * layout pass. Unlike onRefresh, it does not reset pageNum or the loading-end flag, and it
     * does nothing before initView.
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
        pageNum = 1;
        mRecyclerView.setLoadingEnd(false);
        homeSectionLoadMoreAdapter.setStatusRefresh();
        getRefreshData();
    }

    @Override
    public void onLoadMore() {
        getListData();
    }

    /**
     * Subclasses fetch the first page here and must report through onGetHomePageDataSuccess or
     * onGetHomePageDataFailed with TYPE_REFRESH so the spinner stops.
     */
    public abstract void getRefreshData();

    /**
     * Subclasses fetch page pageNum here and report with TYPE_LOAD_MORE.
     */
    public abstract void getListData();

    protected void bindViews(HashMap<Integer, HomeShelf> homeShelfMap, int type) {
        // On refresh the search header is created first, ahead of every shelf section.
        if (type == TYPE_REFRESH) {
            bindSearchHomeShelfView();
        }
        // Keys are visited in the map's iteration order, and for the LinkedHashMap built by
        // onGetHomePageDataSuccess that is insertion order. UI types without a case are skipped.
        for (Integer uiType : homeShelfMap.keySet()) {
            switch (uiType) {
                case LayoutItemType.TYPE_BANNER: // banner
                {
                    HomeShelf bannerHomeShelf = homeShelfMap.get(LayoutItemType.TYPE_BANNER);
                    bindBannerHomeShelfView(bannerHomeShelf);
                    break;
                }
                case LayoutItemType.TYPE_COLUMN_BEST: //最佳专栏
                {
                    HomeShelf bestColumnHomeShelf = homeShelfMap.get(LayoutItemType.TYPE_COLUMN_BEST);
                    bindBestColumnShelfView(bestColumnHomeShelf);
                    break;
                }
                case LayoutItemType.TYPE_COLUMN_RECOMMEND: // 推荐专栏
                {
                    HomeShelf todayGoodDataHomeShelf = homeShelfMap.get(LayoutItemType.TYPE_COLUMN_RECOMMEND);
                    bindRecommendColumnHomeShelfView(todayGoodDataHomeShelf, type);
                    break;
                }
                case LayoutItemType.TYPE_LIVE: // 直播
                {
                    HomeShelf liveHomeShelf = homeShelfMap.get(LayoutItemType.TYPE_LIVE);
                    bindLiveHomeShelfView(liveHomeShelf);
                    break;
                }
                case LayoutItemType.TYPE_VIDEO_FREE://免费视频
                {
                    HomeShelf freeVideoHomeShelf = homeShelfMap.get(LayoutItemType.TYPE_VIDEO_FREE);
                    bindFreeVideoHomeShelfView(freeVideoHomeShelf, type);
                    break;
                }
                case LayoutItemType.TYPE_EVENT_BANNER://最新活动
                {
                    HomeShelf bottomHomeShelf = homeShelfMap.get(LayoutItemType.TYPE_EVENT_BANNER);
                    bindBottomHomeShelfView(bottomHomeShelf);
                    break;
                }
            }
        }
        // A single notification covers every section created above.
        delegateAdapter.notifyDataSetChanged();
    }

    private void bindSearchHomeShelfView() {
        //头部搜索
        HomeSearchShelfView searchShelfView = new HomeSearchShelfView(getActivity(), delegateAdapter);
        searchShelfView.create();
    }

    private void bindBannerHomeShelfView(HomeShelf homeShelf) {
        final BannerHomeShelfView bannerHomeShelfView = new BannerHomeShelfView(homeShelf, getActivity(), delegateAdapter);
        bannerHomeShelfView.create();
    }

    private void bindBottomHomeShelfView(HomeShelf homeShelf) {
        final EventHomeShelfView eventHomeShelfView = new EventHomeShelfView(homeShelf, getActivity(), delegateAdapter);
        eventHomeShelfView.create();
    }

    private void bindLiveHomeShelfView(HomeShelf homeShelf) {

        final LiveHomeShelfView liveHomeShelf = new LiveHomeShelfView(homeShelf, getActivity(), delegateAdapter);
        liveHomeShelf.create();
    }

    private void bindRecommendColumnHomeShelfView(HomeShelf homeShelf, int type) {
        final RecommendColumnHomeShelfView recommendColumnHomeShelfView = new RecommendColumnHomeShelfView(homeShelf, getActivity(), delegateAdapter);
        recommendColumnHomeShelfView.create();
    }

    private void bindFreeVideoHomeShelfView(HomeShelf homeShelf, int type) {

        final FreeVideoHomeShelfView freeVideoHomeShelf = new FreeVideoHomeShelfView(homeShelf, getActivity(), delegateAdapter);
        freeVideoHomeShelf.create();
    }

    private void bindBestColumnShelfView(HomeShelf homeShelf) {
        final BestColumnHomeShelfView bestColumnHomeShelfView = new BestColumnHomeShelfView(homeShelf, getActivity(), delegateAdapter);
        bestColumnHomeShelfView.create();

    }

    /**
     * On refresh the empty layout is shown first and replaced only when shelves arrive, so an
     * empty refresh stays on the empty layout. A load-more with no shelves changes nothing except
     * ending the spinner and load-more state.
     */
    protected void onGetHomePageDataSuccess(HomeShelfResult homeShelfResult, int type) {
        List<HomeShelf> homeShelves = homeShelfResult.getHomeShelfList();
        if (type == TYPE_REFRESH) {
            mStatusLayoutManager.showEmptyLayout();
        }
        if (!CollectionUtils.isEmpty(homeShelves)) {
            mStatusLayoutManager.showSuccessLayout();
            if (type == TYPE_REFRESH) {
                // Existing sections are dropped only on refresh, so load-more results are appended
                // after them.
                delegateAdapter.clear();
            }
            // Later shelves of the same UI type replace earlier ones but keep the earlier
            // position. For example, BANNER a, LIVE b, BANNER c binds BANNER c then LIVE b.
            LinkedHashMap<Integer, HomeShelf> homeShelfMap = new LinkedHashMap<>();
            for (HomeShelf homeShelf : homeShelves) {
                homeShelfMap.put(homeShelf.getUiType(), homeShelf);
            }
            bindViews(homeShelfMap, type);
            /* 加载完成 */
            pageNum++;
            // On load-more the footer is added and then removed in both branches. Without a next
            // page, the end flag stops further onLoadMore calls and the footer is left in its end
            // state.
            if (type == TYPE_LOAD_MORE) {
                delegateAdapter.addAdapter(homeSectionLoadMoreAdapter);
                homeSectionLoadMoreAdapter.setStatusMore();
                if (!homeShelfResult.isHaveNextPage()) {
                    delegateAdapter.removeAdapter(homeSectionLoadMoreAdapter);
                    mRecyclerView.setLoadingEnd(true);
                    homeSectionLoadMoreAdapter.setStatusEnd();
                } else {
                    homeSectionLoadMoreAdapter.setStatusMore();
                    delegateAdapter.removeAdapter(homeSectionLoadMoreAdapter);
                }
            } else if (type == TYPE_REFRESH) {
                // On refresh without a next page, the footer is shown in its end state only when
                // showPageEndNotice is set. With a next page it is shown in its "more" state.
                if (!homeShelfResult.isHaveNextPage()) {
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
        }
        // Reached in every success case, so the spinner and load-more state end even when no
        // shelves arrived.
        mRecyclerView.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * pageNum is left unchanged, so a retry requests the same page. Only load-more failures put
     * the footer into its failed state, whose retry calls onLoadMore.
     */
    protected void onGetHomePageDataFailed(int type) {
        if (type == TYPE_LOAD_MORE) {
            homeSectionLoadMoreAdapter.setStatusFailed();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.loadMoreComplete();
    }

}
