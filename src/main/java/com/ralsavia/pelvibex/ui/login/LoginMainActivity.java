/*
 * Login screen on top of BaseLoginActivity: it sets the toolbar and the register click, and turns
 * a third-party login success into a RESULT_OK result.
 */
package com.ralsavia.pelvibex.ui.login;

import android.os.Bundle;
import android.view.View;

import com.ralsavia.pelvibex.R;

/**
 * 登录页：短信/密码登录与第三方登录，登录成功后带 RESULT_OK 返回
 */
public class LoginMainActivity extends BaseLoginActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 布局与电视端网页登录共用：这里显示原生表单，隐藏网页
        findViewById(R.id.web).setVisibility(View.GONE);
        findViewById(R.id.layout_login_native).setVisibility(View.VISIBLE);
        setupToolbar(true, "登录");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.text_register_register).setOnClickListener(this);
    }

    /**
     * 短信/密码登录已经带着 loginDirect 返回并关闭页面；第三方登录在这里返回成功结果
     */
    @Override
    protected void onLoginSuccess() {
        // The isFinishing check stops returnSuccessData from setting a result and finishing again
        // when the page is already closing.
        if (!isFinishing()) {
            returnSuccessData();
        }
    }
}
