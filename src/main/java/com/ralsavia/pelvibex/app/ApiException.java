/*
 * Carries a failed API call as an unchecked exception made of a string error code, a server
 * message and a numeric grade. The code constants sort failures into network, login, server,
 * response-parsing and promotion cases, and isPromotionException spots promotion codes by their
 * prefix. No message is passed to RuntimeException, so getMessage stays null and callers read
 * getErrMessage and getErrCode instead.
 */
package com.ralsavia.pelvibex.app;

import android.text.TextUtils;

public class ApiException extends RuntimeException {
    public static final String CODE_NETWORK_TIME_OUT="network-1";
    public static final String CODE_NETWORK_DISCONNECT="network-2";
    public static final String CODE_NOT_LOGIN="user-2";
    public static final String CODE_SERVER_ERR="server-1";
    public static final String CODE_NET_ERROR_404="network_err_404";
    public static final String CODE_NET_ERROR_502="network_err_502";
    public static final String CODE_NET_ERROR_OTHER="network_err_other";
    //返回的是空数据
    public static final String CODE_RESPONSE_EMPTY="response_empty";
    //服务器返回的是错误的json
    public static final String CODE_RESPONSE_BAD_JSON="response_bad_json";
    //服务器响应时解码出错
    public static final String CODE_RESPONSE_DECODE_ERR="response_decode_err";
    /**
     * 当前活动已经结束
     */
    public static final String CODE_PROMOTION_PRICE_END = "promotion-6";
    /**
     * Shares the "promotion" prefix, so isPromotionException treats it like the ended-promotion
     * code.
     */
    public static final String CODE_PROMOTION_PRICE_ERR = "promotion-7";
    /**
     * 网络未连接
     */
    public static final String CODE_NET_NOT_CONNECTED = "net_not_connected";

    //服务器消息
    private String errMessage;

    private String errCode;

    public ApiException(String errCode, String errMessage) {
        // The two-argument form always gives grade 0.
        this(errCode, errMessage, 0);
    }

    public ApiException(String errCode, String errMessage, int grade) {
        this.errCode = errCode;
        this.errMessage = errMessage;
        this.grade = grade;
    }

    private int grade;//错误级别

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    /**
     * 活动异常
     */
    public static boolean isPromotionException(String errCode) {
        // Null or empty codes are not promotion errors.
        if (TextUtils.isEmpty(errCode)) {
            return false;
        }
        // A plain prefix test: "promotion-6" and "promotion-7" match, and so would any other code
        // starting with "promotion".
        return errCode.startsWith("promotion");
    }

}
