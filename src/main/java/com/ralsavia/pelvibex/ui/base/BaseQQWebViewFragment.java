/*
 * Base fragment hosting a web view that runs JavaScript and exposes a JSCommonHandler to page
 * scripts. initView sets up DOM storage, file access, a wide viewport and automatic image loading,
 * and turns off scroll bars and the app cache. Each page start gives the handler the page URL and
 * shows a spinning loading overlay, which page finish hides. Subclasses call loadUrl, and
 * onDestroy tears down the web view and then the handler.
 */
package com.ralsavia.pelvibex.ui.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.JSCommonHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public abstract class BaseQQWebViewFragment extends BaseFragment {

    /**
     * Set in initView and set to null once destroy succeeds, so loadUrl after that point has no
     * view to use.
     */
    protected WebView mWebView;
    private JSCommonHandler mJSCommonHandler;
    private View loadingView;
    private ImageView mLoadingImageView;
    private Animation loadingAnim;


    @Override
    public int getContentId() {
        return R.layout.fragment_qq_web_common;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = rootView.findViewById(R.id.layout_loading);
        mLoadingImageView = (ImageView) rootView.findViewById(R.id.lv_loading);
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);

        mWebView = (WebView) rootView.findViewById(R.id.web);
        WebSettings webseting = mWebView.getSettings();
        webseting.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8388608 bytes.
        webseting.setAppCacheMaxSize(1024 * 1024 * 8);
        webseting.setAllowFileAccess(true);
        webseting.setAppCacheEnabled(false);
        webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webseting.setJavaScriptEnabled(true);
        //隐藏滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        //设置JS
        mJSCommonHandler = new JSCommonHandler(getActivity());
        // Page scripts reach the handler's exposed methods through the global name pelvibex.
        mWebView.addJavascriptInterface(mJSCommonHandler, "pelvibex");
        // The page is laid out at its declared viewport width and zoomed out to fit the screen.
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true); //全屏显示
        webseting.setJavaScriptCanOpenWindowsAutomatically(true);//允许JavaScript自动打开多个窗口
        webseting.setLoadsImagesAutomatically(true);// 支持自动加载图片
        //设置android界面
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setWebViewClient(new WebViewClient() {
            //设置h5界面
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The handler is given the URL of each page as it starts loading.
                mJSCommonHandler.setPageUrl(s);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                dismissLoading();
            }
        });
    }

    public void loadUrl(String loadUrl) {
        mWebView.loadUrl(loadUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed before the handler.
        this.destroy();
        mJSCommonHandler.destory();
    }

    public void destroy() {
        if (mWebView != null) {
            // 先从父布局移除，再销毁
            ViewParent parent = mWebView.getParent();

            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            // Loading stops and JavaScript is disabled before history and child views are cleared.
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);

            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            // Any Throwable from onPause or destroy is ignored; mWebView is then left set, so a
            // later destroy() call tries again.
            try {
                mWebView.onPause();
                mWebView.destroy();
                mWebView = null;
                System.gc();

            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void showLoading() {
        // Only loadingView is checked; mLoadingImageView is expected to be found along with it.
        if (loadingView != null) {
            mLoadingImageView.startAnimation(loadingAnim);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            mLoadingImageView.clearAnimation();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }
}
