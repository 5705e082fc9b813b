/*
 * Hosts an X5 WebView in a fragment, configures it for script-driven pages and exposes a handler
 * object to page JavaScript under the name "pelvibex". Page starts record the address and show the
 * loading overlay, and page finishes hide it. Page scripts reach JSCommonHandler either by calling
 * its annotated methods directly or through postMessage, which dispatches by reflection. Results
 * go back to the page through callJSMethod, which loads a javascript: URL on the UI thread.
 * onDestroy clears the handler's activity reference, after which the handler methods that check
 * that reference do nothing.
 */
package com.ralsavia.pelvibex.ui.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.RefreshWebViewEvent;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.manager.AlipayManager;
import com.ralsavia.pelvibex.model.JsRequestMessage;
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
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses decide what to show by calling loadUrl after initView, and may override the Alipay
 * callbacks, which are empty here.
 */
public abstract class BaseWebViewFragment extends BaseFragment implements AlipayManager.AliPayCallBack {

    protected WebView mWebView;
    private JSCommonHandler mJSCommonHandler;
    /**
     * 当前页面的地址（onPageStarted 记下），JS 桥据此决定是否给出 token
     */
    protected volatile String mPageUrl;

    private AlipayManager mAlipayManager;
    private IWXAPI msgApi;

    private View loadingView;
    private Animation loadingAnim;

    @Override
    public int getContentId() {
        return R.layout.fragment_web_common;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        loadingView = rootView.findViewById(R.id.layout_loading);
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);

        mAlipayManager = new AlipayManager(getActivity(), this);
        // Created once per view and handed to JSCommonHandler together with mAlipayManager.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);

        mWebView = rootView.findViewById(R.id.web);
        WebSettings webseting = mWebView.getSettings();
        webseting.setDomStorageEnabled(true);
        webseting.setAppCacheMaxSize(8 * 1024 * 1024);
        webseting.setAllowFileAccess(true);
        webseting.setAppCacheEnabled(false);
        webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webseting.setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // The handler's constructor captures mAlipayManager and msgApi, so both must be built
        // before this line. The bridge name used here must match the one removed in onDestroy.
        mJSCommonHandler = new JSCommonHandler(getActivity(), mAlipayManager, msgApi);
        mWebView.addJavascriptInterface(mJSCommonHandler, "pelvibex");
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true);
        webseting.setJavaScriptCanOpenWindowsAutomatically(true);
        webseting.setLoadsImagesAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning the default result leaves every navigation to the WebView's normal
                // handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Recorded as soon as a page starts, so a getClientInf call from the new page is
                // checked against the new address.
                mPageUrl = s;
                BaseWebViewFragment.this.showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                BaseWebViewFragment.this.dismissLoading();
            }
        });
    }

    /**
     * mWebView is assigned only in initView, so this must not be called before that.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler's activity makes later setClipboardText and onApiError calls return
        // without touching a finished activity. The interface is removed before the WebView is
        // destroyed.
        mJSCommonHandler.destory();
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("pelvibex");
            mWebView.destroy();
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    public class JSCommonHandler {

        private Activity mActivity;
        private AlipayManager mAlipayManager;
        private IWXAPI msgApi;

        public JSCommonHandler(Activity activity, AlipayManager alipayManager, IWXAPI msgApi) {
            this.mAlipayManager = alipayManager;
            this.msgApi = msgApi;
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void appUrl(String url) {
            LogUtil.d(TAG, "appUrl=" + url);
            // Passes the stored activity, which is null once destory has run.
            UrlRouter.route(mActivity, url);
        }

        @JavascriptInterface
        public String getClientInf() throws JSONException {
            LogUtil.d(TAG, "getClientInf in Activity");
            String token = ConfigUtil.getStringValue("token", "");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "android");
            jsonObject.put("domain", BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue("isTemp")));
            // The saved token goes out only when BaseUrlHelper.isOwnPage accepts the current page
            // address. Any other page gets an empty string.
            jsonObject.put("token", BaseUrlHelper.isOwnPage(mPageUrl, ConfigUtil.getBooleanValue("isTemp")) ? token : "");
            JSONObject header = new JSONObject();
            header.put("CE-type", "1");
            header.put("CE-osVersion", DeviceUtil.getBuildVersion());
            header.put("CE-appVersion",  "1");
            header.put("CE-appVersionName", "1.0.0");
            header.put("CE-deviceName", String.format("%s-%s", DeviceUtil.getPhoneBrand(), DeviceUtil.getPhoneModel()));
            header.put("CE-deviceId", DeviceUtil.getDeviceId());
            // Height comes first, so a 1080-wide, 1920-tall screen gives "1920x1080".
            header.put("CE-screen", String.format("%dx%d", DeviceUtil.deviceHeight(MainApplication.getInstance()),
                    DeviceUtil.deviceWidth(MainApplication.getInstance())));
            header.put("CE-netChannel", DeviceUtil.getNetworkType(MainApplication.getInstance()));
            header.put("CE-sellChannel", "official");
            header.put("DEBUG", "true");
            jsonObject.put("header", header);
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void postMessage(String message) throws JSONException {
            LogUtil.d(TAG, "callMessage=" + message);
            if (GsonUtils.isBadJson(message)) {
                return;
            }
            JsRequestMessage jsMessage = GsonUtils.json2Bean(message, JsRequestMessage.class);
            Class cls = this.getClass();
            try {
                // With an empty parameter the lookup is for a no-argument method, because
                // getMethod treats a null type array as empty. Otherwise it looks for a method
                // taking one String.
                Class[] parameterTypes = TextUtils.isEmpty(jsMessage.getParameter()) ? null : new Class[]{String.class};
                Method method = cls.getMethod(jsMessage.getMethod(), parameterTypes);
                // getMethod also finds inherited public methods such as toString, so this check
                // restricts dispatch to the bridge methods.
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    throw new NoSuchMethodException(jsMessage.getMethod());
                }
                if (TextUtils.isEmpty(jsMessage.getParameter())) {
                    method.invoke(this);
                } else {
                    method.invoke(this, jsMessage.getParameter());
                }
                // Reached only when invoke returned normally. An exception inside the target
                // arrives as InvocationTargetException and no callback is sent.
                callBackEmpty(jsMessage.getClosure());
                return;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Reached only after the reflective path failed. "showLoading" here resolves to this
            // handler's own showLoading, which only logs.
            switch (jsMessage.getMethod()) {
                case "showLoading":
                    showLoading();
                    break;
                case "toast":
                    toast(jsMessage.getParameter());
                    break;
            }
        }

        public void callBackEmpty(String closure) {
            // For closure "c1" this runs javascript:androidCall("", "c1"), so the page's
            // androidCall receives an empty first argument and the closure id.
            String key = String.format("androidCall(\"%s\", \"%s\")", "", closure);
            callJSMethod(key);
        }

        @JavascriptInterface
        public void refreshPage() throws JSONException {
            LogUtil.d(TAG, "refreshPage");
            // Posts the event only; whichever EventBus subscriber handles RefreshWebViewEvent does
            // the reload.
            EventBus.getDefault().post(new RefreshWebViewEvent());
        }

        @JavascriptInterface
        public void showLoading() throws JSONException {
            LogUtil.d(TAG, "showLoading");
        }

        @JavascriptInterface
        public void toast(String message) throws JSONException {
            LogUtil.d(TAG, "toast");
            ToastUtil.show(message);
        }

        @JavascriptInterface
        public void setClipboardText(String text) {
            LogUtil.d(TAG,"setClipboardText="+text);
            // Empty text and a cleared activity are both ignored. Surrounding whitespace is
            // trimmed before copying.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Activity activity = mActivity;
            if (activity == null) {
                return;
            }
            ClipboardManager clipboard =
                    (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text.trim());
            ToastUtil.show("已经复制到剪切板", Toast.LENGTH_SHORT);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LoginEvent event) {
            EventBus.getDefault().post(new RefreshWebViewEvent());
        }

        @JavascriptInterface
        public void onApiError(String errMsg) throws JSONException {
            LogUtil.d(TAG,"onError");
            BaseResult baseResult = GsonUtils.json2Bean(errMsg, BaseResult.class);
            if (baseResult != null) {
                List<DataResult> dataResults = baseResult.getData();
                if (dataResults != null && !dataResults.isEmpty()) {
                    String errCode = dataResults.get(0).getCode();
                    String message = dataResults.get(0).getMessage();
                    if ("user-2".equals(errCode)) {
                        EventBus.getDefault().post(new UserNotLoginEvent());
                        Activity activity = mActivity;
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        ToastUtil.show(message);
                    }
                }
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
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserSign();
                }
            });
        }

        /**
         * Called from the fragment's onDestroy.
         */
        public void destory() {
            mActivity = null;
        }

        private void getUserSign() {
            // The request runs on the IO scheduler and its result is observed on the main thread.
            // Both listener callbacks are empty, so only CommonSubscriber's own handling applies.
            Api.userSign().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new CommonSubscriber<DataResult>(getActivity(), true, true, new BaseApiListener<DataResult>() {
                                @Override
                                public void onApiSuccess(DataResult dataResult) {

                                }

                                @Override
                                public void onApiFailed(ApiException exception) {

                                }
                            })
                    );
        }

    }


    /**
     * Bridge calls can arrive off the UI thread, so the script is loaded through runOnUiThread.
     * When the fragment has no activity the call is dropped silently.
     */
    public void callJSMethod(final String methodName) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format("javascript:%s", methodName));
            }
        });
    }

    @Override
    public void onAliPaySuccess() {

    }

    @Override
    public void onAliPayFailed() {

    }

    @Override
    public void onAlipayProgress() {

    }
}
