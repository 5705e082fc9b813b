/*
 * Changes the password with an SMS code sent to the phone number already bound to the logged-in
 * user; without a login, the screen shows a prompt and finishes in initView. The stored number is
 * shown masked in the notice, which also links to the old-password variant of this flow.
 * getSecurityCode requests a code for that number and starts a 60-second countdown that greys out
 * and disables the send button. modifyUserPassword validates the code and then the new password,
 * submits them, and closes the screen on success. A RESULT_OK from any activity started from here
 * is passed on through returnSuccessData.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.content.Intent;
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
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.ContextWrapper;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserPasswordModifyByPhoneActivity extends BaseActivity {

    private SpanTextView mNoticeSpanTextView;
    private TextView mGetCodeTextView;
    private EditText mCodeEditText;

    private TextView mCompleteTextView;

    private EditText mNewPasswordEditText;
    private ImageView mNewPasswordShowImageView;
    /**
     * Bound number from UserDAO, set only when logged in; it is the only number codes are
     * requested for, since this screen has no phone field.
     */
    private String mobile;


    /**
     * Countdown of 60 seconds in one-second steps; it is started only after a successful code
     * request and cancelled in onDestroy.
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
            int second = (int) millisUntilFinished / 1000;
            // While counting, the button is grey and its label becomes the resend text with the
            // seconds left; for example, 30000 ms left shows 30.
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.grey_999999));
            mGetCodeTextView.setText(String.format("重新获取%ds", second));
        }

        public void onFinish() {
            // Finishing restores the primary colour, the idle label that getSecurityCode checks
            // for, and clickability.
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            mGetCodeTextView.setText(String.format("获取验证码"));
            mGetCodeTextView.setEnabled(true);
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_password_modify_by_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "修改密码");

        mNoticeSpanTextView = (SpanTextView) findViewById(R.id.text_notice);

        mGetCodeTextView = (TextView) findViewById(R.id.text_register_code_send);
        mCodeEditText = (EditText) findViewById(R.id.edit_register_code);

        mCompleteTextView = (TextView) findViewById(R.id.text_complete);

        mNewPasswordEditText = (EditText) findViewById(R.id.edit_password_new);
        mNewPasswordShowImageView = (ImageView) findViewById(R.id.img_password_new);

        if(UserDAO.isLogin()){
            mobile = UserDAO.get().getMobile();

            // Masks the middle four digits of a 3-4-4 run of digits, so 12345678901 becomes
            // 123****8901; a number without such a run is shown unchanged.
            String mobileHide = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

            String notice = String.format("系统会向您绑定的手机号%s发送一条短信验证码，请确保您的手机能正常接收短信。如果您的手机号已经无法使用，",mobileHide);
            mNoticeSpanTextView.setContent(notice).spanedable("通过旧密码验证").underline(ContextWrapper
                    .getColor(R.color.colorPrimary)).click(new SpanTextView.OnClickListener() {
                @Override
                public void onClick(CharSequence text) {
                    NavHelper.toUserPasswordModifyByPassowrdActivity(UserPasswordModifyByPhoneActivity.this);
                }
            }).commit();

            mNoticeSpanTextView.append("身份后修改。");
        }else{

            ToastUtil.show("请登录");
            // Without a login there is no bound number to send a code to, so the screen closes.
            finish();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        mGetCodeTextView.setOnClickListener(this);
        mCompleteTextView.setOnClickListener(this);

        mNewPasswordShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePassword(mNewPasswordEditText, mNewPasswordShowImageView);
            }
        });

    }

    /**
     * Same toggle as the old-password screen: the icon's selected flag picks the input type, and
     * the cursor position read before setInputType is put back afterwards.
     */
    private void togglePassword(EditText passwordEditText, ImageView passwordImageVIew) {
        passwordImageVIew.setSelected(!passwordImageVIew.isSelected());

        final int position = passwordEditText.getSelectionStart();
        if (passwordImageVIew.isSelected()) {
            //改为可见密码
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //改为隐藏密码
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);
        }
        //保持选中光标位置
        setEditTextSelection(passwordEditText, position);
    }

    /**
     * Selection.setSelection needs a Spannable, so other text keeps whatever selection it has.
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
        int id = v.getId();
        if (id == R.id.text_complete) {
            modifyUserPassword();

        } else if (id == R.id.text_register_code_send) {
            getSecurityCode();
        }
    }

    private void getSecurityCode() {
        String phone = mobile;
        String buttonText = mGetCodeTextView.getText().toString().trim();
        // Sends only when the number passes validation and the button shows the idle label, which
        // it does not during the countdown, so repeated taps cannot request another code early.
        if (ValidateUtil.checkUserName(phone) && "获取验证码".equals(buttonText)) {
            Api.getSecurityCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<Boolean>>() {
                        @Override
                        public void onApiSuccess(DataResult<Boolean> dataResult) {
                            ToastUtil.show("发送成功");
                            codeCountDownTimer.start();
                            mGetCodeTextView.setEnabled(false);
                        }

                        @Override
                        public void onApiFailed(ApiException e) {

                        }
                    }));
        }
    }

    private void modifyUserPassword() {

        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();

        // The code is checked before the new password, and the first failure stops the submit.
        if (!ValidateUtil.checkSMSCode(code)) {
            mCodeEditText.setFocusable(true);
            return;
        }

        if (!ValidateUtil.checkPassword(newPassword)) {
            mNewPasswordEditText.setFocusable(true);
            return;
        }

        // Only the code and the new password are sent; the phone number is not part of this
        // request.
        Api.modifyUserPasswordByPhone(code, newPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<Boolean>>() {
            @Override
            public void onApiSuccess(DataResult<Boolean> dataResult) {

                ToastUtil.show("修改成功");
                NavHelper.finish(UserPasswordModifyByPhoneActivity.this);
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Any other result code is ignored, and the screen stays open.
        if (resultCode == RESULT_OK){
            returnSuccessData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the screen is destroyed.
        codeCountDownTimer.cancel();
        super.onDestroy();
    }
}
