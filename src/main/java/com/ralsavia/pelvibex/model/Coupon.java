/*
 * Serializable, read-only description of a coupon: ids and integer amounts, display strings, a
 * start and out time, and two flags. With no setters or value constructor, fields keep Java
 * defaults unless filled by reflection, and the class runs no checks between fields, such as
 * startTime before outTime.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class Coupon implements Serializable {
    private int id;
    private boolean defaultCoupon;
    private int payType;
    private int amount;
    private int deduction;
    private int discount;
    private int cornerMarkType;
    private String limitName;
    private String contentName;
    private String description;
    /**
     * Plain longs; no unit or time zone is fixed by this class.
     */
    private long startTime;
    private long outTime;
    private boolean parallelingPromotion;

    public int getId() {
        return id;
    }

    public boolean isDefaultCoupon() {
        return defaultCoupon;
    }

    public int getPayType() {
        return payType;
    }

    public int getAmount() {
        return amount;
    }

    public int getDeduction() {
        return deduction;
    }

    public int getDiscount() {
        return discount;
    }

    public int getCornerMarkType() {
        return cornerMarkType;
    }

    public String getLimitName() {
        return limitName;
    }

    public String getContentName() {
        return contentName;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public boolean isParallelingPromotion() {
        return parallelingPromotion;
    }
}
