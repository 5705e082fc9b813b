/*
 * Shows the splash layout for half a second, then opens the main screen through NavHelper. It then
 * finishes itself so back does not return here.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;
import android.os.Handler;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before leaving the splash.
     */
    private int splashTime = 500;

    @Override
    public int getContentId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        startSplashCountDown();
    }

    private void startSplashCountDown() {
        // The Handler is bound to the main thread's looper, so toMainPage runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainPage();
            }
        }, splashTime);
    }

    private void toMainPage() {
        NavHelper.toTVMainActivity(this);
        finish();
    }

}
