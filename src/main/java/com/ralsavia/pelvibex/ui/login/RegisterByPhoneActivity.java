/*
 * Registers a user with a phone number, an SMS code and a password. The code request uses the
 * button label as a lock: a one-minute countdown rewrites the label every tick and restores it
 * when the minute ends. Submitting validates all three fields and calls the register endpoint. On
 * success it stores the returned user and token, records analytics, posts a LoginEvent on the
 * EventBus, opens the main screen and reports success. All network work runs on the io scheduler
 * with results delivered on the main thread, so the callbacks update views directly.
 */
package com.ralsavia.pelvibex.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.TrackingWrapper;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RegisterByPhoneActivity extends BaseActivity {

    private EditText mRegisterPhoneEditText;

    private EditText mRegisterCodeEditText;

    private TextView mGetCodeTextView;
    private EditText mRegisterPasswordEditText;
    private TextView mRegisterTextView;

    private TextView mUserAgreementTextView;
    private ImageView mPasswordShowImageView;

    /**
     * One-minute countdown ticking once a second. onDestroy cancels it so it cannot update views
     * after the activity is destroyed.
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated: with 59,800 ms remaining the label shows 重新获取59s.
            int second = (int) millisUntilFinished / 1000;
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.grey_999999));
            mGetCodeTextView.setText(String.format("重新获取%ds", second));
        }

        @Override
        public void onFinish() {
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            // getSecurityCode matches this exact label, so any change to the text here must also
            // be made there.
            mGetCodeTextView.setText(String.format("获取验证码"));
            mGetCodeTextView.setEnabled(true);
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_register_by_phone;
    }

    @Override
    protected void onDestroy() {
        codeCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true);

        mPasswordShowImageView = findViewById(R.id.img_password);
        mGetCodeTextView = findViewById(R.id.text_register_code_send);
        mUserAgreementTextView = findViewById(R.id.text_user_agreement);
        mRegisterCodeEditText = findViewById(R.id.edit_register_code);
        mRegisterPhoneEditText = findViewById(R.id.edit_register_phone);
        mRegisterPasswordEditText = findViewById(R.id.edit_register_password);
        mRegisterTextView = findViewById(R.id.text_register_register);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mGetCodeTextView.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        mUserAgreementTextView.setOnClickListener(this);
        mPasswordShowImageView.setOnClickListener(this);
    }

    /**
     * A selected icon means plain text. The state is flipped first and then read to choose the
     * input type. The caret position is saved before the type change and restored after it.
     */
    private void togglePassword() {
        mPasswordShowImageView.setSelected(!mPasswordShowImageView.isSelected());
        int position = mRegisterPasswordEditText.getSelectionStart();
        if (mPasswordShowImageView.isSelected()) {
            mRegisterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_URI);
        } else {
            mRegisterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setEditTextSelection(mRegisterPasswordEditText, position);
    }

    /**
     * An EditText's text is Spannable, so the saved position is normally applied. Text of any
     * other type is left untouched.
     */
    private void setEditTextSelection(EditText editText, int position) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The four views wired in setupListeners are routed here. Any other id gets only the base
        // class handling from the call above.
        switch (v.getId()) {
            case R.id.img_password:
                togglePassword();
                break;
            case R.id.text_register_code_send:
                getSecurityCode();
                break;
            case R.id.text_register_register:
                loginByPhone();
                break;
            case R.id.text_user_agreement:
                // Opens the user agreement page in the app's web view screen, titled 用户协议.
                NavHelper.toCommonH5WebViewActivity(this,"用户协议", Urls.USER_AGREEMENT);
                break;
        }
    }

    /**
     * Despite its name, this submits a registration. Phone, code and password are checked in that
     * order, and any failure returns before a request is made.
     */
    void loginByPhone() {
        String phone = mRegisterPhoneEditText.getText().toString().trim();
        String code = mRegisterCodeEditText.getText().toString().trim();
        String password = mRegisterPasswordEditText.getText().toString().trim();

        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }
        if (!ValidateUtil.checkSMSCode(code)) {
            return;
        }
        if (!ValidateUtil.checkPassword(password)) {
            return;
        }

        Api.registerByPhone(phone, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<LoginData>>(this, new BaseApiListener<DataResult<LoginData>>() {

                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {
                        // Both values are read from the payload. If the user is missing,
                        // everything below is skipped: nothing is stored and no event is posted.
                        User user = dataResult.getValue().getUser();
                        String token = dataResult.getValue().getToken();
                        if (user == null) {
                            ToastUtil.show("服务端异常，请稍后尝试");
                            return;
                        }
                        //注意顺序
                        UserDAO.saveOrUpdate(user);
                        // The token is saved under the key "token" through ConfigUtil, right after
                        // the user record.
                        ConfigUtil.saveStringValue("token", token);
                        ToastUtil.show("注册成功");
                        // Analytics: an event named phone_register, plus a registration record
                        // keyed by the new user's id.
                        MobclickAgentWrapper.onEvent(RegisterByPhoneActivity.this, "phone_register");
                        TrackingWrapper.onRegister(user.getId());
                        //回调登录结果
                        EventBus.getDefault().post(new LoginEvent());
                        // The main screen is opened before this screen reports success through
                        // returnSuccessData.
                        NavHelper.toMainActivity(RegisterByPhoneActivity.this);
                        returnSuccessData();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    private void getSecurityCode() {
        String phone = mRegisterPhoneEditText.getText().toString().trim();
        String buttonText = mGetCodeTextView.getText().toString().trim();
        // A code is sent only when the phone passes validation and the label is the idle text,
        // meaning no countdown is running.
        if (ValidateUtil.checkUserName(phone) && "获取验证码".equals(buttonText)) {
            // Uses getSecurityCheckPhoneCode, a different endpoint from the getSecurityCode that
            // the reset and bind screens call.
            Api.getSecurityCheckPhoneCode(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<DataResult<Boolean>>(this, new BaseApiListener<DataResult<Boolean>>() {

                        @Override
                        public void onApiSuccess(DataResult<Boolean> data) {
                            ToastUtil.show("发送成功");
                            codeCountDownTimer.start();
                            // Disabled on top of the label change; the timer's onFinish re-enables
                            // it.
                            mGetCodeTextView.setEnabled(false);
                        }

                        @Override
                        public void onApiFailed(ApiException e) {
                        }
                    }));
        }
    }
}
