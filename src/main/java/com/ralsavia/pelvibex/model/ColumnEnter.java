/*
 * Holds the data of one column as read from JSON by Gson, with plain getters and setters and no
 * logic of its own. Gson fills the private fields directly by their names, so renaming a field
 * changes the JSON key it reads, unless a SerializedName annotation fixes the key, as it does for
 * promotionBean. Implementing Serializable lets a whole instance be written with Java
 * serialization, which also requires every non-transient field's type to be serializable.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ColumnEnter implements Serializable{
    //专栏类型
    public static final int SUBSCRIBE_COLUMN = 2; //订阅类型
    public static final int FEATURE_COLUMEN = 3; //精品類型
    public static final int FREE_COLUMN = 4; //免费类型
    /**
     * When a key is absent from the JSON, Gson leaves the field at its Java default: 0 for the
     * ints, false for the booleans, and null for the strings and lists.
     */
    private int hideInterval; //多少期之前的视频隐藏
    private String title; //专栏名称
    private String subTitle;
    /**
     * price and priceStr are stored separately and neither is derived from the other, so each must
     * come from the source data.
     */
    private int price; //订阅价格
    private String priceStr;
    private int columnId; //专栏ID
    private boolean userNeedBuy; //是否需要购买
    private String columnHeadImg;//专栏头像
    private String columnHtmlIntro;//专栏介绍
    private String kolUserName;
    private String kolInro;
    private int type;
    /**
     * The list getters return the stored list itself, so a caller that changes it changes this
     * object. They return null when the JSON had no such key.
     */
    private List<Integer> batchVideos; //不显示的视频列表
    private boolean promotion;

    /**
     * The JSON key promotionVO fills promotionBean; the field name itself is not used as the key.
     */
    @SerializedName("promotionVO")
    private PromotionBean promotionBean;
    private List<Integer> promotionIds;

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public int getHideInterval() {
        return hideInterval;
    }

    public void setHideInterval(int hideInterval) {
        this.hideInterval = hideInterval;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public boolean isUserNeedBuy() {
        return userNeedBuy;
    }

    public void setUserNeedBuy(boolean userNeedBuy) {
        this.userNeedBuy = userNeedBuy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getColumnHeadImg() {
        return columnHeadImg;
    }

    public void setColumnHeadImg(String columnHeadImg) {
        this.columnHeadImg = columnHeadImg;
    }

    public String getColumnHtmlIntro() {
        return columnHtmlIntro;
    }

    public void setColumnHtmlIntro(String columnHtmlIntro) {
        this.columnHtmlIntro = columnHtmlIntro;
    }

    public String getKolUserName() {
        return kolUserName;
    }

    public void setKolUserName(String kolUserName) {
        this.kolUserName = kolUserName;
    }

    public String getKolInro() {
        return kolInro;
    }

    public void setKolInro(String kolInro) {
        this.kolInro = kolInro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getBatchVideos() {
        return batchVideos;
    }

    public void setBatchVideos(List<Integer> batchVideos) {
        this.batchVideos = batchVideos;
    }

    public PromotionBean getPromotionBean() {
        return promotionBean;
    }

    public void setPromotionBean(PromotionBean promotionBean) {
        this.promotionBean = promotionBean;
    }

    public List<Integer> getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(List<Integer> promotionIds) {
        this.promotionIds = promotionIds;
    }
}
