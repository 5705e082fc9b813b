/*
 * Edits the user's nickname: the field is prefilled from the locally stored user when logged in, a
 * clear icon appears only while the field has text, and the toolbar's right button submits.
 * modifyUserName trims and validates the name and sends it to the server. Only after a successful
 * reply does it update the local copy through UserDAO.updateName, show a toast and report back
 * with returnSuccessData.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserNameModifyActivity extends BaseActivity {


    private ImageView mClearImageView;

    private EditText mUserNameEditText;

    @Override
    public int getContentId() {
        return R.layout.activity_user_name_modify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "昵称");

        mUserNameEditText = (EditText) findViewById(R.id.edit_user_name);
        mClearImageView = (ImageView) findViewById(R.id.img_input_clear);


        // Keeps the clear icon in step with the text: INVISIBLE when empty, so it keeps its layout
        // space, and VISIBLE otherwise; clearInputText relies on this to hide the icon.
        mUserNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mClearImageView.setVisibility(View.INVISIBLE);
                } else {
                    mClearImageView.setVisibility(View.VISIBLE);
                }

            }
        });

        // Only a logged-in user has a stored name to prefill; otherwise the field starts as the
        // layout leaves it.
        if (UserDAO.isLogin()) {
            String name = UserDAO.get().getName();

            mUserNameEditText.setText(name);

            // Sets the icon directly as well, using TextUtils.isEmpty so a null name counts as
            // empty.
            if (TextUtils.isEmpty(name)) {
                mClearImageView.setVisibility(View.INVISIBLE);
            } else {
                mClearImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mClearImageView.setOnClickListener(this);

        // The save action lives on the toolbar's right view, which is looked up here rather than
        // kept in a field.
        findViewById(R.id.toolbar_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_input_clear:
                clearInputText();
                break;

            case R.id.toolbar_right:
                modifyUserName();
                break;
            default:
                break;
        }
    }

    private void modifyUserName() {
        // Final so the success callback can capture it; the trimmed value is both sent and stored
        // locally.
        final String userName = mUserNameEditText.getText().toString().trim();
        if (!ValidateUtil.checkNickName(userName)) {
            return;
        }
        Api.modifyUserName(userName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(DataResult<LoginData> dataResult) {

                        // The local cache is updated only after the server accepts the name, so a
                        // failed request leaves the stored name unchanged.
                        UserDAO.updateName(userName);

                        ToastUtil.show("修改成功");
                        returnSuccessData();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    private void clearInputText() {
        // Setting empty text fires the watcher above, which hides the clear icon.
        mUserNameEditText.setText("");
    }
}
