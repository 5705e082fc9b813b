/*
 * Read-only price result: one integer discount price and three display strings. Nothing here links
 * the int to the strings.
 */
package com.ralsavia.pelvibex.model;

public class BatchBuyPriceResult {
    private int discountPrice;
    private String discountPriceStr;
    private String appPriceStr;
    private String appDiscountPriceStr;

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountPriceStr() {
        return discountPriceStr;
    }

    public String getAppPriceStr() {
        return appPriceStr;
    }

    public String getAppDiscountPriceStr() {
        return appDiscountPriceStr;
    }
}
