/*
 * Shows the coupon page in the base web view and exposes a small script handler to it. initView
 * loads Urls.MY_COUPON and registers the handler. onResume reloads the page on every resume,
 * including the first one right after that load. The toolbar's right button calls the page's
 * showCouponNoticeDialog() function through callJSMethod.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;
import com.ralsavia.pelvibex.util.LogUtil;

public class MyCouponActivity extends BaseWebViewActivity {


    @Override
    public int getContentId() {
        return R.layout.activiyt_my_coupon;
    }

    private String mUrl;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "我的卡券");

        loadUrl(Urls.MY_COUPON);

        mCouponJsCommonHandler = new CouponJsCommonHandler(this);
        // Page script reaches this handler as the global "pelvibex"; only methods marked
        // @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(mCouponJsCommonHandler, "pelvibex");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.toolbar_right).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.reload();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.toolbar_right:
                callJSMethod("showCouponNoticeDialog()");
                break;
        }
    }

    // JS handler
    private CouponJsCommonHandler mCouponJsCommonHandler;
    /**
     * Adds toScanView to the inherited JSCommonHandler methods; here it only writes a debug log
     * and opens no screen.
     */
    class CouponJsCommonHandler extends JSCommonHandler {
        public CouponJsCommonHandler(Activity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void toScanView() {
            LogUtil.d("JSCommonHandler", "toScanView");
        }
    }

}
