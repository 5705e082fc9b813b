package com.ralsavia.pelvibex.ui.view.tv;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.view.CommonLoadMoreView;

/**
 * The footer row of the TV grids, in large light text for the dark TV screens: loading, "加载失败，
 * 点击重试" (a click on the row retries) and "没有更多了". Same view ids as the phone lists' footer.
 */
public class TVLoadMoreView extends CommonLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_tv_load_more;
    }
}
