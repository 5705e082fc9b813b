/*
 * Search entry section for the home page: one search adapter, given no items, in a single-item
 * layout, with no header.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionSearchAdapter;

public class HomeSearchShelfView extends BaseShelfView {
  
  public HomeSearchShelfView(Activity                    activity,
                             DelegateAdapter delegateAdapter) {
    // No shelf is passed, so mHomeShelf is null. isHasHeader is overridden so the base header
    // check never reads it, and init uses only the activity and helper.
    super(null, activity, delegateAdapter);
  }
  
  @Override
  public boolean isHasHeader() {
    return false;
  }
  
  @Override
  public void init() {
    BaseHomeSectionAdapter<HomeSectionSearchAdapter.HomeSectionBannerItemHolder> mContentAdapter =
            new HomeSectionSearchAdapter(mActivity, getContentHelper());
    mContentAdapters.add(mContentAdapter);
  }
  
  @Override
  protected BaseLayoutHelper getContentHelper() {
    // Created on first use and cached, so the adapter keeps the same helper this method returns
    // later.
    if (mContentHelper == null) {
      mContentHelper = new SingleLayoutHelper();
    }
    return mContentHelper;
  }
}
