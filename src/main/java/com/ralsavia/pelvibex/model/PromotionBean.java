/*
 * Holds one promotion offer: an id, an int promotionPrice, its separate string form
 * promotionPriceStr, and promotionRecommend text. Being Serializable, it can be put into an Intent
 * or a Bundle whole.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class PromotionBean implements Serializable{
    /**
     * promotionPrice : 100
     * promotionRecommend : 球王时刻周卡
     * id : 1
     */

    private int promotionPrice;
    private String promotionRecommend;
    private int id;
    /**
     * Not among the example keys above. It is set and read independently of promotionPrice, with
     * no formatting done here.
     */
    private String promotionPriceStr;

    public String getPromotionPriceStr() {
        return promotionPriceStr;
    }

    public void setPromotionPriceStr(String promotionPriceStr) {
        this.promotionPriceStr = promotionPriceStr;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getPromotionRecommend() {
        return promotionRecommend;
    }

    public void setPromotionRecommend(String promotionRecommend) {
        this.promotionRecommend = promotionRecommend;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
