/*
 * Shows the exchange-code page in the base web view, reusing the coupon layout. initView loads
 * Urls.MY_COUPON_EXCHANGE and onResume reloads it on every resume. The toolbar's right button
 * calls the page's showCouponNoticeDialog() function. No script handler is registered in this
 * class.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.os.Bundle;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;

public class MyCouponExchangeActivity extends BaseWebViewActivity {


    @Override
    public int getContentId() {
        return R.layout.activiyt_my_coupon;
    }

    private String mUrl;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "兑换码");

        loadUrl(Urls.MY_COUPON_EXCHANGE);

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



}
