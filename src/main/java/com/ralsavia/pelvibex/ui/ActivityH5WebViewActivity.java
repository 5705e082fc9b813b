/*
 * Hosts an event page in a WebView and exposes a JavaScript bridge named "pelvibex" through which
 * the page controls sharing. The page either calls showShareRightBtn to store share data and
 * reveal the toolbar share button, or calls showShareView to decode an embedded image, save it
 * locally and open the share screen at once. Both paths write mWebH5ShareInfo, which the share
 * button later passes to the share screen. Back navigation walks the WebView history before
 * leaving, and a RefreshWebViewEvent reloads the URL from the launching intent.
 */
package com.ralsavia.pelvibex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.event.RefreshWebViewEvent;
import com.ralsavia.pelvibex.model.WebH5ShareInfo;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;
import com.ralsavia.pelvibex.util.FileUtil;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动页webView
 */
public class ActivityH5WebViewActivity extends BaseWebViewActivity {
    private String mTitle;
    private String mUrl;
    private ImageView mShareImageView;
    private WebH5ShareInfo mWebH5ShareInfo;
    private ActivityJsCommonHandler mActivityJsCommonHandler;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mShareImageView = (ImageView) findViewById(R.id.toolbar_web_share);
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // The bridge is registered before loadUrl so the first page load can already call into it,
        // and its methods reach this activity's fields through the inner-class reference.
        mActivityJsCommonHandler = new ActivityJsCommonHandler(this);
        mWebView.addJavascriptInterface(mActivityJsCommonHandler, "pelvibex");
        // An empty or missing "title" extra falls back to the toolbar's default title.
        if (!TextUtils.isEmpty(mTitle)) {
            setupToolbar(true, mTitle);
        } else {
            setupToolbar(true);
        }
        loadUrl(mUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mShareImageView.setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_web_share:
                // mWebH5ShareInfo stays null until the page has called one of the bridge methods,
                // and only showShareRightBtn makes this button visible.
                NavHelper.toH5ShareActivity(this,mWebH5ShareInfo);
                break;
            case R.id.toolbar_back:
                LogUtil.d("ActivityH5WebViewActivity", "toolbar_back");
                // Back steps through the page's own history first and finishes the activity only
                // when there is nothing left, while close leaves at once.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    NavHelper.finish(this);
                }
                break;
            case R.id.toolbar_close:
                NavHelper.finish(this);
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Reloads mUrl as received at creation, not whatever page the user has navigated to since.
     */
    @Subscribe
    public void onEvent(RefreshWebViewEvent event) {
        loadUrl(mUrl);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown so the loading dialog shown during page loads does not
        // outlive the window.
        getLodingDialog().dismiss();
    }

    /**
     * Returns null for null or empty input; otherwise the Gson mapping decides the result.
     */
    private WebH5ShareInfo parseShareInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.json2Bean(json, WebH5ShareInfo.class);
    }

    /**
     * Inner, not static, so bridge callbacks can read and write the activity's share state and
     * views.
     */
    class ActivityJsCommonHandler extends BaseWebViewActivity.JSCommonHandler {

        public ActivityJsCommonHandler(Activity activity) {
            super(activity);
        }
        @JavascriptInterface
        public void showShareRightBtn(final String json) {
            // Calls from JavaScript arrive on a WebView background thread, so input is screened
            // here and the view change is posted to the UI thread below.
            if(GsonUtils.isBadJson(json))return;
            LogUtil.d("JSCommonHandler","showShareRightBtn");
            LogUtil.d("JSCommonHandler",json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebH5ShareInfo =parseShareInfo(json);
                    mShareImageView.setVisibility(View.VISIBLE);
                }
            });
        }
        @JavascriptInterface
        public void showShareView(final String json) {
            if(GsonUtils.isBadJson(json))return;
            LogUtil.d("JSCommonHandler","showShareView");
            LogUtil.d("JSCommonHandler",json);
            // Parsing, hex decoding and the file write run on an io thread through subscribeOn,
            // and the result is delivered on the main thread through observeOn, whatever order
            // these two operators are written in.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    mWebH5ShareInfo = parseShareInfo(json);
                    String imgCode = mWebH5ShareInfo.getWeixin().getBigImgUrlToCode();
                    // An empty path means no embedded image was sent, so the share info is passed
                    // on unchanged.
                    String localPath = "";
                    if (!TextUtils.isEmpty((imgCode))) {
                        byte[] imgBytes = StringUtil.hexStringToByte(imgCode);
                        localPath = FileUtil.saveImgByBytes(ActivityH5WebViewActivity.this, imgBytes);
                    }
                    subscriber.onNext(localPath);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("JSCommonHandler", "showShareView error: " + String.valueOf(e));
                        }
                        @Override
                        public void onNext(String s) {
                            // The saved local path replaces the hex image data in all six channel
                            // entries, so the share screen receives a file path rather than raw
                            // bytes.
                            if (!TextUtils.isEmpty(s)) {
                                mWebH5ShareInfo.getLink().setBigImgUrlToCode(s);
                                mWebH5ShareInfo.getQq().setBigImgUrlToCode(s);
                                mWebH5ShareInfo.getQqspace().setBigImgUrlToCode(s);
                                mWebH5ShareInfo.getWeibo().setBigImgUrlToCode(s);
                                mWebH5ShareInfo.getWxpen().setBigImgUrlToCode(s);
                                mWebH5ShareInfo.getWeixin().setBigImgUrlToCode(s);
                            }
                            NavHelper.toH5ShareActivity(ActivityH5WebViewActivity.this, mWebH5ShareInfo);
                            onCompleted();
                        }
                    });

        }
    }

}
