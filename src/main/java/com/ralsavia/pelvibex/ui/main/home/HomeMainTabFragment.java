/*
 * Home tab fragment that loads the home page and drives its toolbar. On the first load it renders
 * a cached copy of the home page at once, then always asks the server and renders the answer
 * through the same success path. A scroll listener switches the toolbar between a left title and a
 * centred title with a search icon, and shows a divider line once the list leaves the top.
 * Failures show the error layout only when nothing is on screen yet.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.architecture.room.Entity.VideoProgress;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.manager.CacheManager;
import com.ralsavia.pelvibex.model.HomeShelfResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseXLayoutFragment;
import com.ralsavia.pelvibex.ui.view.LastVideoTipsView;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.GsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class HomeMainTabFragment extends BaseXLayoutFragment {
  
  private View toolbarSearchImageView;
  private View toolbarLeftTitleView;
  private View toolbarCenterTitleView;
  private View                      toolbarLineView;
  private LastVideoTipsView         mVideoTipsView;
  //只加载一次缓存
  private boolean mInitCache = false;
  private boolean isPlayerVisible;
  
  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    setHomePage(true);
    super.initView(savedInstanceState);
    mVideoTipsView = rootView.findViewById(R.id.view_video_tips);
    toolbarLeftTitleView = rootView.findViewById(R.id.toolbar_title_left);
    toolbarSearchImageView = rootView.findViewById(R.id.img_toolbar_search);
    toolbarCenterTitleView = rootView.findViewById(R.id.toolbar_title_center);
    // With this fragment as the lifecycle owner, each change to the last-watched video is pushed
    // into the tips view.
    ConfigUtil.getLastVideo().observe(this, new Observer<VideoProgress>() {
      @Override
      public void onChanged(@Nullable VideoProgress videoProgress) {
        mVideoTipsView.setData(videoProgress);
      }
    });
    toolbarLineView = rootView.findViewById(R.id.line_toolbar);
    // Tapping the error view shows the success layout again, then reloads as a refresh (type 2).
    mStatusLayoutManager = getStatusLayoutManager(mSwipeRefreshLayout, new OnStatusChildClickListener() {
      @Override
      public void onEmptyChildClick(View view) {
      
      }
      
      @Override
      public void onErrorChildClick(View view) {
        mStatusLayoutManager.showSuccessLayout();
        getHomePage(2);
      }
      
      @Override
      public void onCustomerChildClick(View view) {
      
      }
    });
  }
  
  public static HomeMainTabFragment newInstance(String name) {
    HomeMainTabFragment fragment = new HomeMainTabFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public int getContentId() {
    return R.layout.fragment_main_tab_home;
  }
  
  @Override
  protected void setupListeners() {
    super.setupListeners();
    rootView.findViewById(R.id.img_toolbar_history).setOnClickListener(this);
    rootView.findViewById(R.id.img_toolbar_download).setOnClickListener(this);
    rootView.findViewById(R.id.img_toolbar_search).setOnClickListener(this);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The checks run in order, so being at the top wins over any direction. At the very bottom
        // the up and down callbacks are skipped.
        if (!recyclerView.canScrollVertically(-1)) {
          onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
          onScrolledToBottom();
        } else if (dy < 0) {
          onScrolledUp();
        } else if (dy > 0) {
          onScrolledDown();
        }
        // Past position 0 the centred title and search icon replace the left title. For example, a
        // first visible position of 3 shows the centred pair, while position 0 brings back the
        // left title.
        if (mVirtualLayoutManager.findFirstVisibleItemPosition() > 0) {
          toolbarCenterTitleView.setVisibility(View.VISIBLE);
          toolbarSearchImageView.setVisibility(View.VISIBLE);
          toolbarLeftTitleView.setVisibility(View.GONE);
        } else {
          toolbarCenterTitleView.setVisibility(View.GONE);
          toolbarSearchImageView.setVisibility(View.GONE);
          toolbarLeftTitleView.setVisibility(View.VISIBLE);
        }
      }
      
      public void onScrolledUp() {
      
      }
      
      public void onScrolledDown() {
        // The divider under the toolbar appears once the user scrolls down. onScrolledToTop hides
        // it again.
        if (toolbarLineView.getVisibility() == View.GONE) {
          toolbarLineView.setVisibility(View.VISIBLE);
        }
      }
      
      public void onScrolledToTop() {
        if (toolbarLineView.getVisibility() == View.VISIBLE) {
          toolbarLineView.setVisibility(View.GONE);
        }
      }
      
      public void onScrolledToBottom() {
      
      }
    });
  }
  
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      
      case R.id.img_toolbar_download:
        NavHelper.toDownloadListActivity(getActivity());
        break;
      case R.id.img_toolbar_history:
        // Watch history needs a logged-in user. Otherwise a login dialog opens and no navigation
        // happens.
        if (!UserDAO.isLogin()) {
          showLoginDialog();
          return;
        }
        NavHelper.toMyWatchHistoryActivity(getActivity());
        break;
      case R.id.img_toolbar_search:
        NavHelper.toSearchMainActivity(getActivity());
        break;
    }
  }
  
  @Override
  public void getListData() {
    getHomePage(1);
  }
  
  @Override
  public void getRefreshData() {
    getHomePage(2);
  }
  
  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    // The tips view is assigned only in initView, hence the null check before hiding it.
    if (mVideoTipsView != null) {
      mVideoTipsView.hide();
    }
  }
  
  /**
   * Loads the current page. The cached copy is only read for page 1, and only once per fragment
   * thanks to mInitCache. The network request is made in every case, so a cached render is
   * followed by the fresh result.
   */
  private void getHomePage(final int type) {
    onGetPageDataStart();
    if (pageNum == 1 && !mInitCache) {
      String cacheKey = "indexPage";
      if (!TextUtils.isEmpty(cacheKey)) {
        String json = CacheManager.get(cacheKey);
        // Missing or malformed cached JSON skips the instant render. The screen then waits for the
        // network.
        if (GsonUtils.isGoodJson(json)) {
          HomeShelfResult mResult = GsonUtils.json2Bean(json, HomeShelfResult.class);
          onGetHomePageDataSuccess(mResult, type);
          mInitCache = true;
          // the cached page is page 1: the server is asked for page 1 again
          pageNum = 1;
        }
      }
    }
    // The request runs on the io scheduler and results are delivered on the main thread, where the
    // views are updated.
    Api.getHomePage(pageNum).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CommonSubscriber(getActivity(), pageNum == 1 ? "indexPage" : null, false, true, new BaseApiListener<DataResult<HomeShelfResult>>() {
              @Override
              public void onApiSuccess(DataResult<HomeShelfResult> response) {
                onGetHomePageDataSuccess(response.getValue(), type);
                onGetPageDataSuccess();
              }
              
              @Override
              public void onApiFailed(ApiException e) {
                onGetHomePageDataFailed(type);
                // If something is already shown, for example a cached page rendered moments
                // earlier, a failed request keeps the content. Only an empty adapter switches to
                // the error layout.
                if (delegateAdapter != null && delegateAdapter.getItemCount() > 0) {
                  mStatusLayoutManager.showSuccessLayout();
                } else {
                  mStatusLayoutManager.showErrorLayout();
                }
              }
            }));
  }
  
  /**
   * Callbacks named after the four scroll states the list's scroll listener tells apart.
   */
  public interface OnScrollListener {
    void onScrolledUp();
    
    void onScrolledDown();
    
    void onScrolledToTop();
    
    void onScrolledToBottom();
  }
}
