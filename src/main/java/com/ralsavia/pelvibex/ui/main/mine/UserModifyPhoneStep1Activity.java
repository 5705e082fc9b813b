/*
 * First step of changing the phone number: the typed password is checked locally, then by the
 * server, and on success it is passed on to the second step. The eye icon toggles whether the
 * password is visible while keeping the cursor where it was. Any RESULT_OK that comes back to
 * onActivityResult is handed up to this screen's caller through returnSuccessData.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改手机号码第一步，验证当前密码
 */
public class UserModifyPhoneStep1Activity extends BaseActivity {

    private EditText mPasswordEditText;
    private TextView mCompleteEextView;
    private ImageView mPasswordShowImageView;

    @Override
    public int getContentId() {
        return R.layout.activity_phone_modify_step_1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true);
        mPasswordEditText= (EditText) findViewById(R.id.edit_password);
        mCompleteEextView= (TextView) findViewById(R.id.text_complete);
        mPasswordShowImageView= (ImageView) findViewById(R.id.img_password);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mCompleteEextView.setOnClickListener(this);
        mPasswordShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePassword(mPasswordEditText,mPasswordShowImageView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.text_complete:
                checkPassword();
                break;
        }
    }


    void checkPassword(){
        // Trimmed before validating and sending, so leading or trailing spaces are not part of the
        // password that is checked.
        final String password=mPasswordEditText.getText().toString().trim();
        // When local validation fails, no request is sent.
        if (!ValidateUtil.checkPassword(password)){
            return;
        }

        Api.modifyPhoneStep_1(password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber<DataResult<User>>(this, new BaseApiListener<DataResult<User>>() {
            @Override
            public void onApiSuccess(DataResult<User> data) {
                ToastUtil.show("验证成功");
                // The same trimmed password is handed to step two, which is why it is held in a
                // final local the callback can read.
                NavHelper.toUserModifyPhoneStep2Activity(UserModifyPhoneStep1Activity.this,password);
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));

    }

    private void togglePassword(EditText passwordEditText,ImageView passwordImageVIew) {
        // The icon's selected state is the only flag for visibility: selected means the text is
        // shown as plain text.
        passwordImageVIew.setSelected(!passwordImageVIew.isSelected());
        // The cursor position is saved first because changing the input type can reset the
        // selection; setEditTextSelection puts it back afterwards.
        int position = passwordEditText.getSelectionStart();
        if (passwordImageVIew.isSelected()) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setEditTextSelection(passwordEditText, position);
    }


    private void setEditTextSelection(EditText editText, int position) {
        CharSequence text = editText.getText();
        // Only Spannable text can carry a selection; for other text the cursor is left as it is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts here, so any screen started from this one that returns RESULT_OK
        // ends this step as a success.
        if(resultCode==RESULT_OK) {
            returnSuccessData();
        }
    }
}
