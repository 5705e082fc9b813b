/*
 * Receives WeChat SDK callbacks: the IWXAPI created in onCreate dispatches the launching intent,
 * and each later intent from onNewIntent, back to onResp on this activity. onResp turns
 * authorization results into EventBus events, either a bind or a login event carrying the auth
 * code, or a failure event, and reports payment results with a toast. The activity finishes after
 * any auth result and after a failed payment, but stays open after a successful payment.
 */
package com.ralsavia.pelvibex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralsavia.pelvibex.event.ThirdPartLoginEvent;
import com.ralsavia.pelvibex.event.ThirdPartLoginFailedEvent;
import com.ralsavia.pelvibex.event.WeixinBindSuccessEvent;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权成功，自动回调该activity
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        api.registerApp("YOUR_WECHAT_APP_ID");

        // handleIntent needs the api created and registered just above, and reports the result
        // back through this activity as the event handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The base class receives every response first, before the auth and payment branches here.
        super.onResp(resp);
        if (resp instanceof SendAuth.Resp) {
            // Case order does not matter in this switch: ERR_OK has its own case, and every other
            // code, including denied and cancelled, goes to the failure branch.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                default:
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        EventBus.getDefault().post(new ThirdPartLoginFailedEvent());
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (resp instanceof SendAuth.Resp) {
                        // The state string tells the two auth requests apart: "wechat_sdk_bind"
                        // posts a bind event, while any other state, including null, is treated as
                        // a login.
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        // 授权成功
                        if ("wechat_sdk_bind".equals(authResp.state)) {
                            //绑定用到的state
                            MobclickAgentWrapper.onEvent(this, "weixin_bind");
                            EventBus.getDefault().post(new WeixinBindSuccessEvent(authResp.code));
                        } else {
                            //登录用到的state
                            MobclickAgentWrapper.onEvent(this, "weixin_login");
                            EventBus.getDefault()
                                    .post(new ThirdPartLoginEvent(authResp.code,
                                            1));
                        }
                        finish();
                    }
            }
        }
        // This check is separate from the auth branch and runs for every response; an auth
        // response carries a different type and skips it.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as paid; any other code is shown in the toast and the activity
            // closes.
            if (resp.errCode == 0) {//正确返回
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付取消 " + resp.errCode+"test", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

}
