/*
 * Section for the featured-course shelf: the shelf's items go into one adapter in a linear layout.
 * A dedicated header adapter, linked to that content adapter, is added above it.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ralsavia.pelvibex.adapter.HomeSectionBestColumnAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionBestColumnHeaderAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;

/**
 * Description: 精品课程
 */
public class BestColumnHomeShelfView extends BaseShelfView {
  
  public BestColumnHomeShelfView(HomeShelf                   homeShelf,
                                 Activity                    activity,
                                 DelegateAdapter delegateAdapter) {
    super(homeShelf, activity, delegateAdapter);
  }
  
  @Override
  public void init() {
    HomeSectionBestColumnAdapter mContentAdapter =
            new HomeSectionBestColumnAdapter(mActivity, mHomeShelf.getItems(), getContentHelper());
    mContentAdapters.add(mContentAdapter);
  }
  
  @Override
  protected BaseLayoutHelper getContentHelper() {
    // Created once and reused, so the adapter and any later caller share the same linear helper.
    if (mContentHelper == null) {
      mContentHelper = new LinearLayoutHelper();
    }
    return mContentHelper;
  }
  
  @Override
  public void checkHeader() {
    mDelegateAdapter.addAdapter(new HomeSectionBestColumnHeaderAdapter(mActivity, mHomeShelf,
            mContentAdapters.get(0)));
  }
}
