/*
 * Base fragment that inflates a page holding a WebView and a loading overlay, sets the WebView up
 * for script-driven pages, and exposes a shared JS handler to those pages as "pelvibex". The
 * overlay animates from each page start until that page finishes. initView assigns every field, so
 * it must run before loadUrl, and before the overlay can show or hide. onDestroy releases the
 * handler created there.
 */
package com.ralsavia.pelvibex.ui.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.JSCommonHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebView 基类，封装了webview的常用设置和加载动画
 */
public abstract class NewBaseWebViewFragment extends BaseFragment {

  private View loadingView;

  private ImageView mLoadingImageView;

  /**
   * Loaded once in initView and replayed on the same ImageView at every page start.
   */
  private Animation loadingAnim;

  /**
   * Protected so subclasses can register extra JS objects or load pages once initView has assigned
   * it.
   */
  protected WebView mWebView;

  /**
   * Created in initView before the WebViewClient is set, because onPageStarted writes each URL
   * into it.
   */
  private JSCommonHandler mJSCommonHandler;

  @Override
  public int getContentId() {
    return R.layout.fragment_web_common;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // init Animation
    loadingView = rootView.findViewById(R.id.layout_loading);
    mLoadingImageView = (ImageView) rootView.findViewById(R.id.lv_loading);
    loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);

    mWebView = (WebView) rootView.findViewById(R.id.web);

    WebSettings webseting = mWebView.getSettings();
    webseting.setDomStorageEnabled(true);
    webseting.setAppCacheMaxSize(8 * 1024 * 1024);
    webseting.setAllowFileAccess(true);
    webseting.setAppCacheEnabled(false);
    webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webseting.setJavaScriptEnabled(true);
    // 水平不显示滚动条
    mWebView.setHorizontalScrollBarEnabled(false);
    // 垂直不显示滚动条
    mWebView.setVerticalScrollBarEnabled(false);
    // js交互组件
    mJSCommonHandler = new JSCommonHandler(getActivity());
    // Pages reach this object as window.pelvibex, so the JS side must use exactly this name.
    mWebView.addJavascriptInterface(mJSCommonHandler, "pelvibex");

    webseting.setUseWideViewPort(true);
    webseting.setLoadWithOverviewMode(true);
    webseting.setJavaScriptCanOpenWindowsAutomatically(true);
    // "图片加载为自动"
    webseting.setLoadsImagesAutomatically(true);

    mWebView.setWebChromeClient(new WebChromeClient() {
    });
    // The overlay shows at each page start and hides at each page finish, so its visibility
    // follows the last navigation event.
    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Records the URL before the overlay appears, so the handler always holds the address of
        // the page now loading.
        mJSCommonHandler.setPageUrl(url);
        showLoading();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissLoading();
      }
    });

  }

  /**
   * mWebView stays null until initView runs, so calling this earlier throws a
   * NullPointerException.
   */
  public void loadUrl(String url) {
    mWebView.loadUrl(url);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Depends on initView having created the handler; a fragment whose view was never built would
    // fail here.
    mJSCommonHandler.destory();
  }

  @Override public void showLoading() {
    // loadingView is null before initView, so both overlay methods do nothing until then.
    if (loadingView != null) {

      // The animation starts on the icon before the overlay becomes visible, so it never shows
      // still.
      mLoadingImageView.startAnimation(loadingAnim);
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void dismissLoading() {
    if (loadingView != null) {

      // Hides the overlay first, then stops the animation so it does not keep running on a view
      // that is gone.
      loadingView.setVisibility(View.GONE);
      mLoadingImageView.clearAnimation();
    }
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
  }
}
