/*
 * Home-page section that shows a shelf's items as a banner, through one banner adapter placed in a
 * single-item layout with no header above it.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionBannerAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;

public class BannerHomeShelfView extends BaseShelfView {
  
  public BannerHomeShelfView(HomeShelf                   homeShelf,
                             Activity                    activity,
                             DelegateAdapter delegateAdapter) {
    super(homeShelf, activity, delegateAdapter);
  }
  
  @Override
  public boolean isHasHeader() {
    return false;
  }
  
  @Override
  public void init() {
    BaseHomeSectionAdapter<HomeSectionBannerAdapter.HomeSectionBannerItemHolder> mContentAdapter =
            new HomeSectionBannerAdapter(mActivity, mHomeShelf.getItems(), getContentHelper());
    mContentAdapters.add(mContentAdapter);
  }
  
  @Override
  protected BaseLayoutHelper getContentHelper() {
    // Built lazily and kept, so repeated calls return the same helper instance that the adapter
    // was created with.
    if (mContentHelper == null) {
      mContentHelper = new SingleLayoutHelper();
    }
    return mContentHelper;
  }
}
