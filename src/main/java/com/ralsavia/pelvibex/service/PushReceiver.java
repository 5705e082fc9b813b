/*
 * Handles two push broadcasts. A registration broadcast stores the registration id in config;
 * bindRegistrationId later reads it and sends it to the server once a user is logged in. An
 * opened-notification broadcast builds a JSON object from the custom extras and fills in a missing
 * title and message from the notification. It then converts the object to a PushModel and posts it
 * as a PushEvent, which BaseActivity shows in the activity on top.
 */
package com.ralsavia.pelvibex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.Constants;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.PushEvent;
import com.ralsavia.pelvibex.model.PushModel;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 极光推送：保存注册 id（登录时绑定到用户）；打开通知时把推送内容（showType、title、message、url）交给前台页面（PushEvent）。
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "registrationId=" + registrationId);
            // Saved even when no user is logged in, so bindRegistrationId can bind it after a
            // later login.
            ConfigUtil.saveStringValue(Constants.CONFIG_JPUSH_REGISTRATION_ID, registrationId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Extras that are not valid JSON fall back to an empty object, which then has no
            // showType or url field, only the title and message added below.
            JsonObject push = GsonUtils.isGoodJson(extras) ? new JsonParser().parse(extras).getAsJsonObject() : new JsonObject();
            // Fields the extras already carry win; the notification's own title and alert text are
            // used only where they are absent.
            if (!push.has("title")) push.addProperty("title", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            if (!push.has("message")) push.addProperty("message", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            LogUtil.d(TAG, "opened " + push);
            EventBus.getDefault().post(new PushEvent(GsonUtils.json2Bean(push.toString(), PushModel.class)));
        }
    }

    /**
     * 登录后调用：已有注册 id 时，把注册 id 绑定到当前用户
     */
    public static void bindRegistrationId() {
        String registrationId = ConfigUtil.getStringValue(Constants.CONFIG_JPUSH_REGISTRATION_ID, "");
        // Nothing is sent until there is both a saved registration id and a logged-in user.
        if (TextUtils.isEmpty(registrationId) || !UserDAO.isLogin()) {
            return;
        }
        // The request runs on the IO scheduler and reports on the main thread; success and failure
        // are only logged, so a failed bind is not retried here.
        Api.bindJPushRegistrationId(registrationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(new BaseApiListener<Object>() {
                    @Override
                    public void onApiSuccess(Object result) {
                        LogUtil.d(TAG, "bindJPushRegistrationId success");
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        LogUtil.d(TAG, "bindJPushRegistrationId failed " + e.getErrMessage());
                    }
                }));
    }
}
