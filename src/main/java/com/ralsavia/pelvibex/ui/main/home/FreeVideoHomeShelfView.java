/*
 * Section for the free-video shelf: the items go into one free-video adapter laid out linearly.
 * Above it goes a header adapter of the recommended-column type, added unconditionally and bound
 * to that content adapter.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionFreeVideoBannerAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionRecommentColumnHeaderAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.DensityUtil;

/**
 * Description: 免费视频
 */
public class FreeVideoHomeShelfView extends BaseShelfView {
  
  private int dp_14;
  private int dp_7;
  
  public FreeVideoHomeShelfView(HomeShelf                   homeShelf,
                                Activity                    activity,
                                DelegateAdapter delegateAdapter) {
    super(homeShelf, activity, delegateAdapter);
  }
  
  @Override
  public void init() {
    // Computed in init rather than in the constructor; both follow the activity's display density.
    dp_14 = DensityUtil.dip2px(mActivity, 14);
    dp_7 = DensityUtil.dip2px(mActivity, 7);
    
    BaseHomeSectionAdapter<HomeSectionFreeVideoBannerAdapter.HomeFreeVideoItemHolder> mContentAdapter =
            new HomeSectionFreeVideoBannerAdapter(mActivity, mHomeShelf.getItems(),
                    getContentHelper());
    mContentAdapters.add(mContentAdapter);
  }
  
  @Override
  protected BaseLayoutHelper getContentHelper() {
    // Built on first use and cached so the helper passed to the adapter is the one returned later.
    if (mContentHelper == null) {
      mContentHelper = new LinearLayoutHelper();
    }
    return mContentHelper;
  }
  
  @Override
  public void checkHeader() {
    mDelegateAdapter.addAdapter(new HomeSectionRecommentColumnHeaderAdapter(mActivity, mHomeShelf,
            mContentAdapters.get(0)));
  }
  
}
