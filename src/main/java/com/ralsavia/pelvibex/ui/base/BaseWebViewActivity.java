/*
 * Hosts in-app web pages in a Tencent X5 WebView and bridges them to native code. initView
 * configures the view, installs a JSCommonHandler as the JavaScript object "pelvibex" and
 * registers that handler on EventBus, and onDestroy undoes both. The page calls native methods
 * directly or through postMessage, which dispatches by reflection and replies through the page's
 * androidCall function. Native results such as payment outcomes go back to the page through
 * callJSMethod, which always runs on the UI thread. The current page URL, recorded on each page
 * start, decides whether getClientInf hands out the stored token.
 */
package com.ralsavia.pelvibex.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.RefreshWebViewEvent;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.event.WeiXinRechargeFailedEvent;
import com.ralsavia.pelvibex.event.WeiXinRechargeSuccessEvent;
import com.ralsavia.pelvibex.manager.AlipayManager;
import com.ralsavia.pelvibex.model.JsRequestMessage;
import com.ralsavia.pelvibex.model.UserInfoResult;
import com.ralsavia.pelvibex.model.result.BaseResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.util.BaseUrlHelper;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本的WebView类，负责基本配置，JavaScript接口设置，常用JavaScript方法封装
 */
public class BaseWebViewActivity extends BaseActivity implements AlipayManager.AliPayCallBack {
    /**
     * Subscribers can clear this to stop the page-start and page-finish callbacks from showing and
     * dismissing the loading indicator; it is read through isCanShowLoading.
     */
    protected boolean canShowLoading = true;
    /**
     * While true, each title the page reports through onReceivedTitle replaces the toolbar title.
     */
    protected boolean useHtmlTitle = true;
    protected WebView mWebView;
    private JSCommonHandler mJSCommonHandler;
    /**
     * Close button that onPageFinished shows only while the WebView has history to go back to.
     */
    private ImageView mToolbarCloseImageView;
    private AlipayManager mAlipayManager;
    private IWXAPI msgApi;
    /**
     * 当前页面的地址（onPageStarted 记下），JS 桥据此决定是否给出 token
     */
    private volatile String mPageUrl;

    @Override
    public int getContentId() {
        return R.layout.activiyt_web_common;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window's pixel format to translucent right after the base activity is created.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.web);
        mAlipayManager = new AlipayManager(this, this);
        mToolbarCloseImageView = (ImageView) findViewById(R.id.toolbar_close);

        WebSettings webseting = mWebView.getSettings();
        webseting.setDomStorageEnabled(true);
        // Caps the app cache at 8 MiB (1024 * 1024 * 8 bytes), even though the next settings turn
        // the app cache off.
        webseting.setAppCacheMaxSize(1024 * 1024 * 8);
        webseting.setAllowFileAccess(true);
        webseting.setAppCacheEnabled(false);
        webseting.setCacheMode(-1);
        webseting.setJavaScriptEnabled(true);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webseting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mJSCommonHandler = new JSCommonHandler(this);
        // 登录成功后刷新页面（JSCommonHandler.onEvent(LoginEvent)）
        EventBus.getDefault().register(mJSCommonHandler);
        // Pages reach every @JavascriptInterface method of the handler as window.pelvibex, for
        // example pelvibex.toast("hi").
        mWebView.addJavascriptInterface(mJSCommonHandler, "pelvibex");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (useHtmlTitle) {
                    setupToolbar(title);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Whitelisted URLs are handed to the native router, and returning true stops the
                // WebView from loading them itself; all other URLs get the default handling.
                if (UrlRouter.isInUriWhiteList(url)) {
                    UrlRouter.route(BaseWebViewActivity.this, url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Recorded before any bridge call from the new page can run, so getClientInf
                // judges the token against the page actually being loaded.
                mPageUrl = s;
                if (isCanShowLoading()) {
                    showLoading();
                }
                // The subclass hook is called here at page start, not when loading ends.
                onPageLoadFinished();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (isCanShowLoading()) {
                    dismissLoading();
                }
                if (mToolbarCloseImageView != null && mWebView != null) {
                    // The close button is shown only when there is a page to go back to, e.g.
                    // hidden on the first page and visible after one in-page navigation.
                    mToolbarCloseImageView.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // On any certificate error the load is cancelled rather than continued.
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Any request whose URL contains this jQuery file name is answered from the
                // bundled asset instead of the network, whatever host it names.
                if (url.contains("jquery-2.1.4.min.js")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getApplicationContext().getAssets().open("js/jquery-2.1.4.min.js");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("text/javascript", "utf-8", inputStream);
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Same asset substitution as the string-URL overload, for WebViews that deliver a
                // request object instead.
                if (request.getUrl().toString().contains("jquery-2.1.4.min.js")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getApplicationContext().getAssets().open("js/jquery-2.1.4.min.js");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("text/javascript", "utf-8", inputStream);
                }

                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        View toolbarBack = findViewById(R.id.toolbar_back);
        // Both views are null-checked because a subclass layout may leave out the back or close
        // button.
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(this);
        }
        View toolbarClose = findViewById(R.id.toolbar_close);
        if (toolbarClose != null) {
            toolbarClose.setOnClickListener(this);
        }
    }

    /**
     * 在UI线程中调用javascript方法
     *
     * @param methodName javascript方法调用语句
     */
    public void callJSMethod(final String methodName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The statement is run as a javascript: URL, e.g. "productBuyFinish(true)" becomes
                // "javascript:productBuyFinish(true)".
                mWebView.loadUrl(String.format("javascript:%s", methodName));
            }
        });
    }

    /**
     * 页面开始加载时调用，子类可按需重写
     */
    public void onPageLoadFinished() {

    }

    private String getToolbarTitle() {
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        // Returns an empty string when the layout has no title view.
        if (toolbarTitleTextView == null) {
            return "";
        }

        return toolbarTitleTextView.getText().toString();
    }

    public void loadUrl(String url) {
        // Posted to the UI thread so that it can be called from JavaScript bridge threads as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads an empty URL before destroying the view; after this, mWebView is null and later
        // callJSMethod or loadUrl calls have no view to use.
        mWebView.loadUrl("");
        mWebView.destroy();
        mWebView = null;
        EventBus.getDefault().unregister(mJSCommonHandler);
        // Clears the handler's activity reference so it no longer points at the destroyed
        // activity.
        mJSCommonHandler.destory();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // 能返回上一页则返回，否则关闭界面
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    NavHelper.finish(this);
                }
                break;
            case R.id.toolbar_close:
                NavHelper.finish(this);
                break;
        }
    }

    public boolean isCanShowLoading() {
        return canShowLoading;
    }

    public void setCanShowLoading(boolean canShowLoading) {
        this.canShowLoading = canShowLoading;
    }


    @Override
    public void onAliPaySuccess() {
        // Both Alipay and WeChat results go back to the page as the same productBuyFinish(true or
        // false) call.
        callJSMethod("productBuyFinish(true)");
    }

    @Override
    public void onAliPayFailed() {
        callJSMethod("productBuyFinish(false)");
    }

    @Override
    public void onAlipayProgress() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinRechargeSuccessEvent event) {
        callJSMethod("productBuyFinish(true)");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinRechargeFailedEvent event) {
        callJSMethod("productBuyFinish(false)");
    }


    /**
     * 签到
     */
    private void getUserSign() {
        // Requests the sign-in on an IO thread and delivers on the main thread; both listener
        // callbacks are empty, so the outcome is left to CommonSubscriber.
        Api.userSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, true, true, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    public class JSCommonHandler {
        public static final String TAG = "JSCommonHandler";

        private Activity mActivity;

        public JSCommonHandler(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void appUrl(String url) {
            LogUtil.d(TAG, "appUrl=" + url);
            // Hands the URL to the native router as given.
            UrlRouter.route(mActivity, url);
        }

        @JavascriptInterface
        public String getClientInf() throws JSONException {
            LogUtil.d(TAG, "getClientInf in Activity");
            String token = ConfigUtil.getStringValue("token", "");
            JSONObject clientInfJson = new JSONObject();
            clientInfJson.put("name", "android");
            clientInfJson.put("domain", BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue("isTemp")));
            // The token goes out only when BaseUrlHelper.isOwnPage accepts the current page URL
            // under the isTemp setting; any other page gets an empty string.
            clientInfJson.put("token", BaseUrlHelper.isOwnPage(mPageUrl, ConfigUtil.getBooleanValue("isTemp")) ? token : "");
            JSONObject headerJson = new JSONObject();
            headerJson.put("CE-type", "1");
            headerJson.put("CE-osVersion", DeviceUtil.getBuildVersion());
            headerJson.put("CE-appVersion", "1");
            headerJson.put("CE-appVersionName", "1.0.0");
            headerJson.put("CE-deviceName", String.format("%s-%s", DeviceUtil.getPhoneBrand(), DeviceUtil.getPhoneModel()));
            headerJson.put("CE-deviceId", DeviceUtil.getDeviceId());
            // Screen is reported height first, e.g. 1920x1080 for a 1080-wide, 1920-tall portrait
            // device.
            headerJson.put("CE-screen", String.format("%dx%d", DeviceUtil.deviceHeight(MainApplication.getInstance()), DeviceUtil.deviceWidth(MainApplication.getInstance())));
            headerJson.put("CE-netChannel", DeviceUtil.getNetworkType(MainApplication.getInstance()));
            headerJson.put("CE-sellChannel", "official");
            headerJson.put("DEBUG", "true");
            clientInfJson.put("header", headerJson);
            return clientInfJson.toString();
        }

        @JavascriptInterface
        public void postMessage(String callMessage) throws JSONException {
            LogUtil.d(TAG, "callMessage=" + callMessage);
            // Messages that GsonUtils.isBadJson rejects are dropped without calling back the page.
            if (GsonUtils.isBadJson(callMessage)) {
                return;
            }

            JsRequestMessage jsRequestMessage = GsonUtils.json2Bean(callMessage, JsRequestMessage.class);
            Class handlerClass = this.getClass();
            try {
                String parameter = jsRequestMessage.getParameter();
                Method method = null;
                // An empty parameter selects the no-argument overload and any other value the
                // single-String one, so a method called with the wrong arity fails the lookup.
                if (TextUtils.isEmpty(parameter)) {
                    method = handlerClass.getMethod(jsRequestMessage.getMethod());
                    // getMethod also finds public methods with no annotation, such as
                    // callBackEmpty or destory; this check rejects them with the same
                    // NoSuchMethodException as an unknown name.
                    if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                        throw new NoSuchMethodException(jsRequestMessage.getMethod());
                    }
                    method.invoke(this);
                } else {
                    method = handlerClass.getMethod(jsRequestMessage.getMethod(), String.class);
                    if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                        throw new NoSuchMethodException(jsRequestMessage.getMethod());
                    }
                    method.invoke(this, jsRequestMessage.getParameter());
                }

                // 给JS定义的回调方法，传空字段
                callBackEmpty(jsRequestMessage.getClosure());
                return;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                callBackError(e.getClass().getSimpleName(), jsRequestMessage.getClosure());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // Only the wrapper's class name is reported, so any exception thrown inside the
                // called method reaches the page as "InvocationTargetException".
                callBackError(e.getClass().getSimpleName(), jsRequestMessage.getClosure());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                callBackError(e.getClass().getSimpleName(), jsRequestMessage.getClosure());
            }

            // Reached only when reflective dispatch failed; "toast" and "showLoading" are then
            // called directly, and other names do nothing beyond the error callback already sent.
            String method = jsRequestMessage.getMethod();
            switch (method) {
                case "toast":
                    toast(jsRequestMessage.getParameter());
                    break;
                case "showLoading":
                    showLoading();
                    break;
                default:

                    break;
            }
        }

        private void callBackError(String error, String cillback) {
            // Values are inserted between the quotes as they are, e.g. error
            // "NoSuchMethodException" and closure "cb1" give androidCall("NoSuchMethodException",
            // "cb1").
            String execJavaScript = String.format("androidCall(\"%s\", \"%s\")", error, cillback);
            callJSMethod(execJavaScript);
        }

        /**
         * An empty first argument tells the page's androidCall that the call succeeded.
         */
        public void callBackEmpty(String cillback) {
            String error = "";
            String execJavaScript = String.format("androidCall(\"%s\", \"%s\")", error, cillback);
            callJSMethod(execJavaScript);
        }

        @JavascriptInterface
        public void refreshPage() throws JSONException {
            LogUtil.d(TAG, "refreshPage");
            RefreshWebViewEvent event = new RefreshWebViewEvent();
            // Only posts the event; the reload is left to whichever subscriber handles
            // RefreshWebViewEvent.
            EventBus.getDefault().post(event);
        }

        @JavascriptInterface
        public void showLoading() throws JSONException {
            // Only logs; no loading indicator is shown.
            LogUtil.d(TAG, "showLoading");
        }

        @JavascriptInterface
        public void toast(String msg) throws JSONException {
            LogUtil.d(TAG, "toast");
            ToastUtil.show(msg);
        }

        @JavascriptInterface
        public void setClipboardText(String textContent) {
            LogUtil.d(TAG, "setClipboardText=" + textContent);
            // Null or empty text is ignored; other text is trimmed before it is copied.
            if (TextUtils.isEmpty(textContent)) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
            cmb.setText(textContent.trim());
            ToastUtil.show("已经复制到剪切板", 0);
        }

        @JavascriptInterface
        public void pelvibexTvLogin(final String token) {
            if (TextUtils.isEmpty(token)) {
                ToastUtil.show("登录失败，获取token失败");
                return;
            }

            // The new token is stored before the user-info request is made, and the previous value
            // is kept so a failed request can put it back.
            final String oldToken = ConfigUtil.getStringValue("token", "");
            ConfigUtil.saveStringValue("token", token);

            Api.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber(BaseWebViewActivity.this, false, false, new BaseApiListener<DataResult<UserInfoResult>>() {
                        @Override
                        public void onApiSuccess(DataResult<UserInfoResult> userInfoResultDataResult) {
                            // On success the user record is saved, the token is stored again,
                            // LoginEvent is posted and this activity finishes.
                            UserDAO.saveOrUpdate(userInfoResultDataResult.getValue().getUser());
                            ConfigUtil.saveStringValue("token", token);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
                            ToastUtil.show("登录成功");

                            BaseWebViewActivity.this.finish();
                        }

                        @Override
                        public void onApiFailed(ApiException e) {
                            // Restores the token that was current before this login attempt, so a
                            // rejected token is not kept.
                            ConfigUtil.saveStringValue("token", oldToken);
                            ToastUtil.show("登录失败");
                        }
                    }));

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LoginEvent event) {
            // 登录成功，刷新界面
            EventBus.getDefault().post(new RefreshWebViewEvent());
        }

        @JavascriptInterface
        public void onApiError(String errorJsonStr) throws JSONException {
            LogUtil.d(TAG, "onError");
            // The argument is read as a BaseResult JSON string; a null result or an empty data
            // list is ignored without feedback.
            BaseResult baseResult = GsonUtils.json2Bean(errorJsonStr, BaseResult.class);
            if (null == baseResult) {
                return;
            }
            List dataResults = baseResult.getData();
            if (null == dataResults || dataResults.isEmpty()) {
                return;
            }

            String errorCode = ((DataResult) dataResults.get(0)).getCode();
            String errorMsg = ((DataResult) dataResults.get(0)).getMessage();
            // Only the first entry's code matters: "user-2" posts UserNotLoginEvent and closes the
            // activity, any other code just toasts that entry's message.
            if ("user-2".equals(errorCode)) {
                EventBus.getDefault().post(new UserNotLoginEvent());
                mActivity.finish();
            } else {
                ToastUtil.show(errorMsg);
            }
        }

        @JavascriptInterface
        public void showLoginDialog() {
            LogUtil.d(TAG, "showLoginDialog");
            EventBus.getDefault().post(new ShowLoginDialogEvent());
        }

        @JavascriptInterface
        public void userSign() {
            LogUtil.d(TAG, "userSign");
            // The sign-in request is started on the UI thread rather than on the thread that
            // delivered the JavaScript call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserSign();
                }
            });
        }

        public void destory() {
            mActivity = null;
        }
    }
}
