/*
 * Changes the password by proving the old one: the user types the old and new passwords, and a
 * complete button submits both. Each field has an eye icon that switches it between hidden and
 * visible text. The notice at the top carries a clickable underlined phrase that opens the
 * phone-code variant of this flow, UserPasswordModifyByPhoneActivity, which links back here the
 * same way. modifyUserPassword validates the old password and then the new one and sends them. On
 * success it shows a toast and closes the screen through NavHelper.finish.
 */
package com.ralsavia.pelvibex.ui.main.mine;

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

public class UserPasswordModifyByPasswordActivity extends BaseActivity {

    private TextView mCompleteTextView;

    private SpanTextView mNoticeSpanTextView;

    private EditText mOldPasswordEditText;
    private EditText mNewPasswordEditText;

    private ImageView mOldPasswordShowImageView;
    private ImageView mNewPasswordShowImageView;


    @Override
    public int getContentId() {
        return R.layout.activity_password_modify_by_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "修改密码");

        mNoticeSpanTextView = (SpanTextView) findViewById(R.id.text_notice);
        mCompleteTextView = (TextView) findViewById(R.id.text_complete);


        mOldPasswordEditText = (EditText) findViewById(R.id.edit_password_old);
        mNewPasswordEditText = (EditText) findViewById(R.id.edit_password_new);

        mOldPasswordShowImageView = (ImageView) findViewById(R.id.img_password_old);
        mNewPasswordShowImageView = (ImageView) findViewById(R.id.img_password_new);


        String notice = "请输入旧密码验证身份，验证通过后可设置新密码。如果您已忘记旧密码，请";
        // The notice is built in pieces: the plain text first, then the underlined clickable
        // phrase in the primary colour, committed. The closing text is appended after that so it
        // follows the link.
        mNoticeSpanTextView.setContent(notice).spanedable("通过手机验证码验证").underline(ContextWrapper
                .getColor(R.color.colorPrimary)).click(new SpanTextView.OnClickListener() {
            @Override
            public void onClick(CharSequence text) {
                NavHelper.toUserPasswordModifyByPhoneActivity(UserPasswordModifyByPasswordActivity.this);
            }
        }).commit();

        mNoticeSpanTextView.append("身份后修改。");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mCompleteTextView.setOnClickListener(this);

        // Each eye icon has its own listener, so one toggle never affects the other field.
        mOldPasswordShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePassword(mOldPasswordEditText, mOldPasswordShowImageView);
            }
        });

        mNewPasswordShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePassword(mNewPasswordEditText, mNewPasswordShowImageView);
            }
        });
    }

    /**
     * The icon's selected state decides the mode: it is flipped first and then read to pick
     * visible or hidden input.
     */
    private void togglePassword(EditText passwordEditText, ImageView passwordImageVIew) {
        passwordImageVIew.setSelected(!passwordImageVIew.isSelected());

        // setInputType can move the cursor, so its position is saved before the change and
        // restored after; for example, a cursor at 5 stays at 5.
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
     * Selection.setSelection works on a Spannable, hence the type check; other text is left alone.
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
        switch (v.getId()) {

            case R.id.text_complete:
                modifyUserPassword();
                break;

            default:
                break;
        }
    }

    private void modifyUserPassword() {

        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();

        // The old password is checked first and the first failure stops the submit, so the new one
        // is not validated until the old one passes.
        if (!ValidateUtil.checkPassword(oldPassword)) {
            mOldPasswordEditText.setFocusable(true);
            return;
        }

        if (!ValidateUtil.checkPassword(newPassword)) {
            mNewPasswordEditText.setFocusable(true);
            return;
        }

        // Network work runs on the IO scheduler and the callbacks return on the main thread, where
        // the toast and finish can run.
        Api.modifyUserPassword(oldPassword, newPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<Boolean>>() {
            @Override
            public void onApiSuccess(DataResult<Boolean> dataResult) {

                ToastUtil.show("修改成功");
                // Closes through NavHelper.finish; unlike the nickname and phone screens,
                // returnSuccessData is not called here.
                NavHelper.finish(UserPasswordModifyByPasswordActivity.this);

            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }
}
