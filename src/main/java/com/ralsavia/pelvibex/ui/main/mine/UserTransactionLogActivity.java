/*
 * Shows the transaction history page in a web view under a fixed title. The page is loaded once in
 * initView and reloaded on every resume, including the first resume right after that load.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.os.Bundle;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;

public class UserTransactionLogActivity extends BaseWebViewActivity {
    @Override
    public int getContentId() {
        return R.layout.activiyt_my_common;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "交易记录");
        loadUrl(Urls.BUY_HISTORY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.reload();
    }
}
