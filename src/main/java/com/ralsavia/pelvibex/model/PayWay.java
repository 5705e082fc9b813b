/*
 * Holds one payment option as an int payWayType, a display description and a default flag, each
 * with a plain accessor. Unlike PayWayVO, it is not Serializable and declares no type constants.
 */
package com.ralsavia.pelvibex.model;

/**
 * 支付类型
 */

public class PayWay {

    /**
     * payWayDesc : 微信支付
     * payWayType : 1
     * isDefault : true
     */

    private int payWayType;

    private String payWayDesc;
    private boolean isDefault;

    public int getPayWayType() {
        return payWayType;
    }

    public void setPayWayType(int payWayType) {
        this.payWayType = payWayType;
    }

    public String getPayWayDesc() {
        return payWayDesc;
    }

    public void setPayWayDesc(String payWayDesc) {
        this.payWayDesc = payWayDesc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
