/*
 * Bottom-sheet share dialog that reads share parameters from the launching intent and shows
 * platform buttons for the share mode. Each button goes to ShareManager with a channel code: 1 QQ,
 * 2 WeChat, 3 Weibo, 4 WeChat moments, 5 QZone, 6 copy link. For native platforms it first checks
 * through UMShareAPI that the app is installed. ShareManager reports success or cancel back
 * through the listener, and both close the dialog with RESULT_OK. Platform results reach
 * onActivityResult and are passed on to UMShareAPI so the share SDK can finish its flow.
 */
package com.ralsavia.pelvibex.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.event.OnShareAppUserClickEvent;
import com.ralsavia.pelvibex.manager.ShareManager;
import com.ralsavia.pelvibex.model.ShareInfo;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用弹窗分享界面
 */
public class ShareActivity extends BaseActivity
    implements ShareManager.OnShareListener {

  private ShareInfo mShareInfo;

  private View mCloseView;

  protected ShareManager mShareManager;

  /**
   * Read from the "shareContent" extra, 0 when absent, and passed unchanged to ShareManager.
   */
  private int mShareContent;

  private int mId;

  /**
   * Share mode from the "type" extra. It decides which buttons show and is always the first
   * argument to ShareManager.share.
   */
  private int type = TYPE_NORMAL;

  /**
   * Read from the "advice" extra and may be null. The copy-link channel never sends it.
   */
  private String mWords;

  public static final int TYPE_NORMAL = 1;//普通分享

  public static final int TYPE_PRESENT = 2;//赠送主播

  public static final int TYPE_DONATE = 3;//打赏分享

  private int mShareType;

  @Override public int getContentId() {
    return R.layout.bottom_share;
  }

  @Override public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // Sizes and positions the window before any views are looked up.
    initWindow();
    mCloseView = findViewById(R.id.img_share_close);
    mShareContent = getIntent().getIntExtra("shareContent", 0);
    mId = getIntent().getIntExtra("id", 0);
    type = getIntent().getIntExtra("type", TYPE_NORMAL);
    mWords = getIntent().getStringExtra("advice");
    setShareView(type);
    // The listener is set right away, so success or cancel from ShareManager always returns to
    // onShareSuccess or onShareCancel here.
    mShareManager = new ShareManager(this);
    mShareManager.setOnShareListener(this);
  }

  /**
   * Full display width (multiplier 1.0), wrapped height, 0.5 dim behind, bottom gravity: the
   * activity shows as a sheet rising over a dimmed previous screen.
   */
  protected void initWindow(){
    WindowManager m = getWindowManager();
    getWindow().setWindowAnimations(R.style.BookShareBottomBarAnim);
    Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
    WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕
    p.alpha = 1.0f; // 设置本身透明度
    p.dimAmount = 0.5f; // 设置黑暗度
    getWindow().setAttributes(p); // 设置生效
    getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent comes first so the getIntent calls below read the new extras. The existing
    // ShareManager is kept.
    setIntent(intent);
    mShareContent = getIntent().getIntExtra("shareContent", 0);
    mId = getIntent().getIntExtra("id", 0);
    type = getIntent().getIntExtra("type", TYPE_NORMAL);
    mWords = getIntent().getStringExtra("advice");
    setShareView(type);
  }

  @Override protected void onResume() {
    super.onResume();
    // share() shows loading while a platform app is in front, and this clears it when the user
    // comes back, whatever the outcome.
    dismissLoading();
  }

  @Override protected void setupListeners() {
    super.setupListeners();
    if (mCloseView != null) {
      mCloseView.setOnClickListener(this);
    }
    // viewOnClick skips ids missing from the layout, so a layout may leave out any platform
    // button.
    viewOnClick(R.id.text_share_weibo);
    viewOnClick(R.id.text_share_qzone);
    viewOnClick(R.id.text_share_qq);
    viewOnClick(R.id.text_share_weixin);
    viewOnClick(R.id.text_share_wechat);
    viewOnClick(R.id.text_share_link);
    viewOnClick(R.id.text_share_app);
  }

  private void viewOnClick(int viewId) {
    View view = findViewById(viewId);
    if (view != null) {
      view.setOnClickListener(this);
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.img_share_close:
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        break;
      case R.id.text_share_weixin:
        boolean isInstallWeiXin = UMShareAPI.get(this).isInstall(this,
            SHARE_MEDIA.WEIXIN);
        if (isInstallWeiXin) {
          // Channel code 2 is WeChat. Example: in TYPE_PRESENT mode this ends up calling
          // ShareManager.share(2, WEIXIN, 2, content, id, words).
          share(SHARE_MEDIA.WEIXIN, 2,
              mShareContent, mId, mWords);
        } else {
          ToastUtil.show("您还未安装微信");
        }
        break;
      case R.id.text_share_wechat:
        boolean isInstallWeChat = UMShareAPI.get(this).isInstall(this,
            SHARE_MEDIA.WEIXIN_CIRCLE);
        if (isInstallWeChat) {
          share(SHARE_MEDIA.WEIXIN_CIRCLE, 4,
              mShareContent, mId, mWords);
        } else {
          ToastUtil.show("您还未安装微信");
        }
        break;
      case R.id.text_share_weibo:
        boolean isInstallWeibo =
            UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA);
        if (isInstallWeibo) {
          share(SHARE_MEDIA.SINA, 3,
              mShareContent, mId, mWords);
        } else {
          ToastUtil.show("您还未安装微博");
        }
        break;
      case R.id.text_share_qq:
        boolean isInstallQQ =
            UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);
        if (isInstallQQ) {
          share(SHARE_MEDIA.QQ, 1,
              mShareContent, mId, mWords);

        } else {
          ToastUtil.show("您还未安装QQ");
        }

        break;
      case R.id.text_share_qzone:
        // QZone availability is judged by whether QQ is installed, while the share itself goes to
        // QZONE with code 5.
        boolean isInstallQZone =
            UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);
        if (isInstallQZone) {
          share(SHARE_MEDIA.QZONE, 5,
              mShareContent, mId, mWords);
        } else {
          ToastUtil.show("您还未安装QQ");
        }
        break;
      case R.id.text_share_link:
        // Copy link needs no app, so there is no install check. It passes a null platform and null
        // words, and share() shows no loading for code 6.
        share(null, 6, mShareContent, mId, null);
        break;
      case R.id.text_share_app:
        // Sharing inside the app is left to whoever subscribes to this event. The dialog just
        // closes without calling ShareManager.
        EventBus.getDefault().post(new OnShareAppUserClickEvent());
        finish();
        break;
    }
  }

  @Override public void onBackPressedSupport() {
    super.onBackPressedSupport();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    // Clears ShareManager's static state when the dialog is destroyed.
    ShareManager.clear();
  }

  @Override protected void onPause() {
    super.onPause();
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
  }

  protected void share(SHARE_MEDIA platform, int shareType, int liveShareContent, int id,
      String words) {
    //type:分享类型 TYPE_NORMAL / TYPE_PRESENT / TYPE_DONATE；shareType:分享渠道，6 为复制链接
    if (shareType != 6) {
      showLoading();
    }
    // The mode comes from the activity field, not from a parameter, so onNewIntent changes affect
    // later shares.
    mShareManager.share(type, platform, shareType, liveShareContent, id, words);
  }

  /**
   * 页面点击统计（分享）
   */
  private void mobClickInfo(int shareType, String shareTitle) {
    // An unknown shareType leaves the event name empty, and it is still sent.
    String shareFlag = "";
    switch (shareType) {
      case 1:
        shareFlag = "share_qq";
        break;
      case 2:
        shareFlag = "share_weixin";
        break;
      case 3:
        shareFlag = "share_weibo";
        break;
      case 4:
        shareFlag = "share_weichat";
        break;
      case 5:
        shareFlag = "share_qzone";
        break;
      case 6:
        shareFlag = "share_link";
        break;
    }
    MobclickAgentWrapper.onEvent(this, shareFlag, shareTitle);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without this, the share SDK would never receive results from the QQ or Weibo screens it
    // opened.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  protected void setShareView(int type) {
    // TYPE_NORMAL shows copy link and hides share-in-app, and TYPE_PRESENT does the reverse.
    // TYPE_DONATE and other values leave the layout defaults. Both ids must exist in the layout,
    // because the lookups are not null-checked.
    if (type == TYPE_NORMAL) {
      findViewById(R.id.text_share_app).setVisibility(View.GONE);
      findViewById(R.id.text_share_link).setVisibility(View.VISIBLE);
    } else if (type == TYPE_PRESENT) {
      findViewById(R.id.text_share_app).setVisibility(View.VISIBLE);
      findViewById(R.id.text_share_link).setVisibility(View.GONE);
    }
  }

  @Override public void onShareSuccess() {
    // Success and cancel both report RESULT_OK, so the caller cannot tell them apart by result
    // code.
    setResult(RESULT_OK);
    finish();
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
  }

  @Override public void onShareCancel() {
    setResult(RESULT_OK);
    finish();
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
  }
}
