/*
 * Second step of changing the bound phone number: the user enters a new number and an SMS code,
 * and the password carried in from the previous screen through the "pwd" intent extra is sent
 * along with them. getSecurityCode asks the server to text a code to the typed number. Once that
 * succeeds, it starts a 60-second countdown that disables the send button and rewrites its label.
 * modifyPhone validates the code, the phone and the password in that order and submits all three.
 * On success it shows a toast and reports back through returnSuccessData.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserModifyPhoneStep2Activity extends BaseActivity {

    private TextView mGetCodeTextView;
    private EditText mCodeEditText;
    private EditText mPhoneEditText;
    private TextView mNextTextView;

    /**
     * Password from the previous step, read once in initView; it is only validated and forwarded,
     * never shown.
     */
    private String mPassword;


    /**
     * Sixty-second countdown with one-second ticks that drives the send button; it is started only
     * after a code request succeeds and cancelled in onDestroy.
     */
    private CountDownTimer codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
            // For example, 42000 ms left gives 42, shown followed by the seconds suffix.
            int second = (int) millisUntilFinished / 1000;
            mGetCodeTextView.setText(String.format("%d秒", second));
        }

        public void onFinish() {
            // Restoring this exact label matters because getSecurityCode only sends a request
            // while the button shows it.
            mGetCodeTextView.setText(String.format("获取验证码"));
            mGetCodeTextView.setEnabled(true);
        }
    };


    @Override
    public int getContentId() {
        return R.layout.activity_phone_modify_step_2;
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not write to the button after the screen is gone.
        codeCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true);

        mPassword = getIntent().getStringExtra("pwd");

        mGetCodeTextView = (TextView) findViewById(R.id.text_register_code_send);
        mCodeEditText = (EditText) findViewById(R.id.edit_register_code);
        mPhoneEditText = (EditText) findViewById(R.id.edit_register_phone);
        mNextTextView = (TextView) findViewById(R.id.text_register_register);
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
                // 完成
                modifyPhone();
                break;
            default:

                break;
        }
    }

    void modifyPhone(){
        String phone = mPhoneEditText.getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();

        // Each check returns early on failure, so nothing is sent unless all three pass.
        if (!ValidateUtil.checkSMSCode(code)) {
            return;
        }
        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }
        if (!ValidateUtil.checkPassword(mPassword)) {
            return;
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks below may touch views.
        Api.modifyPhoneStep_2(phone, code,mPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<String>>() {

            @Override
            public void onApiSuccess(DataResult<String> dataResult) {
                ToastUtil.show("更新成功");
                returnSuccessData();
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    private void getSecurityCode() {
        String phone = mPhoneEditText.getText().toString().trim();
        String buttonText = mGetCodeTextView.getText().toString().trim();
        // Both conditions are needed: a valid number, and a button showing the idle label, which
        // is not the case while the countdown runs.
        if (ValidateUtil.checkUserName(phone) && "获取验证码".equals(buttonText)) {
            Api.getSecurityCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                    .mainThread()).subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<Boolean>>() {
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
}
