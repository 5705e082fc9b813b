/*
 * Drives a login screen with two tabs, one for SMS-code login and one for password login, plus
 * WeChat, QQ and Weibo buttons. Every click is routed through onClick. The third-party buttons
 * first check that the client app is installed, then start authorization through UMShareAPI or the
 * WeChat SDK. The resulting tokens go to the server through Api calls whose results come back on
 * the main thread. Phone and SMS successes store the user and token, post a LoginEvent, set a
 * result and finish. Third-party successes go through onUserLogin, which may send the user to
 * phone binding first, and subclasses decide the follow-up in onLoginSuccess.
 */
package com.ralsavia.pelvibex.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.ThirdPartLoginEvent;
import com.ralsavia.pelvibex.event.ThirdPartLoginFailedEvent;
import com.ralsavia.pelvibex.model.TabEntity;
import com.ralsavia.pelvibex.model.ThirdpartBean;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.TrackingWrapper;
import com.ralsavia.pelvibex.util.ValidateUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLoginActivity extends BaseActivity implements OnTabSelectListener {

    protected EditText mPhoneLoginPhoneEditText;
    protected EditText mPhoneLoginPasswordEditText;
    protected EditText mSMSLoginPhoneEditText;
    protected EditText mSMSLoginCodeEditText;
    protected CommonTabLayout mCommonTabLayout;
    private ViewSwitcher mViewSwitcher;
    private IWXAPI mIWXAPI;
    protected ImageView mPasswordToggleImageView;
    protected TextView mGetCodeTextView;
    /**
     * Value of the "loginDirect" intent extra, handed back unchanged in the result intent built by
     * returnData.
     */
    private String appUrl;

    @Override
    public int getContentId() {
        return R.layout.activity_login_pop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        appUrl = this.getIntent().getStringExtra("loginDirect");
        regToWX();
        mCommonTabLayout = (CommonTabLayout) findViewById(R.id.tab_login_mode);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.switcher_login_mode);
        mPhoneLoginPasswordEditText = (EditText) findViewById(R.id.edit_phone_login_password);
        mPhoneLoginPhoneEditText = (EditText) findViewById(R.id.edit_phone_login_phone);
        mSMSLoginPhoneEditText = (EditText) findViewById(R.id.edit_sms_login_phone);
        mSMSLoginCodeEditText = (EditText) findViewById(R.id.edit_sms_login_code);
        mPasswordToggleImageView = (ImageView) findViewById(R.id.img_password_toggle);
        mGetCodeTextView = (TextView) findViewById(R.id.text_register_code_send);
        // Tab order must match the ViewSwitcher's child order, because onTabSelect passes the tab
        // index straight to setDisplayedChild: index 0 is SMS login and index 1 is password login.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("短信登录"));
        tabEntities.add(new TabEntity("密码登录"));
        mCommonTabLayout.setTabData(tabEntities);

        // Sets the toggle's starting alpha from its selected state, using the same mapping as
        // togglePassword: selected (password visible) is fully opaque, otherwise half transparent.
        if (mPasswordToggleImageView.isSelected()) {
            mPasswordToggleImageView.setAlpha(1f);
        } else {
            mPasswordToggleImageView.setAlpha(0.5f);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // This activity listens for both tab selection and, through the registrations below, the
        // login-related clicks, all handled in onClick.
        mCommonTabLayout.setOnTabSelectListener(this);

        findViewById(R.id.img_login_by_qq).setOnClickListener(this);
        findViewById(R.id.img_login_by_weibo).setOnClickListener(this);
        findViewById(R.id.img_login_by_weixin).setOnClickListener(this);
        //短信登录
        findViewById(R.id.text_sms_login_login).setOnClickListener(this);
        //密码登录
        findViewById(R.id.text_phone_login_login).setOnClickListener(this);
        findViewById(R.id.text_password_forget).setOnClickListener(this);
        findViewById(R.id.img_password_toggle).setOnClickListener(this);
        findViewById(R.id.text_register_code_send).setOnClickListener(this);


    }

    @Override
    public void onTabSelect(int position) {
        // Position 0 shows the SMS view and 1 the password view; onTabReselect leaves the view as
        // it is.
        mViewSwitcher.setDisplayedChild(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each third-party branch first asks UMShareAPI whether the client app is installed; if it
        // is not, a toast is shown and the branch breaks without starting authorization.
        switch (v.getId()) {
            case R.id.img_login_by_weixin://微信
                boolean isInstallWeiXin = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
                if (!isInstallWeiXin) {
                    ToastUtil.show("您还未安装微信");
                    break;
                }
                toRequestWeixinLogin();
                break;
            case R.id.img_login_by_qq://qq
                boolean isInstallQQ = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);
                if (!isInstallQQ) {
                    ToastUtil.show("您还未安装QQ");
                    break;
                }
                toRequestQQLogin();
                break;
            case R.id.img_login_by_weibo://weibo
                boolean isInstallWeibo = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA);
                if (!isInstallWeibo) {
                    ToastUtil.show("您还未安装微博");
                    break;
                }
                toRequestWeiboLogin();
                break;
            case R.id.text_sms_login_login:
                loginBySMS();
                break;
            case R.id.text_phone_login_login:
                loginByPhone();
                break;
            case R.id.text_password_forget:
                NavHelper.toPasswordForgetStep1Activity(this);
                break;
            case R.id.img_password_toggle:
                togglePassword(mPhoneLoginPasswordEditText, mPasswordToggleImageView);
                break;
            case R.id.text_register_code_send:
                getSecurityCode();
                break;
            case R.id.text_register_register:
                startActivity(new Intent(this, RegisterByPhoneActivity.class));
                break;
            default:
                break;
        }
    }

    private void regToWX() {
        // Creates the WeChat API handle and registers the app id; this must run before
        // toRequestWeixinLogin, which sends its request through mIWXAPI.
        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mIWXAPI.registerApp("YOUR_WX_APP_ID");
    }

    void toRequestWeixinLogin() {
        // Shows the loading indicator before handing off to WeChat; it is dismissed by the
        // ThirdPartLoginFailedEvent handler, by the server callbacks in loginByWeixin, or by
        // onResume.
        showLoading();
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the state string travels with the request to WeChat.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        mIWXAPI.sendReq(req);
    }

    /**
     * 微博登录
     */
    void toRequestWeiboLogin() {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        // Unlike the QQ flow, loading is shown from onStart here, and the complete, error and
        // cancel callbacks each dismiss it.
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                dismissLoading();
                LogUtil.d(TAG, "toThirdPartLoginWeibo onComplete");

                // A missing key yields null, which loginByWeibo rejects with a toast in the same
                // way as an empty value.
                String token = map.get("access_token");
                LogUtil.d(TAG, "toThirdPartLoginWeibo access_token received");
                // Reports weibo_login at authorization time; loginByWeibo reports the same event
                // name again after the server succeeds.
                MobclickAgentWrapper.onEvent(BaseLoginActivity.this, "weibo_login");
                String uid = map.get("uid");
                loginByWeibo(uid, token);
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

    void toRequestQQLogin() {

        // Loading is shown before authorization starts rather than in onStart.
        showLoading();
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtil.d(TAG, "onComplete");
                String token = map.get("access_token");
                LogUtil.d(TAG, "qq access_token received");
                // loginByQQ only starts the asynchronous request, so dismissLoading runs right
                // after it, before the server replies; an empty token returns early without a
                // message.
                loginByQQ(token);
                dismissLoading();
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

    @Subscribe
    public void onEvent(ThirdPartLoginEvent event) {
        // Stops this event from reaching subscribers that would receive it after this one, which
        // EventBus allows on the posting thread; only type 1 leads to a server login, and other
        // types are consumed without action.
        EventBus.getDefault().cancelEventDelivery(event);
        if (event.type == 1) { // 微信登录
            loginByWeixin(event.token);
        }
    }

    @Subscribe
    public void onEvent(ThirdPartLoginFailedEvent event) {
        // Clears the indicator shown by toRequestWeixinLogin when WeChat authorization fails.
        dismissLoading();
    }

    /**
     * 微信
     */
    private void loginByWeixin(String token) {
        // Logs only whether the token is empty, never its value.
        LogUtil.d(TAG, String.format("token empty=%s", TextUtils.isEmpty(token)));
        // TextUtils.isEmpty is true for both null and "", so a missing token shows the retry toast
        // and skips the server call.
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show("授权异常，请稍后重试");
            return;
        }
        // Subscribes on the IO scheduler and observes on the main thread, so the callbacks below
        // can touch the loading indicator and views directly; every Api call in this class uses
        // the same pattern.
        Api.thridpartWeixinLogin(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        MobclickAgentWrapper.onEvent(BaseLoginActivity.this, "weixin_login");
                        onUserLogin(dataResult);
                    }


                    @Override
                    public void onApiFailed(ApiException e) {

                        dismissLoading();
                    }
                }));
    }

    /**
     * 微博登录
     */
    private void loginByWeibo(String uid, String token) {
        LogUtil.d(TAG, String.format("uid=%s", uid));
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            ToastUtil.show("授权异常，请稍后重试");
            return;
        }
        // This showLoading covers the server call, and both callbacks end it with dismissLoading.
        showLoading();
        Api.thridpartWeiboLogin(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        dismissLoading();
                        MobclickAgentWrapper.onEvent(BaseLoginActivity.this, "weibo_login");
                        onUserLogin(dataResult);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        dismissLoading();
                    }
                }));
    }

    /**
     * 切換密码是否可见
     */
    private void togglePassword(EditText editText, ImageView toggleImageView) {
        // Flips the selection first, so the branch below reads the new state, in which selected
        // means the password is shown as plain text.
        toggleImageView.setSelected(!toggleImageView.isSelected());
        // Changing the input type resets the cursor, so the caret offset is saved here and
        // restored once the new type is applied.
        int position = editText.getSelectionStart();

        if (toggleImageView.isSelected()) {
            toggleImageView.setAlpha(1f);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            toggleImageView.setAlpha(0.5f);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setEditTextSelection(editText, position);
    }

    private void setEditTextSelection(EditText editText, int position) {
        CharSequence text = editText.getText();
        // Guards the cast, so the caret is restored only when the text supports spans.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, position);
        }
    }

    private boolean isBindPhone(List<ThirdpartBean> thridparts) {
        // A null or empty list counts as not bound.
        if (CollectionUtils.isEmpty(thridparts)) {
            return false;
        }
        boolean isBind = false;
        for (ThirdpartBean ele : thridparts) {
            // An entry of type 5 marks a bound phone number, and the first match ends the scan.
            if (ele.getType() == 5) {
                isBind = true;
                break;
            }
        }
        return isBind;
    }

    /**
     * 使用第三方登录后，是否需要绑定手机号
     */
    private void onUserLogin(DataResult<LoginData> dataResult, String thridPart) {

        // Reads the user and token from the result value, which must be present along with the
        // user.
        final User user = dataResult.getValue().getUser();
        final String token = dataResult.getValue().getToken();

        boolean isBindPhone = isBindPhone(user.getThirdpart()); // 是否绑定了手机号

        // Without a bound phone, nothing is stored here; the token and third-party label go to the
        // phone-binding screen instead. With one, the user and token are stored, a LoginEvent is
        // posted and onLoginSuccess runs.
        if (!isBindPhone) {
            NavHelper.toUserLoginBindPhoneActivity(this, token, thridPart);
        } else {
            UserDAO.saveOrUpdate(user);
            ConfigUtil.saveStringValue("token", token);
            EventBus.getDefault().post(new LoginEvent());
            ToastUtil.show("登录成功");
            onLoginSuccess();
        }
    }

    /**
     * Called from every phone and SMS success, from onUserLogin once a phone is bound, and from
     * onActivityResult on RESULT_OK; subclasses choose what follows.
     */
    protected abstract void onLoginSuccess();

    /**
     * return to data
     */
    private void returnData() {
        // Returns the original loginDirect value to the caller with RESULT_OK, then finishes.
        // finish only schedules the close, so code after the call still runs.
        Intent intent = new Intent();
        intent.putExtra("loginDirect", appUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * All third-party paths use this overload, so the label passed to the binding screen is always
     * the empty string.
     */
    private void onUserLogin(DataResult<LoginData> dataResult) {
        this.onUserLogin(dataResult, "");
    }

    /**
     * qq
     */
    private void loginByQQ(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Api.thridpartQQLogin(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {

                        onUserLogin(dataResult);
                        MobclickAgentWrapper.onEvent(BaseLoginActivity.this, "QQ_login");
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }


    /**
     * A sixty-second countdown that ticks once a second and drives the get-code label. It starts
     * only after a successful code request, by which time initView has assigned mGetCodeTextView.
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so 59,990 ms left gives 59990 / 1000 = 59
            // seconds on the label.
            int second = (int) millisUntilFinished / 1000;
            mGetCodeTextView.setText(String.format("%ds后重新获取", second));
            mGetCodeTextView.setAlpha(0.5f);
        }

        @Override
        public void onFinish() {
            // The exact text matters: getSecurityCode sends a request only when the label reads
            // this string.
            mGetCodeTextView.setText(String.format("获取验证码"));
            mGetCodeTextView.setAlpha(1.0f);
            mGetCodeTextView.setEnabled(true);
        }
    };

    /**
     * 密码登录
     */
    private void loginByPhone() {
        String phone = mPhoneLoginPhoneEditText.getText().toString().trim();
        String password = mPhoneLoginPasswordEditText.getText().toString().trim();
        // An invalid phone number or password stops here, and no request is sent.
        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }
        if (!ValidateUtil.checkPassword(password)) {
            return;
        }
        Api.loginByPhone(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        final User user = dataResult.getValue().getUser();
                        final String token = dataResult.getValue().getToken();

                        // Stores the user and the token under the key "token", then notifies
                        // subscribers through LoginEvent before reporting analytics and tracking.
                        UserDAO.saveOrUpdate(user);
                        ConfigUtil.saveStringValue("token", token);
                        ToastUtil.show("登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                        MobclickAgentWrapper.onEvent(BaseLoginActivity.this, "phone_login");
                        TrackingWrapper.onLogin(user.getId());
                        // returnData sets RESULT_OK and finishes, yet onLoginSuccess still runs
                        // afterwards within this callback.
                        returnData();
                        onLoginSuccess();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    /**
     * 短信登录
     */
    private void loginBySMS() {
        String phone = mSMSLoginPhoneEditText.getText().toString().trim();
        String code = mSMSLoginCodeEditText.getText().toString().trim();
        // Follows the same order as loginByPhone, but reads the SMS tab's fields and validates an
        // SMS code instead of a password.
        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }
        if (!ValidateUtil.checkSMSCode(code)) {
            return;
        }
        Api.loginBySMS(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        final User user = dataResult.getValue().getUser();
                        final String token = dataResult.getValue().getToken();

                        UserDAO.saveOrUpdate(user);
                        ConfigUtil.saveStringValue("token", token);
                        ToastUtil.show("登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                        MobclickAgentWrapper.onEvent(BaseLoginActivity.this, "sms_login");
                        TrackingWrapper.onLogin(user.getId());
                        returnData();
                        onLoginSuccess();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    /**
     * 获取验证码
     */
    private void getSecurityCode() {
        String phone = mSMSLoginPhoneEditText.getText().toString().trim();
        String str = mGetCodeTextView.getText().toString().trim();
        // Both the phone check and the label check must pass; during the countdown the label shows
        // the remaining seconds, so repeated taps send nothing.
        if (ValidateUtil.checkUserName(phone) && "获取验证码".equals(str)) {
            Api.getSecurityCode(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<Boolean>>() {
                        @Override
                        public void onApiSuccess(DataResult<Boolean> dataResult) {
                            ToastUtil.show("发送成功");
                            // The countdown and the disabling of the label start only after the
                            // server confirms, so a failed request leaves the button usable.
                            codeCountDownTimer.start();
                            mGetCodeTextView.setEnabled(false);
                        }

                        @Override
                        public void onApiFailed(ApiException e) {

                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which UMeng's OAuth flow relies on to deliver
        // the QQ and Weibo UMAuthListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity counts as a finished login, whatever the
        // requestCode.
        if (resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Hides any indicator still showing after a return from an external app, such as WeChat
        // authorization.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before teardown so that pending ticks cannot update the label of a
        // destroyed screen.
        codeCountDownTimer.cancel();
        super.onDestroy();
    }


}
