/*
 * Second step of a password reset. It takes the phone and the string from step one out of the
 * intent extras "mobile" and "random", lets the user type a new password, and submits all three.
 * The eye icon toggles between plain and masked text while keeping the caret where it was.
 * Validation runs before the request, and success is reported through returnSuccessData.
 */
package com.ralsavia.pelvibex.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordForget2Activity extends BaseActivity {

    private EditText mPasswordEditText;
    private TextView mCompleteEextView;
    private ImageView mPasswordShowImageView;

    @Override
    public int getContentId() {
        return R.layout.activity_password_forget_step_2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "设置新密码");

        mPasswordEditText = findViewById(R.id.edit_password);
        mCompleteEextView = findViewById(R.id.text_complete);
        mPasswordShowImageView = findViewById(R.id.img_password);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mCompleteEextView.setOnClickListener(this);
        mPasswordShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePassword(mPasswordEditText, mPasswordShowImageView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_complete:
                setNewPassword();
                break;
        }
    }

    void setNewPassword() {
        final String password = mPasswordEditText.getText().toString().trim();
        // Both values come from the launching intent, not from user input. random must be
        // non-empty here, and the phone is left to checkUserName.
        String random = getIntent().getStringExtra("random");
        String phone = getIntent().getStringExtra("mobile");

        if (TextUtils.isEmpty(random)) {
            return;
        }

        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }

        if (!ValidateUtil.checkPassword(password)) {
            return;
        }

        // Runs on the io scheduler with callbacks on the main thread. The returned User is not
        // read, so only the success itself matters.
        Api.forgetPasswordStep_2(phone, random, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<User>>(this, new BaseApiListener<DataResult<User>>() {

                    @Override
                    public void onApiSuccess(DataResult<User> dataValue) {
                        ToastUtil.show("修改密码成功");
                        returnSuccessData();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    /**
     * The icon's selected state decides the mode: selected means visible text. The state is
     * flipped first and then read, so the new input type always matches the icon.
     */
    private void togglePassword(EditText passwordEditText, ImageView passwordImageVIew) {
        passwordImageVIew.setSelected(!passwordImageVIew.isSelected());
        // The caret is captured before setInputType and put back afterwards. For example, a caret
        // after the 4th character is still there after switching to visible text.
        int position = passwordEditText.getSelectionStart();
        if (passwordImageVIew.isSelected()) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_URI);
        } else {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setEditTextSelection(passwordEditText, position);
    }

    private void setEditTextSelection(EditText editText, int position) {
        CharSequence text = editText.getText();
        // An EditText's text is an Editable, which is Spannable, so this branch normally runs. The
        // guard only skips other CharSequence types.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, position);
        }
    }
}
