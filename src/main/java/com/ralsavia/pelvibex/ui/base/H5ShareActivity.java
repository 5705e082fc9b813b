/*
 * Bottom share panel that takes a WebH5ShareInfo from the launching intent's "shareInfo" extra.
 * initView sizes the window to the display width and pins it to the bottom over a half-dimmed
 * background; setupListeners routes each platform button to onClick, which checks that the target
 * app is installed and hands the matching ShareBean to ShareManager. ShareManager reports through
 * OnShareListener, and both success and cancel finish with RESULT_OK. onActivityResult forwards
 * results to UMShareAPI so it can process returns from the platform apps.
 */
package com.ralsavia.pelvibex.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.manager.ShareManager;
import com.ralsavia.pelvibex.model.ShareInfo;
import com.ralsavia.pelvibex.model.WebH5ShareInfo;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class H5ShareActivity extends BaseActivity implements ShareManager.OnShareListener{

    private View mCloseView;
    private ShareManager mShareManager;
    /**
     * Set in initView and replaced by onNewIntent when this instance is reused; onClick reads the
     * bean for the tapped platform from it.
     */
    private WebH5ShareInfo mShareInfo;

    @Override
    public int getContentId() {
        return R.layout.bottom_share;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        WindowManager windowManager = getWindowManager();
        getWindow().setWindowAnimations(R.style.BookShareBottomBarAnim);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Height wraps the panel's content while the width spans the whole display.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (display.getWidth() * 1.0); // 宽度为屏幕的1.0
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        mShareManager = new ShareManager(this);
        mCloseView = findViewById(R.id.img_share_close);
        // The extra must hold a WebH5ShareInfo; any other Serializable makes this cast throw
        // ClassCastException.
        mShareInfo = (WebH5ShareInfo) getIntent().getSerializableExtra("shareInfo");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent, so the share data is refreshed from the new
        // one here for later clicks.
        mShareInfo = (WebH5ShareInfo) intent.getSerializableExtra("shareInfo");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mCloseView.setOnClickListener(this);
        findViewById(R.id.text_share_weibo).setOnClickListener(this);
        findViewById(R.id.text_share_qzone).setOnClickListener(this);
        findViewById(R.id.text_share_qq).setOnClickListener(this);
        findViewById(R.id.text_share_weixin).setOnClickListener(this);
        findViewById(R.id.text_share_wechat).setOnClickListener(this);
        findViewById(R.id.text_share_link).setOnClickListener(this);
        mShareManager.setOnShareListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a loading indicator left by share(), for example when the user comes back from
        // another app.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_share_weibo:
                // Each platform button first checks that the platform's app is installed; if not,
                // a toast is shown and nothing is shared.
                boolean isInstallWeibo = UMShareAPI.get(H5ShareActivity.this).isInstall(H5ShareActivity.this, SHARE_MEDIA.SINA);
                if (isInstallWeibo){
                    share(SHARE_MEDIA.SINA,mShareInfo.getWeibo());
                }else{
                    ToastUtil.show("您还未安装微博");
                }
                break;

            case R.id.text_share_qzone:
                // The QZONE button is gated on the QQ app being installed, the same check the QQ
                // button uses.
                boolean isInstallQZone = UMShareAPI.get(H5ShareActivity.this).isInstall(H5ShareActivity.this, SHARE_MEDIA.QQ);
                if (isInstallQZone){
                    share(SHARE_MEDIA.QZONE,mShareInfo.getQqspace());
                }else{
                    ToastUtil.show("您还未安装QQ");
                }
                break;

            case R.id.text_share_qq:
                boolean isInstallQQ = UMShareAPI.get(H5ShareActivity.this).isInstall(H5ShareActivity.this, SHARE_MEDIA.QQ);
                if (isInstallQQ){
                    share(SHARE_MEDIA.QQ,mShareInfo.getQq());
                }else{
                    ToastUtil.show("您还未安装QQ");
                }

                break;

            case R.id.text_share_weixin:
                boolean isInstallWeiXin = UMShareAPI.get(H5ShareActivity.this).isInstall(H5ShareActivity.this, SHARE_MEDIA.WEIXIN);
                if (isInstallWeiXin){
                    share(SHARE_MEDIA.WEIXIN,mShareInfo.getWeixin());
                }else{
                    ToastUtil.show("您还未安装微信");
                }
                break;

            case R.id.text_share_wechat:

                // Timeline sharing is checked against WEIXIN_CIRCLE and uses the wxpen bean.
                boolean isInstallWeChat = UMShareAPI.get(H5ShareActivity.this).isInstall(H5ShareActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (isInstallWeChat){
                    share(SHARE_MEDIA.WEIXIN_CIRCLE,mShareInfo.getWxpen());
                }else{
                    ToastUtil.show("您还未安装微信");
                }
                break;

            case R.id.text_share_link:
                // The link entry passes a null platform, so no install check is made and share()
                // shows no loading indicator.
                share(null,mShareInfo.getLink());
                break;

            case R.id.img_share_close:
                finish();
                // Applies the slide animation to the closing transition.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same animation pair is set in onPause and onDestroy as well as on the close button.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void share(SHARE_MEDIA platform, ShareInfo.ShareBean shareBean){
        // A missing bean for the chosen platform turns the tap into a no-op.
        if (shareBean == null) return;
        if (platform != null){
            // Loading is shown only for real platforms and is cleared in onResume.
            showLoading();
        }
        mShareManager.handleShareInfo(platform,shareBean);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives results from the platform apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShareSuccess() {
        // 通知上一个Activity 分享成功了
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShareCancel() {
        // Cancel sets the same RESULT_OK as success before finishing.
        setResult(RESULT_OK);
        finish();
    }
}
