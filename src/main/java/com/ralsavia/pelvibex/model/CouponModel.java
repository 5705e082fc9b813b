/*
 * Groups a list of coupons with three separate counters for usable, used and out-of-time coupons,
 * each with a getter and setter.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class CouponModel {
    /**
     * The three counts are plain fields and are never computed from couponList. They can differ
     * from the list's contents, and each stays 0 unless set or parsed.
     */
    private int couponUsableCount;
    private int couponUsedCount;
    private int couponOutTimeCount;
    private List<Coupon> couponList;

    public int getCouponUsableCount() {
        return couponUsableCount;
    }

    public void setCouponUsableCount(int couponUsableCount) {
        this.couponUsableCount = couponUsableCount;
    }

    public int getCouponUsedCount() {
        return couponUsedCount;
    }

    public void setCouponUsedCount(int couponUsedCount) {
        this.couponUsedCount = couponUsedCount;
    }

    public int getCouponOutTimeCount() {
        return couponOutTimeCount;
    }

    public void setCouponOutTimeCount(int couponOutTimeCount) {
        this.couponOutTimeCount = couponOutTimeCount;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
