/*
 * Carries a user's account summary: the User profile plus coupon counts, money and integral
 * amounts, commission and revenue links, and one nested balance-change record. Every accessor
 * reads or writes its field directly, with no derivation between related fields. Unlike User and
 * the nested BalanceChangeInfoBean, this class does not implement Serializable.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class UserInfoResult {

    /**
     * couponUsableCount : 0 可用优惠券数
     */

    private User user;
    private int couponUsableCount;
    /**
     * This field has two accessor pairs, isIsOpenLink/setIsOpenLink and isOpenLink/setOpenLink,
     * and both pairs read and write this one field.
     */
    private boolean isOpenLink;
    private boolean unReadCoupon;
    /**
     * money, moneyStr and appMoneyStr are set independently; setting money does not update either
     * string, so a change to one leaves the others as they were.
     */
    private String moneyStr;
    private int money;
    private String appMoneyStr;
    //积分
    private int integral; //可用贝贝
    private int couponUsedCount; // 已用优惠券数
    private String integralUrl; //兑换地址
    private int couponOutTimeCount;//过期优惠劵数量
    /**
     * Holds a single BalanceChangeInfoBean, not a list, and stays null when no record was
     * supplied.
     */
    private BalanceChangeInfoBean balanceChangeInfo; //金额变动记录
    private String kolRevenueAmount; //推客佣金金额
    private String kolRevenueUrl; //推客佣金详情页
    /**
     * This flag is separate from kolRevenueAmount and kolRevenueUrl; those strings keep their
     * values even when the flag is false.
     */
    private boolean kolRevenue ;//是否放开推客佣金 true/允许 false/不允许
    private String commissionUrl;
    private String commissionInfo;
    /**
     * iscommission, commissionUrl and commissionInfo form another independent group; the getter
     * for this flag is named isIscommission after the field.
     */
    private boolean iscommission;

    public boolean isIscommission() {
        return iscommission;
    }

    public void setIscommission(boolean iscommission) {
        this.iscommission = iscommission;
    }

    public String getCommissionInfo() {
        return commissionInfo;
    }

    public void setCommissionInfo(String commissionInfo) {
        this.commissionInfo = commissionInfo;
    }

    public String getCommissionUrl() {
        return commissionUrl;
    }

    public void setCommissionUrl(String commissionUrl) {
        this.commissionUrl = commissionUrl;
    }

    public boolean isKolRevenue() {
        return kolRevenue;
    }

    public void setKolRevenue(boolean kolRevenue) {
        this.kolRevenue = kolRevenue;
    }

    public String getKolRevenueUrl() {
        return kolRevenueUrl;
    }

    public void setKolRevenueUrl(String kolRevenueUrl) {
        this.kolRevenueUrl = kolRevenueUrl;
    }

    public String getKolRevenueAmount() {
        return kolRevenueAmount;
    }

    public void setKolRevenueAmount(String kolRevenueAmount) {
        this.kolRevenueAmount = kolRevenueAmount;
    }

    public int getCouponUsableCount() {
        return couponUsableCount;
    }

    public void setCouponUsableCount(int couponUsableCount) {
        this.couponUsableCount = couponUsableCount;
    }

    public BalanceChangeInfoBean getBalanceChangeInfo() {
        return balanceChangeInfo;
    }

    public void setBalanceChangeInfo(BalanceChangeInfoBean balanceChangeInfo) {
        this.balanceChangeInfo = balanceChangeInfo;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public void setMoneyStr(String moneyStr) {
        this.moneyStr = moneyStr;
    }

    /**
     * Reads the same field as isOpenLink(), so both getters always return the same value.
     */
    public boolean isIsOpenLink() {
        return isOpenLink;
    }

    public void setIsOpenLink(boolean isOpenLink) {
        this.isOpenLink = isOpenLink;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getAppMoneyStr() {
        return appMoneyStr;
    }

    public void setAppMoneyStr(String appMoneyStr) {
        this.appMoneyStr = appMoneyStr;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getCouponUsedCount() {
        return couponUsedCount;
    }

    public void setCouponUsedCount(int couponUsedCount) {
        this.couponUsedCount = couponUsedCount;
    }

    public String getIntegralUrl() {
        return integralUrl;
    }

    public void setIntegralUrl(String integralUrl) {
        this.integralUrl = integralUrl;
    }

    public int getCouponOutTimeCount() {
        return couponOutTimeCount;
    }

    public void setCouponOutTimeCount(int couponOutTimeCount) {
        this.couponOutTimeCount = couponOutTimeCount;
    }

    public boolean isUnReadCoupon() {
        return unReadCoupon;
    }

    public void setUnReadCoupon(boolean unReadCoupon) {
        this.unReadCoupon = unReadCoupon;
    }

    public boolean isOpenLink() {
        return isOpenLink;
    }

    /**
     * Writes the same field as setIsOpenLink, so whichever setter runs last decides the value.
     */
    public void setOpenLink(boolean openLink) {
        isOpenLink = openLink;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Static nested, so it can be built without a UserInfoResult instance; it implements
     * Serializable while the enclosing class does not, so it can go through Java serialization on
     * its own.
     */
    public static class BalanceChangeInfoBean implements Serializable {
        private int amount;
        /**
         * balanceType is a bare int with no mapping here, and amount is stored apart from the text
         * in changeStr.
         */
        private int balanceType;
        private String changeStr;
        /**
         * userReviewed stays false until set; nothing in this class changes it.
         */
        private boolean userReviewed;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getBalanceType() {
            return balanceType;
        }

        public void setBalanceType(int balanceType) {
            this.balanceType = balanceType;
        }

        public String getChangeStr() {
            return changeStr;
        }

        public void setChangeStr(String changeStr) {
            this.changeStr = changeStr;
        }

        public boolean isUserReviewed() {
            return userReviewed;
        }

        public void setUserReviewed(boolean userReviewed) {
            this.userReviewed = userReviewed;
        }
    }
}
