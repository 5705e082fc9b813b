/*
 * Describes one payment option as payWayType, a description and a default flag; WX_PAY, ALI_PAY
 * and BALANCE_PAY name the type values 1, 2 and 3.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

/**
 * 充值页面
 */
public class PayWayVO implements Serializable {
    /**
     * 微信
     */
    public static final int WX_PAY = 1;
    /**
     * 支付宝
     */
    public static final int ALI_PAY = 2;
    /**
     * 余额
     */
    public static final int BALANCE_PAY = 3;
    /**
     * payWayType : 1
     * payWayDesc : 微信支付
     * isDefault : true
     */

    private int payWayType;
    private String payWayDesc;
    private boolean isDefault;

    /**
     * Returns the raw int. It is not checked against the three constants, so any other value
     * passes through.
     */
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

    /**
     * The parameter is named isdefault, and the assignment targets the field isDefault, which
     * name-based JSON mapping fills from the key of the same name.
     */
    public void setDefault(boolean isdefault) {
        isDefault = isdefault;
    }
}
