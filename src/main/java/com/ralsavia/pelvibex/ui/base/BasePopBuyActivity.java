/*
 * Activity shown as a panel anchored to the bottom over the previous screen, used for a buy order
 * layout. initView sizes the window: full screen when popToTop is set, otherwise shorter by a 16:9
 * band at the top. It turns off dimming and closing on an outside touch. The toolbar back button
 * and a FinishPopBuyEvent both close it, and finish plays a slide-down exit.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.event.FinishPopBuyEvent;
import com.ralsavia.pelvibex.util.DeviceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePopBuyActivity extends BaseActivity {
    /**
     * Read in initView, so a subclass must set it before initView runs.
     */
    protected boolean popToTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_product_buy_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (popToTop) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            float nfrate = 0.5625f;//竖图比例
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is the display height minus width x 0.5625 minus the status bar; at 1080x1920
            // with a 60 px status bar, 1920 - 607 - 60 = 1253 px.
            lp.height = display.getHeight() - (int) (display.getWidth() * nfrate) - DeviceUtil.getStatusBarHeight(this);
        }
        lp.alpha = 1.0f;
        // A dim amount of 0 leaves the screen behind undimmed.
        lp.dimAmount = 0.0f;
        setFinishOnTouchOutside(false);//点击外面区域不会让 dialog 消失
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        View backView = findViewById(R.id.toolbar_back);
        // Checked because a layout may have no toolbar back view.
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    /**
     * Empty hook that runs before back handling, for subclasses to play a closing animation.
     */
    protected void closeAnim() {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled, and super.onClick is not called.
        if (v.getId() == R.id.toolbar_back) {
            onBackPressedSupport();
        }
    }

    @Override
    public void onBackPressedSupport() {
        closeAnim();
        super.onBackPressedSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishPopBuyEvent event) {
        this.finish();
        // The last overridePendingTransition call wins, so closing by event plays no animation
        // instead of the slide-out set in finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        //对应是出时的动画
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

}
