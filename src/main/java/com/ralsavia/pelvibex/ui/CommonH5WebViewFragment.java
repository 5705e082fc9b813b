/*
 * Fragment form of the common H5 page: newInstance packs title and URL into the arguments,
 * onCreate copies them into fields, and initView uses them to set the toolbar and load the page.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralsavia.pelvibex.ui.base.BaseWebViewFragment;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.utils.LogUtil;

public class CommonH5WebViewFragment extends BaseWebViewFragment{

    private String mTitle;
    private String mUrl;
    public static CommonH5WebViewFragment newInstance(String title,String url) {
        CommonH5WebViewFragment fragment = new CommonH5WebViewFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        Logger.d("url="+url);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mTitle = getArguments().getString("title");
        this.mUrl = getArguments().getString("url");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true,mTitle);
        loadUrl(mUrl);
    }

    @Override
    public void callJSMethod(String methodName) {
        // Runs script by loading a javascript: URL, so "refresh()" becomes "javascript:refresh()";
        // the argument must be a complete call expression, not just a name.
        mWebView.loadUrl(String.format("javascript:%s",methodName));
    }

    @Override
    public void refreshPage() {
        LogUtil.d(TAG, "refreshPage");
        // Ignores calls that arrive before the view is built or after it is gone.
        if(mWebView == null) return;
        mWebView.reload();
    }
}
