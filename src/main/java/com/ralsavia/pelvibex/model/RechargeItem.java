/*
 * Models one recharge option in a pickable list: a product id, display strings for price, app
 * price and coupon, an int price for arithmetic, and two flags. isChecked carries the live
 * selection through Android's Checkable methods. isDefault is a separate stored flag, and nothing
 * here copies it into isChecked.
 */
package com.ralsavia.pelvibex.model;

import android.widget.Checkable;

public class RechargeItem implements Checkable {


    /**
     * 编号 不写死
     */
    private String productId;
    /**
     * 金额 10元
     */
    private String priceString;
    /**
     * app价格 或者充值的钱数 6元
     */
    private String appPriceStr;
    /**
     * 赠送合桃币
     */
    private String couponStr;
    /**
     * 定价 用于计算多少钱买了多少东西
     */
    private int priceNumber;
    /**
     * 是选中状态默认的
     */
    private boolean isChecked;
    /**
     * Independent of isChecked. setDefault(true) leaves the selection untouched, so code that
     * wants the default preselected has to call setChecked itself.
     */
    private boolean isDefault;

    public int getPriceNumber() {
        return priceNumber;
    }

    public void setPriceNumber(int priceNumber) {
        this.priceNumber = priceNumber;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getAppPriceStr() {
        return appPriceStr;
    }

    public void setAppPriceStr(String appPriceStr) {
        this.appPriceStr = appPriceStr;
    }

    public String getCouponStr() {
        return couponStr;
    }

    public void setCouponStr(String couponStr) {
        this.couponStr = couponStr;
    }


    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Flips the selection, so true becomes false, and two calls restore the original value.
        isChecked = !isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
