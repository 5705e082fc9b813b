/*
 * Pairs a list of RechargeItem entries with a coupon flag. The getter returns the stored list
 * reference, not a copy.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class RechargeInfo {
    private List<RechargeItem> rechargeItems;
    private boolean useCoupon;

    public List<RechargeItem> getRechargeItems() {
        return rechargeItems;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }
}
