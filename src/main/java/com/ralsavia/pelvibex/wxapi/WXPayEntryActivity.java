/*
 * Receives WeChat payment results and turns each into one of four EventBus events: purchase or
 * recharge, success or failure. onCreate and onNewIntent hand the intent to the WeChat API, which
 * calls back onResp, and the activity finishes after every response.
 */
package com.ralsavia.pelvibex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsavia.pelvibex.event.WeiXinBuyFailedEvent;
import com.ralsavia.pelvibex.event.WeiXinBuySuccessEvent;
import com.ralsavia.pelvibex.event.WeiXinRechargeFailedEvent;
import com.ralsavia.pelvibex.event.WeiXinRechargeSuccessEvent;
import com.ralsavia.pelvibex.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调。购买时 PayReq.extData 为 "BUY"，回来后发出购买事件；否则是充值，发出充值事件。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When the API does not handle the intent no callback will come, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Anything but a PayResp whose extData is exactly BUY is treated as a recharge.
            boolean buy = resp instanceof PayResp && "BUY".equals(((PayResp) resp).extData);
            // Any code other than ERR_OK, a user cancel included, counts as failure.
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            if (buy) {
                EventBus.getDefault().post(paid ? new WeiXinBuySuccessEvent() : new WeiXinBuyFailedEvent());
            } else {
                EventBus.getDefault().post(paid ? new WeiXinRechargeSuccessEvent() : new WeiXinRechargeFailedEvent());
            }
        }
        // Finishes for every response, including types other than payment, which post no event.
        finish();
    }
}
