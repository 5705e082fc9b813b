/*
 * Holds wallet details: a money amount, coupon and top-up flags, binding strings, tips text, the
 * recharge options and the available pay ways. Only mRechargeItems carries @SerializedName; Gson
 * matches the other fields by their own names.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletInfo  {

    private int money;
    private boolean useCoupon;
    private boolean smartTopUp;
    private String alipayBinding;
    private String tips;
    private String bankCardBinding;
    private String weixinBinding;

    /**
     * This field reads the JSON key moneyArray, while its Java accessors are getRechargeItems and
     * setRechargeItems, so renaming the field does not break parsing but changing the annotation
     * does.
     */
    @SerializedName("moneyArray")
    private List<RechargeItem> mRechargeItems;
    /**
     * Both lists are stored and returned by reference without copying, and stay null when the JSON
     * omits them.
     */
    private List<PayWayVO> payWayList;

    public String getWeixinBinding() {
        return weixinBinding;
    }

    public void setWeixinBinding(String weixinBinding) {
        this.weixinBinding = weixinBinding;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public boolean isSmartTopUp() {
        return smartTopUp;
    }

    public void setSmartTopUp(boolean smartTopUp) {
        this.smartTopUp = smartTopUp;
    }

    public String getAlipayBinding() {
        return alipayBinding;
    }

    public void setAlipayBinding(String alipayBinding) {
        this.alipayBinding = alipayBinding;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getBankCardBinding() {
        return bankCardBinding;
    }

    public void setBankCardBinding(String bankCardBinding) {
        this.bankCardBinding = bankCardBinding;
    }

    public List<RechargeItem> getRechargeItems() {
        return mRechargeItems;
    }

    public void setRechargeItems(List<RechargeItem> rechargeItems) {
        mRechargeItems = rechargeItems;
    }

    public List<PayWayVO> getPayWayList() {
        return payWayList;
    }

    public void setPayWayList(List<PayWayVO> payWayList) {
        this.payWayList = payWayList;
    }

}
