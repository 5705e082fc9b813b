/*
 * Carries the details of a single-purchase order: a coupon list, price text and amounts, deduction
 * data and flags, read by Gson with two keys renamed through SerializedName. Several money amounts
 * appear both as a display String and as a separate int, and no method converts between them, so
 * each side changes only through its own setter. Being Serializable, the whole object, coupons
 * list included, can be written by Java serialization only if Coupon is Serializable too.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单次购买生成订单时获取详情
 */
public class OrderPageInfo implements Serializable {
    /**
     * 优惠券列表
     */
    private ArrayList<Coupon> coupons;
    /**
     * name : 直播
     * price : 1000
     * priceFen : 1000
     * coupon : 1元当使用
     * deductEnabled : true
     * deduct : 75
     */

    private String name;
    /**
     * price and totalPrice are Strings, while priceFen and totalPriceFen are ints; setting one of
     * a pair leaves its partner as it was.
     */
    private String price;
    private int priceFen;
    /**
     * The JSON key coupon fills couponInfo, a text field distinct from the coupons list; renaming
     * this field leaves the key unchanged.
     */
    @SerializedName("coupon")
    private String couponInfo;
    /**
     * deduct is text and deductAmount is an int; each is stored as given, with no link between
     * them.
     */
    private String deduct;
    private boolean deductEnabled;//合桃币抵扣
    private boolean couponEnabled;//优惠券可使用
    private int pelvibexCoins; //当前订单可获取合桃币数目
    private String totalPrice; //合计优惠后总金额
    private int totalPriceFen; //合计优惠后总金额（分为单位）
    private String deductTip;
    private String deductRules;
    private int money;
    private int deductAmount;
    /**
     * The JSON key info fills infoTip, whatever the field is called.
     */
    @SerializedName("info")
    private String infoTip;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object. It is
     * null until it is set or deserialized.
     */
    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceFen() {
        return priceFen;
    }

    public void setPriceFen(int priceFen) {
        this.priceFen = priceFen;
    }

    public String getInfoTip() {
        return infoTip;
    }

    public void setInfoTip(String infoTip) {
        this.infoTip = infoTip;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getDeduct() {
        return deduct;
    }

    public void setDeduct(String deduct) {
        this.deduct = deduct;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalPriceFen() {
        return totalPriceFen;
    }

    public void setTotalPriceFen(int totalPriceFen) {
        this.totalPriceFen = totalPriceFen;
    }

    public String getDeductTip() {
        return deductTip;
    }

    public void setDeductTip(String deductTip) {
        this.deductTip = deductTip;
    }

    public String getDeductRules() {
        return deductRules;
    }

    public void setDeductRules(String deductRules) {
        this.deductRules = deductRules;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isDeductEnabled() {
        return deductEnabled;
    }

    public void setDeductEnabled(boolean deductEnabled) {
        this.deductEnabled = deductEnabled;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public int getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(int deductAmount) {
        this.deductAmount = deductAmount;
    }

    public int getPelvibexCoins() {
        return pelvibexCoins;
    }

    public void setPelvibexCoins(int pelvibexCoins) {
        this.pelvibexCoins = pelvibexCoins;
    }
}
