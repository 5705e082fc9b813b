/*
 * Shows a login page in a web view by loading Urls.WX_LOGIN, presented as a popup that slides in
 * from the bottom, using a custom window animation and a matching transition when it closes.
 */
package com.ralsavia.pelvibex.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;

public class LoginPopActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Applies the window animation style and then sets the window to full opacity.
        this.getWindow().setWindowAnimations(R.style.BookShareBottomBarAnim);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


        // Turns off scroll-container behaviour for the web view before the login URL is loaded.
        mWebView.setScrollContainer(false);
        loadUrl(Urls.WX_LOGIN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the DPAD down key so the web view never receives it; every other key falls
        // through to the base handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) { //屏蔽方向键下
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_login_pop;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the closing transition uses push_bottom_in for the
        // entering screen and no exit animation.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

}
