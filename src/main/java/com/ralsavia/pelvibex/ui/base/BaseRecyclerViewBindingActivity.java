/*
 * Declares a paged-list contract on top of a binding activity: subclasses fetch a numbered page,
 * load more, signal that loading is done, and refresh. initState is left empty.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ralsavia.pelvibex.ui.view.XRecyclerView;

public abstract class BaseRecyclerViewBindingActivity extends BaseBindingActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected XRecyclerView mRecyclerView;

    private int currendPage=1;

    @Override
    protected void initState(@Nullable Bundle savedInstanceState) {

    }

    protected abstract void getListData(int page);

    public abstract void onLoadMore();

    public abstract void loadCompleted();

    public abstract void refresh();

}
