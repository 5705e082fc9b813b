/*
 * Section for the event shelf: the shelf's items are shown by one event-banner adapter in a linear
 * layout. An event header adapter, linked to that content adapter, always comes before it, because
 * the base class's header check is replaced by an unconditional add.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionEventBannerAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionEventHeaderAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;

/**
 * Description: 活动
 */
public class EventHomeShelfView extends BaseShelfView {
  
  public EventHomeShelfView(HomeShelf                   homeShelf,
                            Activity                    activity,
                            DelegateAdapter delegateAdapter) {
    super(homeShelf, activity, delegateAdapter);
  }
  
  @Override
  public void init() {
    BaseHomeSectionAdapter<HomeSectionEventBannerAdapter.HomeSectionBannerItemHolder> mContentAdapter =
            new HomeSectionEventBannerAdapter(mActivity, mHomeShelf.getItems(), getContentHelper());
    mContentAdapters.add(mContentAdapter);
  }
  
  @Override
  protected BaseLayoutHelper getContentHelper() {
    // Lazily created and cached, so the adapter built in init and any later caller use one helper.
    if (mContentHelper == null) {
      mContentHelper = new LinearLayoutHelper();
    }
    return mContentHelper;
  }
  
  @Override
  public void checkHeader() {
    mDelegateAdapter.addAdapter(new HomeSectionEventHeaderAdapter(mActivity, mHomeShelf,
            mContentAdapters.get(0)));
  }
}
