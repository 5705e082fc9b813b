/*
 * Shows which third-party accounts (Weibo, QQ, WeChat) and which phone number the logged-in user
 * has linked, and lets the user link or unlink each one. The screen is drawn from the locally
 * stored User, which getUserInfo reloads after every successful bind or unbind and on user-update
 * events. Linking runs in three stages: the platform SDK returns a token, a check call asks the
 * server whether the account must be merged, and then either the bind call runs at once or a
 * notice screen opens first and the bind runs from onActivityResult with merge set. currentUid and
 * currentToken carry the credentials across that notice-screen round trip. The WeChat token
 * arrives through a WeixinBindSuccessEvent rather than an SDK callback.
 */
package com.ralsavia.pelvibex.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.ThirdPartLoginFailedEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.event.UserUpdateEvent;
import com.ralsavia.pelvibex.event.WeixinBindSuccessEvent;
import com.ralsavia.pelvibex.model.ThirdpartAccountCheckResult;
import com.ralsavia.pelvibex.model.ThirdpartBean;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBindingActivity extends BaseActivity {

    /**
     * Type codes matching the ThirdpartBean.getType() values that renderUserView switches on (1,
     * 2, 4); the phone appears there as 5 but has no constant here.
     */
    public static final int TYPE_WEIBO = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_WEIXIN = 4;

    /**
     * Request codes for screens started for a result; onActivityResult reloads the user when
     * either one comes back with RESULT_OK.
     */
    public static final int REQUEST_MODIFY_PHONE = 100;
    public static final int REQUEST_MODIFY_USERNAME = 101;

    /**
     * Request codes for the per-platform bind notice screen; a RESULT_OK return for one of them
     * finishes that platform's bind with merge set to true.
     */
    public static final int REQUEST_CHECK_WEIXIN = 10000;
    public static final int REQUEST_CHECK_WEIBO = 20000;
    public static final int REQUEST_CHECK_QQ = 30000;

    /**
     * Each label reads either 去绑定 (not linked) or the linked text set in renderUserView. onClick
     * compares the trimmed text against 去绑定 to choose between binding and unbinding, so these
     * strings must stay the same in both places.
     */
    private TextView mBindPhoneTextView;
    private TextView mBindWeiboTextView;
    private TextView mBindWeixinTextView;
    private TextView mBindQQTextView;

    private TextView mUserPhoneTextView;
    private ImageView mUserHeadImageView;

    /**
     * The selected state marks a platform icon as linked; renderUserView clears all three before
     * applying the user's list.
     */
    private ImageView mBindQQImageView;
    private ImageView mBindWeiboImageView;
    private ImageView mBindWeixinImageView;

    /**
     * Created in regToWX during initView; toRequestWeixinToken calls sendReq on it, so it must
     * exist before any WeChat row click.
     */
    private IWXAPI mIWXAPI;

    /**
     * Hold the credentials from the last authorization while the bind notice screen is open, so
     * onActivityResult can finish a merge bind. Only the Weibo flow sets currentUid; all three
     * merge checks set currentToken.
     */
    private String currentUid;
    private String currentToken;

    @Override
    public int getContentId() {
        return R.layout.activity_account_binding;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "账号绑定");
        mBindPhoneTextView = (TextView) findViewById(R.id.text_login_phone);
        mBindWeiboTextView = (TextView) findViewById(R.id.text_login_weibo);
        mBindWeixinTextView = (TextView) findViewById(R.id.text_login_weixin);
        mBindQQTextView = (TextView) findViewById(R.id.text_login_qq);
        mUserPhoneTextView = (TextView) findViewById(R.id.text_user_phone);
        mUserHeadImageView = (ImageView) findViewById(R.id.img_user_head);
        mBindQQImageView = (ImageView) findViewById(R.id.img_account_qq);
        mBindWeiboImageView = (ImageView) findViewById(R.id.img_account_weibo);
        mBindWeixinImageView = (ImageView) findViewById(R.id.img_account_weixin);
        // WeChat registration comes before any click can reach toRequestWeixinToken; getUserInfo
        // then loads the server copy of the user and renders it.
        regToWX();
        getUserInfo();
    }

    /**
     * Registers the app with the WeChat SDK so later authorization requests can be sent through
     * mIWXAPI.
     */
    private void regToWX() {
        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mIWXAPI.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Rebuilds every label and icon from the stored User. All rows are first reset to the unlinked
     * state, then each ThirdpartBean marks its own platform as linked. The reset is needed because
     * an unbound platform simply drops out of the list, so without it the old linked label would
     * remain. Returns without touching the views when no user is logged in.
     */
    private void renderUserView() {
        if (!UserDAO.isLogin()) {
            return;
        }
        User user = UserDAO.get();
        mUserPhoneTextView.setText(user.getMobile());
        // Iterated with no null check, so the stored user's third-party list must be non-null; an
        // empty list leaves every row unlinked.
        List<ThirdpartBean> thirdpartBeanRealmList = user.getThirdpart();
        mBindWeiboTextView.setText("去绑定");
        mBindQQTextView.setText("去绑定");
        mBindWeixinTextView.setText("去绑定");
        mBindPhoneTextView.setText("去绑定");
        mBindQQImageView.setSelected(false);
        mBindWeiboImageView.setSelected(false);
        mBindWeixinImageView.setSelected(false);
        // Example: a list with types 2 and 5 leaves Weibo and WeChat at 去绑定, shows QQ as 解绑 with
        // its icon selected, and labels the phone row 更换手机. Types other than 1, 2, 4 and 5 fall to
        // default and are ignored.
        for (ThirdpartBean thirdpartBean : thirdpartBeanRealmList) {
            Logger.d(thirdpartBean.getDesc() + thirdpartBean.getType());
            switch (thirdpartBean.getType()) {
                case 1:
                    //微博
                    mBindWeiboTextView.setText("解绑");
                    mBindWeiboImageView.setSelected(true);
                    break;
                case 2:
                    //qq
                    mBindQQTextView.setText("解绑");
                    mBindQQImageView.setSelected(true);
                    break;
                case 4:
                    //微信
                    mBindWeixinTextView.setText("解绑");
                    mBindWeixinImageView.setSelected(true);
                    break;
                // The phone row has no icon to select; only its label changes.
                case 5:
                    //手机
                    mBindPhoneTextView.setText("更换手机");
                    break;
                default:
                    break;
            }
        }
        ViewUtils.setUserHead(mUserHeadImageView, user.getIconUrlBig());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Registers the four row layouts; every click lands in onClick below.
        findViewById(R.id.layout_user_phone).setOnClickListener(this);
        findViewById(R.id.layout_user_weixin).setOnClickListener(this);
        findViewById(R.id.layout_user_qq).setOnClickListener(this);
        findViewById(R.id.layout_user_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The WeChat, QQ and Weibo rows share one pattern. When the label reads 去绑定, authorization
        // starts if the app is installed (otherwise a toast) and the method returns. Any other
        // label means the account is linked, so an unbind confirmation is shown.
        switch (v.getId()) {
            case R.id.layout_user_phone:
                // Phone changes go through a separate screen; its RESULT_OK return triggers a
                // reload in onActivityResult.
                NavHelper.toUserModifyPhoneStep1ActivityForResult(this, REQUEST_MODIFY_PHONE);
                break;
            case R.id.layout_user_weixin:
                String bindWeixinStr = mBindWeixinTextView.getText().toString().trim();
                if ("去绑定".equals(bindWeixinStr)) {
                    boolean isInstallWeiXin = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
                    if (isInstallWeiXin) {
                        toRequestWeixinToken();
                    } else ToastUtil.show("您还未安装微信");
                    // The return keeps the unbind dialog below from opening while binding.
                    return;
                }
                showUnBindDialog(TYPE_WEIXIN, "微信");
                break;
            case R.id.layout_user_qq:
                String bindQQStr = mBindQQTextView.getText().toString().trim();
                if ("去绑定".equals(bindQQStr)) {
                    boolean isInstallQQ = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);
                    if (isInstallQQ) {
                        toRequestQQToekn();
                    } else ToastUtil.show("您还未安装QQ");
                    return;
                }
                showUnBindDialog(TYPE_QQ, "QQ");
                break;
            case R.id.layout_user_weibo:
                String bindWeoboStr = mBindWeiboTextView.getText().toString().trim();
                if ("去绑定".equals(bindWeoboStr)) {
                    boolean isInstallWeibo = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA);
                    if (isInstallWeibo) {
                        toRequestWeiboToken();
                    } else ToastUtil.show("您还未安装微博");
                    return;
                }
                showUnBindDialog(TYPE_WEIBO, "微博");
                break;
            case R.id.layout_mine_address:
                NavHelper.toCommonH5WebViewActivity(this, "地址管理", Urls.MY_ADDRESS);
                break;
        }
    }

    //获取用户信息
    private void getUserInfo() {
        // Fetches the current user off the main thread, saves it through UserDAO.saveOrUpdate and
        // redraws. Every successful bind and unbind calls this, so labels change only after the
        // server confirms. Failures are ignored and the screen keeps its previous state.
        Api.getCurrentUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<User>>() {
                    @Override
                    public void onApiSuccess(DataResult<User> dataResult) {
                        User user = dataResult.getValue();
                        UserDAO.saveOrUpdate(user);
                        renderUserView();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    /**************************
     * 微信绑定 解绑
     ********************************/
    void toRequestWeixinToken() {
        // The loading indicator stays up until the WeChat result arrives as a
        // WeixinBindSuccessEvent or ThirdPartLoginFailedEvent; both handlers dismiss it.
        showLoading();
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for authorization to read the user's profile, and
        // the state value is returned with the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_bind";
        mIWXAPI.sendReq(req);
    }

    /**
     * 微信绑定
     */
    private void bindWeixin(String token, final boolean merge) {

        // Ends the flow on an empty token with a retry toast and hides the loading indicator.
        // merge is true only when called from onActivityResult after the notice screen; then
        // RESULT_OK is set as this activity's result.
        LogUtil.d(TAG, "bindWeixin");
        if (TextUtils.isEmpty(token)) {
            dismissLoading();
            ToastUtil.show("授权异常，请稍后重试");
            return;
        }

        Api.thridpartWeixinBind(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        ToastUtil.show("绑定成功");
                        // The reload redraws the WeChat row as 解绑 once the server lists the
                        // account.
                        getUserInfo();
                        if (merge) {
                            setResult(RESULT_OK);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    private void unBindWeibo() {
        // Reached from the unbind dialog's confirm button; on success the reloaded user no longer
        // lists Weibo, so renderUserView resets that row to 去绑定.
        LogUtil.d(TAG, "unBindWeibo");
        Api.thridpartWeiboUnBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        ToastUtil.show("解除绑定成功");
                        getUserInfo();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    private void unBindWeixin() {
        // Same flow as unBindWeibo, for WeChat.
        LogUtil.d(TAG, "unBindWeixin");
        Api.thridpartWeixinUnBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        ToastUtil.show("解除绑定成功");
                        getUserInfo();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    /**************************
     * 微博绑定 解绑
     ********************************/
    //微博授权login获取token
    void toRequestWeiboToken() {
        // Weibo authorization runs through UMShareAPI; this listener fires only because
        // onActivityResult forwards every result to UMShareAPI.
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {
                dismissLoading();
                LogUtil.d(TAG, "toThirdPartLoginWeibo onComplete");
                // The result map supplies access_token and uid; both are stored in the fields
                // before the check so a later merge bind can reuse them.
                String token = stringStringMap.get("access_token");
                LogUtil.d(TAG, "toThirdPartLoginWeibo access_token received");
                currentToken = token;
                currentUid = stringStringMap.get("uid");
                checkWeiboAccount(stringStringMap.get("uid"), token);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d(TAG, "toThirdPartLoginWeibo onCancel");
                dismissLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d(TAG, "toThirdPartLoginWeibo onCancel");
                dismissLoading();
            }
        });
    }

    /**
     * Asks the server whether this Weibo account must be merged. If so, the notice screen opens
     * with the returned HTML string and the bind waits for REQUEST_CHECK_WEIBO in
     * onActivityResult; otherwise it binds at once with merge false.
     */
    private void checkWeiboAccount(final String uid, final String token) {
        Api.checkWeiboAccount(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, true, true, new BaseApiListener<DataResult<ThirdpartAccountCheckResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<ThirdpartAccountCheckResult> dataResult) {
                        ThirdpartAccountCheckResult thirdpartAccountCheckResult = dataResult.getValue();
                        if (thirdpartAccountCheckResult.isAccountMerge()) {
                            currentToken = token;
                            String loginUrl = thirdpartAccountCheckResult.getHtmlStr();
                            NavHelper.toUserBindNoticeActivityForResult(AccountBindingActivity.this, loginUrl, "", REQUEST_CHECK_WEIBO);
                        } else {
                            bindWeibo(uid, token, false);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    /**
     * Same decision as checkWeiboAccount, keyed only on the QQ token and answered under
     * REQUEST_CHECK_QQ.
     */
    private void checkQQAccount(final String token) {
        Api.checkQQAccount(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, true, true, new BaseApiListener<DataResult<ThirdpartAccountCheckResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<ThirdpartAccountCheckResult> dataResult) {
                        ThirdpartAccountCheckResult thirdpartAccountCheckResult = dataResult.getValue();
                        if (thirdpartAccountCheckResult.isAccountMerge()) {
                            currentToken = token;
                            String loginUrl = thirdpartAccountCheckResult.getHtmlStr();
                            NavHelper.toUserBindNoticeActivityForResult(AccountBindingActivity.this, loginUrl, "", REQUEST_CHECK_QQ);
                        } else {
                            bindQQ(token, false);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    /**
     * Same decision as checkWeiboAccount for WeChat; the token comes from WeixinBindSuccessEvent,
     * and a merge waits for REQUEST_CHECK_WEIXIN.
     */
    private void checkWeixinAccount(final String token) {
        Api.checkWeixinAccount(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, true, true, new BaseApiListener<DataResult<ThirdpartAccountCheckResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<ThirdpartAccountCheckResult> dataResult) {
                        ThirdpartAccountCheckResult thirdpartAccountCheckResult = dataResult.getValue();
                        if (thirdpartAccountCheckResult.isAccountMerge()) {
                            currentToken = token;
                            String loginUrl = thirdpartAccountCheckResult.getHtmlStr();
                            NavHelper.toUserBindNoticeActivityForResult(AccountBindingActivity.this, loginUrl, "", REQUEST_CHECK_WEIXIN);
                        } else {
                            bindWeixin(token, false);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    /**
     * Both uid and token are required; if either is empty it toasts and returns without showing
     * loading. Otherwise it follows the same success path as bindWeixin, including RESULT_OK for a
     * merge bind.
     */
    private void bindWeibo(String uid, String token, final boolean merge) {
        LogUtil.d(TAG, String.format("uid=%s", uid));

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            ToastUtil.show("授权异常，请稍后重试");
            return;
        }


        showLoading();
        Api.thridpartWeiboBind(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        ToastUtil.show("绑定成功");
                        getUserInfo();
                        if (merge) {
                            setResult(RESULT_OK);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    /****************
     * QQ绑定 解绑
     ************************/

    //QQ授权login获取token
    void toRequestQQToekn() {
        // Loading is shown before authorization starts here, whereas the Weibo flow shows it in
        // onStart.
        showLoading();
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {
                dismissLoading();
                LogUtil.d(TAG, "onComplete");
                // QQ binding needs only the access token; no uid is kept.
                String token = stringStringMap.get("access_token");
                LogUtil.d(TAG, "qq access_token received");
                checkQQAccount(token);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                LogUtil.d(TAG, "onCancel");
                dismissLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissLoading();
                LogUtil.d(TAG, "onCancel");
            }
        });
    }

    /**
     * Same flow as the other unbind calls; a failure leaves the screen unchanged.
     */
    private void unBindQQ() {
        Api.thridpartQQUnBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        ToastUtil.show("解除绑定成功");
                        getUserInfo();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    private void bindQQ(String token, final boolean merge) {
        // An empty token returns with no toast. On success the user is reloaded and, for a merge
        // bind, RESULT_OK is set.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Api.thridpartQQBind(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        ToastUtil.show("绑定成功");
                        getUserInfo();
                        if (merge) {
                            setResult(RESULT_OK);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only the 确定 button acts, mapping type
     * to the matching unbind call; a type other than the three constants does nothing.
     */
    private void showUnBindDialog(final int type, String typeName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(String.format("确认解除绑定%s?", typeName));
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (type) {
                    case TYPE_WEIBO:
                        unBindWeibo();
                        break;
                    case TYPE_QQ:
                        unBindQQ();
                        break;
                    case TYPE_WEIXIN:
                        unBindWeixin();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The WeChat authorization result arrives as an event carrying the token, which then goes
     * through the same merge check as the other platforms.
     */
    @Subscribe
    public void onEvent(WeixinBindSuccessEvent event) {
        dismissLoading();
        checkWeixinAccount(event.token);
    }

    @Subscribe
    public void onEvent(UserUpdateEvent event) {
        getUserInfo();
    }

    @Subscribe
    public void onEvent(ThirdPartLoginFailedEvent event) {
        dismissLoading();
    }

    /**
     * Runs at priority 100 on the main thread; after the base handling it closes this screen only
     * when it is in the foreground.
     */
    @Override
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent event) {
        super.onEvent(event);
        if (isForeground(this, this.getClass().getName())) {
            NavHelper.finish(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_WEIBO && resultCode == RESULT_OK) {
            // Example: the Weibo check reports a merge, the notice screen returns RESULT_OK, and
            // bindWeibo runs with the currentUid and currentToken saved in onComplete.
            bindWeibo(currentUid, currentToken, true);
        }
        if (requestCode == REQUEST_CHECK_QQ && resultCode == RESULT_OK) {
            bindQQ(currentToken, true);
        }
        if (requestCode == REQUEST_CHECK_WEIXIN && resultCode == RESULT_OK) {
            bindWeixin(currentToken, true);
        }
        if (requestCode == REQUEST_MODIFY_PHONE && resultCode == RESULT_OK) {
            getUserInfo();
        }
        if (requestCode == REQUEST_MODIFY_USERNAME && resultCode == RESULT_OK) {
            getUserInfo();
        }
    }
}
