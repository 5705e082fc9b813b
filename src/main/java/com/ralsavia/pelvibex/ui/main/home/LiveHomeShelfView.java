/*
 * Home-page section for live items. init splits the shelf's items into a banner part and a list
 * part and creates up to two content adapters. checkHeader then adds a live header tied to
 * whichever adapter ended up first. The banner adapter exists only when some item qualifies for
 * it, while the list adapter is added even when its list is empty.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionLiveAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionLiveBannerAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionLiveHeaderAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;

import java.util.ArrayList;

/**
 * Description: 首页直播布局
 */
public class LiveHomeShelfView extends BaseShelfView {
  
  public LiveHomeShelfView(HomeShelf                   homeShelf,
                           Activity                    activity,
                           DelegateAdapter delegateAdapter) {
    super(homeShelf, activity, delegateAdapter);
  }
  
  /**
   * Splits the items by live status: status 1 goes to a banner adapter, and every other status
   * goes to the normal list. The list adapter gets the shared linear helper; the banner adapter
   * gets its own linear helper.
   */
  @Override
  public void init() {
    ArrayList<HomeShelf.ItemsBean> bannerlLiveList = new ArrayList<>();
    ArrayList<HomeShelf.ItemsBean> normalLiveList = new ArrayList<>();
    for (HomeShelf.ItemsBean itemsBean : mHomeShelf.getItems()) {
      if (itemsBean.getLiveStatus() == 1) {
        bannerlLiveList.add(itemsBean);
      } else {
        normalLiveList.add(itemsBean);
      }
    }
    // Skipping an empty banner list means the list adapter becomes element 0. For example,
    // statuses [1, 0, 2] give a banner of one item and a list of two, while [0, 2] give only the
    // list adapter.
    if (CollectionUtils.isNotEmpty(bannerlLiveList)) {
      BaseHomeSectionAdapter<HomeSectionLiveBannerAdapter.HomeSectionBannerItemHolder> mBannerAdapter =
              new HomeSectionLiveBannerAdapter(mActivity, bannerlLiveList, new LinearLayoutHelper());
      mContentAdapters.add(mBannerAdapter);
    }
    // Added after the banner adapter, so checkBody places the list below the banner.
    BaseHomeSectionAdapter<HomeSectionLiveAdapter.HomeLiveItemHolder> mContentAdapter =
            new HomeSectionLiveAdapter(mActivity, normalLiveList, getContentHelper());
    mContentAdapters.add(mContentAdapter);
  }
  
  @Override
  protected BaseLayoutHelper getContentHelper() {
    // Lazily created and cached. The list adapter uses this shared helper, while the banner
    // adapter has its own.
    if (mContentHelper == null) {
      mContentHelper = new LinearLayoutHelper();
    }
    return mContentHelper;
  }
  
  @Override
  public void checkHeader() {
    mDelegateAdapter.addAdapter(new HomeSectionLiveHeaderAdapter(mActivity, mHomeShelf,
            mContentAdapters.get(0)));
  }
}
