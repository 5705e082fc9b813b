/*
 * Read-only holder of an order's pay data. With no setters or value constructor, the getters
 * return null or 0 unless fields are filled by reflection.
 */
package com.ralsavia.pelvibex.model;

public class AlipayOrderInfo {
    private String info;
    private String account;
    private String orderid;
    private int amount;
    private String currencyType;
    private String payType;

    public String getInfo() {
        return info;
    }

    public String getAccount() {
        return account;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getPayType() {
        return payType;
    }
}
