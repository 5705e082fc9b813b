/*
 * Shows an HTML notice, taken from the launching intent, in the base class's web view. On the next
 * button it either sends an SMS code to the phone from the intent or reports success straight
 * away, depending on the request code in the intent. The request code, notice and phone are read
 * once in initView and kept in fields for the click handler.
 */
package com.ralsavia.pelvibex.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 页面描述: 用户绑定提示页
 */
public class UserBindNoticeActivity extends BaseWebViewActivity {

    private String noticeHtml;
    private TextView mNoticeTextView;
    private String mPhone;
    private int mRequestCode;

    @Override
    public int getContentId() {
        return R.layout.activity_user_bind_notice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true,"重要提示");
        // Defaults to 0 when the extra is absent. 0 matches no case below, so the next button then
        // does nothing.
        mRequestCode = getIntent().getIntExtra("request_code",0);
        noticeHtml = getIntent().getStringExtra("Notice");
        mPhone = getIntent().getStringExtra("mobile");
        mNoticeTextView = findViewById(R.id.text_notice_next);
        bindNoticeView(noticeHtml);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mNoticeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000 先发送验证码，其余已知请求码直接返回成功
                switch (mRequestCode) {
                    // Only 1000 waits on a network call, and success is reported only after the
                    // code has been sent.
                    case 1000:
                        getSecurityCode();
                        break;
                    case 2000:
                        returnSuccessData();
                        break;
                    // These three codes, like 2000, report success at once with no request.
                    case 10000:
                    case 20000:
                    case 30000:
                        returnSuccessData();
                        break;
                }
            }
        });
    }

    private void bindNoticeView(String noticeHtml) {
        setContent(noticeHtml);
    }

    private void setContent(String content) { //加载提示的HTML内容
        // Cleared before loadDataWithBaseURL so the flag is already false when the page loads.
        useHtmlTitle = false;
        // The notice is loaded as an inline string with no base URL, with UTF-8 given both in the
        // MIME type and as the encoding argument.
        mWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
    }

    private void getSecurityCode() {
        // The phone comes from the intent, not from user input. If it fails checkUserName, the
        // method returns without sending a code.
        String phone = mPhone;

        if (!ValidateUtil.checkUserName(phone)) {
            return;
        }

        Api.getSecurityCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<Boolean>>(this, new BaseApiListener<DataResult<Boolean>>() {

                    @Override
                    public void onApiSuccess(DataResult<Boolean> data) {
                        ToastUtil.show("发送验证码成功");
                        // The screen reports success only here, after the code request has
                        // succeeded.
                        returnSuccessData();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

}
