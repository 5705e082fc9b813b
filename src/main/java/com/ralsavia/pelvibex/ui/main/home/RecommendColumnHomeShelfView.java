/*
 * Home shelf view that lays out the shelf's items as a linear list. init wraps the items in one
 * content adapter driven by a LinearLayoutHelper and stores it in mContentAdapters. checkHeader
 * then adds a header adapter to the delegate adapter, built from the shelf and that first content
 * adapter. checkHeader therefore needs init to have run first, or get(0) throws on the empty list.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionRecommendColumnAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionRecommentColumnHeaderAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;

public class RecommendColumnHomeShelfView extends BaseShelfView {

    public RecommendColumnHomeShelfView(HomeShelf homeShelf, Activity activity, DelegateAdapter delegateAdapter) {
        super(homeShelf, activity, delegateAdapter);
    }

    @Override
    public void init() {
        BaseHomeSectionAdapter<HomeSectionRecommendColumnAdapter.HomeRecommendColumnItemHolder> mContentAdapter = new HomeSectionRecommendColumnAdapter(mActivity, mHomeShelf.getItems(), getContentHelper());
        mContentAdapters.add(mContentAdapter);
    }

    @Override
    protected BaseLayoutHelper getContentHelper() {
        // Created on first call and reused, so init and any later caller share one helper
        // instance.
        if (mContentHelper == null) {
            mContentHelper = new LinearLayoutHelper();
        }
        return mContentHelper;
    }

    @Override
    public void checkHeader() {
        mDelegateAdapter.addAdapter(new HomeSectionRecommentColumnHeaderAdapter(mActivity, mHomeShelf, mContentAdapters.get(0)));
    }
}
