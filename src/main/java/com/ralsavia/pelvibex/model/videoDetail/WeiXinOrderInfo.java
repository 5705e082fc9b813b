/*
 * Read-only payment order parameters: app id, merchant id, prepay id, nonce string, a timestamp
 * kept as a string, and a signature. The values are held exactly as received; nothing here
 * computes or checks them.
 */
package com.ralsavia.pelvibex.model.videoDetail;

public class WeiXinOrderInfo {
    private String appid;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String againSign;

    public String getAppid() {
        return appid;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAgainSign() {
        return againSign;
    }
}
