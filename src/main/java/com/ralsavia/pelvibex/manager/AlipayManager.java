/*
 * Runs an Alipay SDK payment off the calling thread and reports the outcome back through a
 * Handler. pay starts a new thread that calls PayTask.pay with the order string and posts the raw
 * result string as an SDK_PAY_FLAG message. handleMessage parses that string with PayResult and
 * maps status 9000 to onAliPaySuccess and 8000 to onAlipayProgress, showing a toast for each.
 * Every other status goes to onAliPayFailed with no toast. The Context passed to the constructor
 * must be an Activity, because the worker thread casts it for PayTask.
 */
package com.ralsavia.pelvibex.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付帮助类
 */

public class AlipayManager {

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    public interface AliPayCallBack {
        public void onAliPaySuccess();

        public void onAlipayProgress();

        public void onAliPayFailed();
    }

    private Context mContext = null;

    private AliPayCallBack mAliPayCallBack = null;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        if (mAliPayCallBack != null) {
                            mAliPayCallBack.onAliPaySuccess();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        if (mAliPayCallBack != null) {
                            mAliPayCallBack.onAlipayProgress();
                        }
                    } else {
                        if (mAliPayCallBack != null) {
                            mAliPayCallBack.onAliPayFailed();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

    public AlipayManager(Context context, AliPayCallBack aliPayCallBack) {
        mContext = context;
        mAliPayCallBack = aliPayCallBack;
    }

    public void pay(String orderInfo) {

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
