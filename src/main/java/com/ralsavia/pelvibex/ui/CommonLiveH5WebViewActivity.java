/*
 * Variant of the common H5 page for a live broadcast, using its own layout and a WebView with
 * scroll bars and scroll-container behaviour turned off; the title, URL and refresh-on-event
 * handling match the common page.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.event.RefreshWebViewEvent;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播中H5页面
 */
public class CommonLiveH5WebViewActivity extends BaseWebViewActivity {
    private String mTitle;
    private String mUrl;

    @Override
    public int getContentId() {
        return R.layout.activiyt_live_web_common;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // With setScrollContainer(false) the WebView is not counted as a scroll container when the
        // window resizes for the soft keyboard.
        mWebView.setScrollContainer(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        setupToolbar(true,mTitle);
        loadUrl(mUrl);
    }

    @Subscribe
    public void onEvent(RefreshWebViewEvent event) {
        loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLodingDialog().dismiss();
    }
}
