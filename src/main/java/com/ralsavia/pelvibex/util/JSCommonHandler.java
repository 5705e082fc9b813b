/*
 * Exposes native actions to a WebView's JavaScript: each @JavascriptInterface method lets page
 * script open native screens, read client info, copy text, show toasts or report API errors.
 * Several of them post EventBus events (refresh, login dialog, not logged in) instead of acting
 * directly, leaving the work to whoever subscribes. The host must keep mPageUrl current through
 * setPageUrl, because getClientInf hands out the stored token only when that URL passes
 * BaseUrlHelper.isOwnPage. onEvent runs only while this instance is registered on the default
 * EventBus, and after destory no method that touches mActivity may be called.
 */
package com.ralsavia.pelvibex.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.RefreshWebViewEvent;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.manager.AlipayManager;
import com.ralsavia.pelvibex.model.result.BaseResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class JSCommonHandler {

    public static final String TAG = "JSCommonHandler";
    private AlipayManager mAlipayManager;
    private IWXAPI msgApi;
    private Activity mActivity;
    /**
     * 当前页面的地址，由宿主的 onPageStarted 设置；只有本站页面能拿到 token
     */
    private volatile String mPageUrl;

    public JSCommonHandler(Activity activity) {
        mActivity = activity;
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    /**
     *  从网页跳转原生页面
     */
    @JavascriptInterface
    public void appUrl(String appurl) {
        LogUtil.d(TAG, "appUrl=" + appurl);
        UrlRouter.route(mActivity, appurl);
    }

    /**
     *  获取 Native 客户端相关信息
     */
    @JavascriptInterface
    public String getClientInf() throws JSONException {
        LogUtil.d(TAG, "getClientInf");
        // Falls back to an empty string when no token has been stored.
        String token = ConfigUtil.getStringValue("token", "");
        JSONObject clientInf = new JSONObject();
        clientInf.put("name", "android");
        clientInf.put("domain", BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue("isTemp")));
        // The "token" key is always present; pages that are not the app's own get "" instead of
        // the stored token.
        clientInf.put("token", BaseUrlHelper.isOwnPage(mPageUrl, ConfigUtil.getBooleanValue("isTemp")) ? token : "");

        JSONObject header = new JSONObject();
        header.put("CE-type", "1");
        header.put("CE-osVersion", DeviceUtil.getBuildVersion());
        header.put("CE-appVersion", "1");
        header.put("CE-appVersionName", "1.0.0");
        header.put("CE-deviceName", String.format("%s-%s", DeviceUtil.getPhoneBrand(), DeviceUtil.getPhoneModel()));
        header.put("CE-deviceId", DeviceUtil.getDeviceId());
        // The height comes first, then the width, for example "1920x1080" on a portrait phone of
        // that size.
        header.put("CE-screen", String.format("%dx%d", DeviceUtil.deviceHeight(MainApplication.getInstance()), DeviceUtil.deviceWidth(MainApplication.getInstance())));
        header.put("CE-netChannel", DeviceUtil.getNetworkType(MainApplication.getInstance()));
        header.put("CE-sellChannel", "official");
        header.put("DEBUG", "true");
        clientInf.put("header",header);

        // The object is returned as a JSON string because the bridge hands script a string, which
        // the page must parse.
        return clientInf.toString();
    }

    /**
     *  刷新页面
     */
    @JavascriptInterface
    public void refreshPage() throws JSONException {
        LogUtil.d(TAG, "refreshPage");
        EventBus.getDefault().post(new RefreshWebViewEvent());
    }

    /**
     *  网页请求显示Loading，目前只记录日志
     */
    @JavascriptInterface
    public void showLoading() throws JSONException {
        LogUtil.d(TAG, "showLoading");
    }

    /**
     *  原生toast代替网页toast
     */
    @JavascriptInterface
    public void toast(String str) throws JSONException {
        LogUtil.d(TAG, "toast");
        ToastUtil.show(str);
    }

    /**
     *  复制文本到系统剪切板
     */
    @JavascriptInterface
    public void setClipboardText(String text) {
        LogUtil.d(TAG, "setClipboardText=" + text);

        // A null or empty text copies nothing and shows no toast.
        if(TextUtils.isEmpty(text)) return;

        ClipboardManager cmb = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text.trim());

        ToastUtil.show("已经复制到剪切板", Toast.LENGTH_SHORT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // After a login, a refresh is posted so the host reloads the WebView.
        EventBus.getDefault().post(new RefreshWebViewEvent());
    }

    /**
     *  api返回错误时调用
     */
    @JavascriptInterface
    public void onApiError(String json) throws JSONException {
        LogUtil.d(TAG, "onError");
        // Only the first entry of the data list is read; a null result or an empty data list does
        // nothing.
        BaseResult baseResult = (BaseResult) GsonUtils.json2Bean(json, BaseResult.class);
        if(baseResult!=null) {
            List<DataResult> dataResult = baseResult.getData();
            if(dataResult!=null && !dataResult.isEmpty()) {
                String errorCode = dataResult.get(0).getCode();
                String errorMsg = dataResult.get(0).getMessage();
                // The code "user-2" posts UserNotLoginEvent and closes the hosting activity; any
                // other code shows its message as a toast.
                if("user-2".equals(errorCode)) {
                    EventBus.getDefault().post(new UserNotLoginEvent());
                    mActivity.finish();
                } else {
                    ToastUtil.show(errorMsg);
                }
            }
        }
    }

    @JavascriptInterface
    public void showLoginDialog() {
        LogUtil.d(TAG, "showLoginDialog");
        EventBus.getDefault().post(new ShowLoginDialogEvent());
    }

    public void destory() {
        // Drops the activity reference; after this, setClipboardText and onApiError would
        // dereference null.
        mActivity = null;
    }
}
