/*
 * Popup that shows a web page whose URL and width fraction are set by the host. reload posts to
 * the URL and sizes the web container; when a page finishes loading the fragment posts
 * ShowMainPopEvent, and the close button or a tap on the surrounding layout posts
 * HideMainPopEvent, so the host decides visibility. Page scripts call into
 * ActivityJsCommonHandler: showShareView parses share JSON, writes an embedded hex image to a file
 * on an IO thread and then opens H5ShareActivity, and appUrl posts the tapped URL as an event.
 * When H5ShareActivity returns RESULT_OK, the page's shareSuccess() is called.
 */
package com.ralsavia.pelvibex.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.ralsavia.common.view.ScaleRelativeLayout;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.event.HideMainPopEvent;
import com.ralsavia.pelvibex.event.OnHomePopWindowClickEvent;
import com.ralsavia.pelvibex.event.ShowMainPopEvent;
import com.ralsavia.pelvibex.model.WebH5ShareInfo;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.FileUtil;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.StringUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页 弹窗
 */

public class HomePopupWindowFragment extends BaseWebViewFragment {
    private String mUrl;
    private View mCloseView;
    private ActivityJsCommonHandler mActivityJsCommonHandler;
    /**
     * Fraction of the device width used for the web container; initViewLayoutParams reads it, so
     * it must be set before reload.
     */
    private float mWebViewWidihPercent;
    /**
     * Filled from page JSON by the JS handler methods and passed on to H5ShareActivity.
     */
    private WebH5ShareInfo mWebH5ShareInfo;
    private ImageView mShareImageView;
    private ScaleRelativeLayout mWebScaleRelativeLayout;
    private View popView;

    @Override
    public int getContentId() {
        return R.layout.layout_main_popup;
    }

    /**
     * Arguments are left empty; the URL and width fraction come only from the setters.
     */
    public static HomePopupWindowFragment newInstance() {
        HomePopupWindowFragment fragment = new HomePopupWindowFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setWebViewWidihPercent(float webViewWidihPercent) {
        this.mWebViewWidihPercent = webViewWidihPercent;
    }

    /**
     * Needs initView to have run, since it uses mWebView and the container; it also re-applies the
     * width, so a new fraction takes effect on the next reload.
     */
    public void reload() {
        mWebView.postUrl(mUrl, null);
        initViewLayoutParams();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getActivity().getWindowManager();

        mCloseView = rootView.findViewById(R.id.img_close);
        popView = rootView.findViewById(R.id.layout_pop);
        mWebScaleRelativeLayout = (ScaleRelativeLayout) rootView.findViewById(R.id.srl_web);

        mActivityJsCommonHandler = new ActivityJsCommonHandler(getActivity());
        // Page scripts reach the handler's @JavascriptInterface methods under the name "pelvibex".
        mWebView.addJavascriptInterface(mActivityJsCommonHandler, "pelvibex");
        // Color 0 is fully transparent, so only the page's own content is drawn over the host.
        mWebView.setBackgroundColor(0);

    }

    private void initViewLayoutParams(){
        int width = DeviceUtil.deviceWidth(getActivity());
        // Truncates toward zero: a 1080-pixel-wide device with a fraction of 0.8 gives 864.
        int headerAndFooter = (int) (width * mWebViewWidihPercent);
        ViewGroup.LayoutParams params = mWebScaleRelativeLayout.getLayoutParams();
        params.width = headerAndFooter;
        // The params object is changed in place, so requestLayout is what applies the new width.
        mWebScaleRelativeLayout.requestLayout();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Keeps the base class's record of the current page URL up to date.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The popup is asked to appear only once a page has finished loading.
                showMe();
            }
        });

    }

    private void showMe() {
        EventBus.getDefault().post(new ShowMainPopEvent());

    }

    private void closeSelf() {
        EventBus.getDefault().post(new HideMainPopEvent());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private WebH5ShareInfo parseShareInfo(String json) {
        // Empty or null JSON yields null instead of calling the parser.
        if (TextUtils.isEmpty(json)) return null;
        return GsonUtils.json2Bean(json, WebH5ShareInfo.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; H5ShareActivity sets RESULT_OK for both success and
        // cancel.
        if (resultCode == Activity.RESULT_OK) {
            callJSMethod("shareSuccess()");
        }
    }


    /**
     * JS bridge that adds share and click callbacks to the base handler; UI work here is moved to
     * the main thread through runOnUiThread or the Rx main-thread scheduler.
     */
    class ActivityJsCommonHandler extends BaseWebViewFragment.JSCommonHandler{

        public ActivityJsCommonHandler(Activity activity) {
            super(activity, null, null);
        }

        @JavascriptInterface
        public void showShareRightBtn(final String json) {
            LogUtil.d(TAG, "showShareRightBtn");
            LogUtil.d(TAG, json);

            Activity activity = getActivity();
            // getActivity() is null once the fragment is detached, and the callback is then
            // dropped.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebH5ShareInfo = parseShareInfo(json);
                    if (mShareImageView != null) {
                        mShareImageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showShareView(final String json) {
            LogUtil.d(TAG, "showShareView");
            LogUtil.d(TAG, json);

            // Parsing and file writing run on Schedulers.io() through subscribeOn; onNext runs on
            // the main thread through observeOn, where the share screen is started.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    mWebH5ShareInfo = parseShareInfo(json);
                    // Only the weixin entry's hex string is turned into bytes and saved; the
                    // resulting path is later copied to every entry.
                    String bigImgUrlCode = mWebH5ShareInfo.getWeixin().getBigImgUrlToCode();

                    // An empty path means no image was saved, and onNext then opens the share
                    // screen with the entries unchanged.
                    String filePatch = "";
                    if (!TextUtils.isEmpty(bigImgUrlCode)) {
                        byte[] bytes = StringUtil.hexStringToByte(bigImgUrlCode);
                        filePatch = FileUtil.saveImgByBytes(getActivity(), bytes);
                    }
                    subscriber.onNext(filePatch);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d(TAG, "showShareView error: " + e);
                }

                @Override
                public void onNext(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // Each entry's bigImgUrlToCode is overwritten with the saved file path, so
                        // H5ShareActivity receives a path rather than the hex string.
                        mWebH5ShareInfo.getLink().setBigImgUrlToCode(s);
                        mWebH5ShareInfo.getQq().setBigImgUrlToCode(s);
                        mWebH5ShareInfo.getQqspace().setBigImgUrlToCode(s);
                        mWebH5ShareInfo.getWeibo().setBigImgUrlToCode(s);
                        mWebH5ShareInfo.getWxpen().setBigImgUrlToCode(s);
                        mWebH5ShareInfo.getWeixin().setBigImgUrlToCode(s);
                    }

                    NavHelper.toH5ShareActivity(HomePopupWindowFragment.this, mWebH5ShareInfo);
                    onCompleted();
                }
            });

        }

        @Override
        @JavascriptInterface
        public void appUrl(String url) {

            // 活动点击统计
            MobclickAgentWrapper.onEvent(getActivity(), "activity_click");
            // The URL is not loaded here; it is posted as an OnHomePopWindowClickEvent for a
            // subscriber to handle.
            EventBus.getDefault().post(new OnHomePopWindowClickEvent(url));

        }
    }
}
