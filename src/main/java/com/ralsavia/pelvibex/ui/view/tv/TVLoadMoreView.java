package com.ralsavia.pelvibex.ui.view.tv;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;

/**
 * The footer row of the TV grids, in large light text for the dark TV screens: loading, "加载失败，
 * 点击重试" (a click on the row retries) and "没有更多了".
 */
public class TVLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_tv_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
