/*
 * Shows a column introduction in a web view, taking either a page address or a raw HTML string
 * through the fragment arguments. newInstance packs both values into the argument bundle, and
 * onCreate copies them into fields. initView reads those fields, so it relies on onCreate having
 * run first. It then configures the web view from the base fragment and loads whichever value is
 * present, with the address taking priority.
 */
package com.ralsavia.pelvibex.ui.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.base.BaseWebViewFragment;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.smtt.sdk.WebSettings;

public class ColumnIntroWebViewFragment extends BaseWebViewFragment {
    private String mHtmlStr;
    private String mHtmlUrl;

    /**
     * Both values are stored even when null or empty; initView decides later which one, if any, is
     * shown.
     */
    public static ColumnIntroWebViewFragment newInstance(String htmlUrl,String htlmStr){
        ColumnIntroWebViewFragment friendListFragment = new ColumnIntroWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("htmlUrl", htmlUrl);
        bundle.putSerializable("htmlStr", htlmStr);
        friendListFragment.setArguments(bundle);
        return friendListFragment;
    }
    @Override
    public int getContentId() {
        return R.layout.fragment_web_column_intro;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without arguments, both fields stay null and initView loads
        // nothing.
        if (getArguments() != null) {
            this.mHtmlStr = getArguments().getString("htmlStr");
            this.mHtmlUrl = getArguments().getString("htmlUrl");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
       setupToolbar(true,"");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        // The URL wins when both are given; for example, a non-empty htmlUrl plus htmlStr loads
        // only the URL. If both are null or empty, the web view stays blank.
        if(!TextUtils.isEmpty(mHtmlUrl)){
            loadUrl(mHtmlUrl);
        }else if (!TextUtils.isEmpty(mHtmlStr)){
            setContent(mHtmlStr);
        }

    }

    @Override
    public void callJSMethod(String Method) {
        // Runs a script in the current page by loading it as a javascript: URL, so Method "init()"
        // becomes "javascript:init()". This only works because initView enables JavaScript.
        mWebView.loadUrl(String.format("javascript:%s",Method));
    }

    @Override
    public void refreshPage() {
        LogUtil.d(TAG,"refreshPage");
        mWebView.reload();
    }

    private void setContent(String content){
        if(mWebView != null){
            // The null check skips loading if the web view has not been created yet. The null base
            // URL gives relative links in the content no site to resolve against.
            mWebView.loadDataWithBaseURL(null, content,
                    "text/html; charset=UTF-8", "UTF-8", null);//这种写法可以正确解码
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
}
