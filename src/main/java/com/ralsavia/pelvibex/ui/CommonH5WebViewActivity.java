/*
 * Shows an H5 page whose title and URL come from the "title" and "url" intent extras, and reloads
 * that URL whenever a RefreshWebViewEvent arrives.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;

import com.ralsavia.pelvibex.event.RefreshWebViewEvent;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;

import org.greenrobot.eventbus.Subscribe;

public class CommonH5WebViewActivity extends BaseWebViewActivity {
    private String mTitle;
    private String mUrl;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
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
        // Dismissed after base teardown so the loading dialog does not outlive the activity.
        getLodingDialog().dismiss();
    }
}
