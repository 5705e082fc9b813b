package com.ralsavia.pelvibex.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;

/**
 * The footer row of the phone lists: a spinner while the next page loads, "加载失败，点击重试"
 * after a failure (a click on the row retries) and "没有更多了" at the end.
 */
public class CommonLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_common_load_more;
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
