/*
 * Runs the phone-binding step after a third-party login: the user types a phone number, asks for
 * an SMS code, then submits the code, plus a password when the server says no user exists for that
 * phone, to finish logging in. getSecurityCode asks the server whether a code was sent and whether
 * accounts merge. When a code was sent and there is no merge, it starts the countdown and picks
 * the password mode. Otherwise it opens a notice page with REQUEST_STEP_1. When that page returns
 * OK, needCheckMerge routes the complete button through getMergeUserAccountNotice, which may show
 * a second notice with REQUEST_STEP_2 before calling bindPhone(false). The flags needCheckMerge
 * and needCheckPassword are the state shared between the click handler, the network callbacks and
 * onActivityResult.
 */
package com.ralsavia.pelvibex.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.model.ThirdpartLoginSecurityCodeResult;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定电话号码
 * 第三方登录后绑定手机号
 */
public class UserBindPhoneActivity extends BaseActivity {
    /**
     * Request codes for the two notice pages, which onActivityResult uses to tell the results
     * apart.
     */
    public static final int REQUEST_STEP_1 = 1000;
    public static final int REQUEST_STEP_2 = 2000;
    private EditText mBindCodeEditText;
    private EditText mBindPhoneEditText;
    private EditText mBindPasswordEditText;
    private TextView mCompleteTextView;
    private TextView mGetCodeTextView;
    private ImageView mPasswordShowImageView;
    private View mPasswordView;
    /**
     * Read from the launching intent in initView; each extra is null if the caller did not supply
     * it.
     */
    private String mUid;
    private String mTempToken;

    /**
     * Set true only when the first notice page returns OK, and cleared by every getSecurityCode
     * call, so the complete button binds directly again until the notice flow sets it once more.
     */
    private boolean needCheckMerge = false;
    /**
     * Set from isUserExists in the getSecurityCode callback; it decides whether bindPhone
     * validates and sends the password or sends an empty string.
     */
    private boolean needCheckPassword = false;

    /**
     * A 60-second countdown ticking once a second; getSecurityCode only sends a request when the
     * button reads "获取验证码", so clicks during the countdown are ignored until onFinish restores
     * that text.
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, which is safe because the value stays below
            // 60000; for example 42350 ms gives 42350 / 1000 = 42, shown as "重新获取42s".
            int second = (int) millisUntilFinished / 1000;
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.grey_999999));
            mGetCodeTextView.setText(String.format("重新获取%ds", second));
        }

        @Override
        public void onFinish() {
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            mGetCodeTextView.setText(String.format("获取验证码"));
            mGetCodeTextView.setEnabled(true);
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true);
        mPasswordView = findViewById(R.id.rl_password);
        mBindPhoneEditText = (EditText) findViewById(R.id.edit_bind_phone);
        mBindCodeEditText = (EditText) findViewById(R.id.edit_bind_code);
        mBindPasswordEditText = (EditText) findViewById(R.id.edit_bind_password);
        mCompleteTextView = (TextView) findViewById(R.id.text_complete);
        mGetCodeTextView = (TextView) findViewById(R.id.text_bind_code_get);
        mPasswordShowImageView = (ImageView) findViewById(R.id.img_password);
        mTempToken = getIntent().getStringExtra("tempToken");
        mUid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The activity itself is the listener, and onClick dispatches on the view id.
        mCompleteTextView.setOnClickListener(this);
        mGetCodeTextView.setOnClickListener(this);
        mPasswordShowImageView.setOnClickListener(this);
    }

    /**
     * 显示或者隐藏密码
     */
    private void togglePassword() {
        // The selected state is flipped first, so the new state picks the input type below.
        mPasswordShowImageView.setSelected(!mPasswordShowImageView.isSelected());
        // The cursor position is saved before the input type changes and is put back afterwards.
        int position = mBindPasswordEditText.getSelectionStart();
        if (mPasswordShowImageView.isSelected()) {
            mBindPasswordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mBindPasswordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        setEditTextSelection(mBindPasswordEditText, position);
    }

    private void setEditTextSelection(EditText editText, int position) {
        Editable editable = editText.getText();
        // A selection can only be set on Spannable text; otherwise the cursor is left as it is.
        if (editable instanceof Spannable) {
            Spannable spn = (Spannable) editable;
            Selection.setSelection(spn, position);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_complete:
                // Once the first notice has been confirmed, completing asks the server about a
                // merge instead of binding straight away.
                if (needCheckMerge) {
                    getMergeUserAccountNotice();
                } else {
                    bindPhone(needCheckPassword);
                }
                break;
            case R.id.text_bind_code_get:
                getSecurityCode();
                break;
            case R.id.img_password:
                togglePassword();
                break;
        }
    }

    /**
     * 绑定手机号
     *
     * @param needCheckPassword 是否需要验证密码
     */
    void bindPhone(boolean needCheckPassword) {
        String phone = mBindPhoneEditText.getText().toString().trim();
        String code = mBindCodeEditText.getText().toString().trim();
        String password = mBindPasswordEditText.getText().toString().trim();

        // Checks run in order: code, then phone, then password if needed; the first failing check
        // stops the request.
        if (!ValidateUtil.checkSMSCode(code)) return;
        if (!ValidateUtil.checkUserName(phone)) return;
        if (needCheckPassword) {
            if (!ValidateUtil.checkPassword(password)) return;
        } else {
            // Without a password check, any typed password is discarded and an empty string is
            // sent.
            password = "";
        }

        Api.bindPhoneForThirdpartLogin(mTempToken, mUid, phone, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        User user = dataResult.getValue().getUser();
                        String token = dataResult.getValue().getToken();
                        // The token and user are saved before LoginEvent is posted and the screen
                        // returns its result.
                        ConfigUtil.saveStringValue("token", token);
                        //保存用户信息
                        UserDAO.saveOrUpdate(user);
                        ToastUtil.show("登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                        returnSuccessData();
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
        // Clearing the flag means a fresh code request always starts over on the direct-bind path.
        needCheckMerge = false;
        final String phone = mBindPhoneEditText.getText().toString().trim();
        String buttonText = mGetCodeTextView.getText().toString().trim();
        if (!ValidateUtil.checkUserName(phone)) return;
        // Besides setEnabled(false), this text check blocks requests while the countdown text is
        // showing.
        if (!"获取验证码".equals(buttonText)) return;

        Api.getThridPartLoginSecurityCode(phone, mTempToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<ThirdpartLoginSecurityCodeResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<ThirdpartLoginSecurityCodeResult> dataResult) {
                        ThirdpartLoginSecurityCodeResult thirdpartLoginSecurityCodeResult = dataResult.getValue();
                        if (thirdpartLoginSecurityCodeResult == null) return;

                        // Exactly one case starts the countdown: a code was sent and there is no
                        // merge. A merge, or an unsent code, goes to the notice page with the
                        // server's HTML instead.
                        if (!thirdpartLoginSecurityCodeResult.isAccountMerge()
                                && thirdpartLoginSecurityCodeResult.isSendCode()) {
                            //未账号合并&已发送验证码 开启验证码倒计时
                            ToastUtil.show("发送成功");

                            if (thirdpartLoginSecurityCodeResult.isUserExists()) {
                                //已存在用户无需输入密码
                                mPasswordView.setVisibility(View.GONE);
                                needCheckPassword = false;
                            } else {
                                //不存在用户需要先设置密码
                                mPasswordView.setVisibility(View.VISIBLE);
                                needCheckPassword = true;
                            }

                            // The countdown starts and the button is disabled only after the
                            // server confirms the code was sent.
                            codeCountDownTimer.start();
                            mGetCodeTextView.setEnabled(false);
                        } else {
                            //账号合并=true 或者 未发送验证码 跳转到提示页
                            mGetCodeTextView.setEnabled(true);
                            String noticeHtml = thirdpartLoginSecurityCodeResult.getHtmlStr();
                            // The phone number is passed on to the notice page, and its result
                            // comes back in onActivityResult as REQUEST_STEP_1.
                            NavHelper.toUserBindNoticeActivityForResult(UserBindPhoneActivity.this, noticeHtml
                                    , phone, REQUEST_STEP_1);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    /**
     * 账号合并通知
     */
    private void getMergeUserAccountNotice() {
        final String phone = mBindPhoneEditText.getText().toString().trim();
        String code = mBindCodeEditText.getText().toString().trim();
        if (!ValidateUtil.checkSMSCode(code)) return;
        if (!ValidateUtil.checkUserName(phone)) return;
        if (ValidateUtil.checkUserName(phone))
            Api.getMergeUserAccountNotice(phone, mTempToken, code, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<ThirdpartLoginSecurityCodeResult>>() {
                        @Override
                        public void onApiSuccess(DataResult<ThirdpartLoginSecurityCodeResult> dataResult) {
                            ThirdpartLoginSecurityCodeResult thirdpartLoginSecurityCodeResult = dataResult.getValue();
                            if (thirdpartLoginSecurityCodeResult == null) return;

                            // Without a merge there is nothing to confirm, so the bind runs at
                            // once with no password, as after the second notice page.
                            if (thirdpartLoginSecurityCodeResult.isAccountMerge()) {
                                //账号合并 需要再次确认
                                mGetCodeTextView.setEnabled(true);
                                String noticeHtml = thirdpartLoginSecurityCodeResult.getHtmlStr();
                                // A merge needs a second confirmation, and its result comes back
                                // as REQUEST_STEP_2.
                                NavHelper.toUserBindNoticeActivityForResult(UserBindPhoneActivity.this, noticeHtml
                                        , phone, REQUEST_STEP_2);
                            } else {
                                bindPhone(false);
                            }
                        }

                        @Override
                        public void onApiFailed(ApiException e) {
                        }
                    }));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views after the activity is
        // destroyed.
        codeCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On an OK from the first notice, the same countdown and disabled button are applied as
        // after a direct send. The password row is hidden because the merge path always binds with
        // an empty password.
        if (requestCode == REQUEST_STEP_1 && resultCode == RESULT_OK) {
            //启动验证码定时器 之后需要检查账号合并
            codeCountDownTimer.start();
            mGetCodeTextView.setEnabled(false);
            needCheckMerge = true;
            mPasswordView.setVisibility(View.GONE);
        }

        // After the merge is confirmed, binding runs without a password; any other result code
        // leaves the form as it is.
        if (requestCode == REQUEST_STEP_2 && resultCode == RESULT_OK) {
            //确认合并后直接绑定 无需密码
            bindPhone(false);
        }
    }
}
