/*
 * Builds one home-page section by turning a HomeShelf into vlayout adapters and appending them to
 * a shared DelegateAdapter. Subclasses fill mContentAdapters in init() and supply the layout
 * helper for their content. create() then adds an optional header adapter and after it the content
 * adapters, so each header is tied to its section's first content adapter and placed before it.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.app.Activity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.HomeSectionHeaderAdapter;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.DensityUtil;

import java.util.ArrayList;

public abstract class BaseShelfView {
  protected DelegateAdapter     mDelegateAdapter;
  protected Activity           mActivity;
  protected HomeShelf mHomeShelf;
  
  protected BaseLayoutHelper                    mContentHelper;
  /**
   * Filled by init(); checkBody appends these to the DelegateAdapter in list order.
   */
  protected ArrayList<BaseHomeSectionAdapter> mContentAdapters = new ArrayList<>();
  protected SingleLayoutHelper                 moreSingleLayoutHelper;
  protected int                                dp_10;
  
  public BaseShelfView(HomeShelf homeShelf,Activity activity, DelegateAdapter delegateAdapter) {
    mHomeShelf = homeShelf;
    mActivity = activity;
    mDelegateAdapter = delegateAdapter;
  
    moreSingleLayoutHelper = new SingleLayoutHelper();
    // Pixel size of 10dp at the activity's display density, computed once per view.
    dp_10 = DensityUtil.dip2px(activity, 10);
  }
  
  /**
   * Order matters: checkHeader and checkBody read mContentAdapters, which stays empty until init
   * runs, and adding the header first places it ahead of the content in the DelegateAdapter.
   */
  public void create() {
    init();
    checkHeader();
    checkBody();
  }
  
  public boolean isHasHeader() {
    return mHomeShelf.isHaveHeader();
  }
  
  public abstract void init();
  
  protected abstract BaseLayoutHelper getContentHelper();
  
  public void checkBody() {
    for (BaseHomeSectionAdapter mAdapter : mContentAdapters) {
      mDelegateAdapter.addAdapter(mAdapter);
    }
  }
  
  public void checkHeader() {
    // A header is added only when the shelf asks for one and init produced at least one adapter,
    // because the header is built from the first content adapter.
    if (isHasHeader() && CollectionUtils.isNotEmpty(mContentAdapters)) {
      mDelegateAdapter.addAdapter(new HomeSectionHeaderAdapter(mActivity, mHomeShelf, mContentAdapters.get(0)));
    }
  }
}
