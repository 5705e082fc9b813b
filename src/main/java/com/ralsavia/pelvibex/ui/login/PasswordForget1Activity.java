/*
 * First step of a password reset: the user enters a phone number, asks for an SMS code, then
 * submits the phone and code for checking. Both requests run on the io scheduler and deliver
 * results on the main thread through CommonSubscriber, so the success callbacks can touch views
 * directly. A successful code request starts the one-minute countdown, which blocks repeat
 * requests until it finishes. A successful check hands the phone and the server's returned string
 * to the second step, and a RESULT_OK from any launched activity is passed on as this screen's own
 * success.
 */
package com.ralsavia.pelvibex.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordForget1Activity extends BaseActivity {

    private EditText mPhoneEditText;
    private EditText mCodeEditText;
    private TextView mGetCodeTextView;

    private TextView mNextTextView;

    /**
     * Runs 60 s with a 1 s tick. It starts only after a code is sent, and onDestroy cancels it so
     * its callbacks stop touching this activity's views.
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: with 45,300 ms remaining the label reads 重新获取45s.
            int second = (int) millisUntilFinished / 1000;
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.grey_999999));
            mGetCodeTextView.setText(String.format("重新获取%ds", second));
        }

        @Override
        public void onFinish() {
            mGetCodeTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The exact text matters: getSecurityCode compares the label against it and ignores
            // taps while the label differs.
            mGetCodeTextView.setText(String.format("获取验证码"));
            mGetCodeTextView.setEnabled(true);
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_password_forget_step_1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "重置密码");

        mGetCodeTextView = findViewById(R.id.text_register_code_send);

        mCodeEditText = findViewById(R.id.edit_register_code);
        mPhoneEditText = findViewById(R.id.edit_register_phone);

        mNextTextView = findViewById(R.id.text_register_register);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mGetCodeTextView.setOnClickListener(this);
        mNextTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_register_code_send:
                getSecurityCode();
                break;
            case R.id.text_register_register:
                toStep2();
                break;
        }
    }

    void toStep2() {
        final String phone = mPhoneEditText.getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();

        // The code is checked before the phone; if either check fails, the method returns without
        // a request.
        if (!ValidateUtil.checkSMSCode(code)) {
            return;
        }

        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }

        Api.forgetPasswordStep_1(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<String>>(this, new BaseApiListener<DataResult<String>>() {

                    @Override
                    public void onApiSuccess(DataResult<String> dataResult) {
                        ToastUtil.show("验证成功");
                        // 跳到下一步
                        String random = dataResult.getValue();
                        NavHelper.toPasswordForgetStep2Activity(PasswordForget1Activity.this, phone, random);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    private void getSecurityCode() {
        String phone = mPhoneEditText.getText().toString().trim();
        String buttonText = mGetCodeTextView.getText().toString().trim();

        // Two guards against repeat sends: the label must still be the idle text, and the button
        // is disabled after a successful send.
        if (ValidateUtil.checkUserName(phone) && "获取验证码".equals(buttonText)) {
            Api.getSecurityCode(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<DataResult<Boolean>>(this, new BaseApiListener<DataResult<Boolean>>() {

                        @Override
                        public void onApiSuccess(DataResult<Boolean> dataValue) {
                            ToastUtil.show("发送成功");
                            codeCountDownTimer.start();
                            // Disabled together with the countdown start; onFinish re-enables it
                            // once the minute is over.
                            mGetCodeTextView.setEnabled(false);
                        }

                        @Override
                        public void onApiFailed(ApiException e) {
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        codeCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with RESULT_OK, whatever its request code, is passed on through
        // returnSuccessData. Every other result is ignored.
        if (resultCode == RESULT_OK) {
            returnSuccessData();
        }
    }
}
