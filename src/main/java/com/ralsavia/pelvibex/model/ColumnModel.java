/*
 * Holds a column's display data: ids and counts, text fields, three flags and nested promotion and
 * user objects. It extends BaseObservable, yet no getter is marked bindable and no notify call
 * appears, so bound views get no change events from this class.
 */
package com.ralsavia.pelvibex.model;

import android.databinding.BaseObservable;

public class ColumnModel extends BaseObservable {
    private int id;
    private int type;
    private String title;
    private String introduce;
    private String squareImg;
    private int price;
    private int totalPeriods;
    private int teamStatus;
    private boolean needBuy;
    private boolean subscribe;
    private boolean promotion;
    private PromotionBean promotionBean;
    private UserModel userModel;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The only setter; it does not notify observers, so bound views show a new type only after a
     * rebind.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSquareImg() {
        return squareImg;
    }

    public int getPrice() {
        return price;
    }

    public int getTotalPeriods() {
        return totalPeriods;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public PromotionBean getPromotionBean() {
        return promotionBean;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
