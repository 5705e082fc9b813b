/*
 * Holds one collection record as Gson fills it from JSON: titles and introductions, a creator's id
 * and name, several image URLs, pricing, timestamps, update counts, a nested Live object and
 * contact fields. Most fields carry @SerializedName strings equal to their names, which pins the
 * JSON key even if a field is renamed, while the last four fields rely on the field name instead.
 * Nothing is derived or validated. Java serialization of an instance works only if the nested Live
 * value is serializable too.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionInfo implements Serializable {
    /**
     * Four long timestamps are kept (createTime, updateTime, beginTime, endTime), and no code here
     * interprets their unit.
     */
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("categoryName")
    private String categoryName;
    /**
     * Four numbered image URLs and a header URL sit side by side. This class does not say which is
     * shown where, so choose by the key the server sends.
     */
    @SerializedName("imgTypeOneUrl")
    private String imgTypeOneUrl;
    @SerializedName("userId")
    private int userId;
    @SerializedName("imgTypeTwoUrl")
    private String imgTypeTwoUrl;
    @SerializedName("imgTypeHeaderUrl")
    private String imgTypeHeaderUrl;
    @SerializedName("userIntro")
    private String userIntro;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("recommendReason")
    private String recommendReason;
    /**
     * price is an int, while priceStr holds a separate preformatted string. The two are not kept
     * in sync here, so setting one leaves the other as it was.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("title")
    private String title;
    /**
     * free is an int here, not a boolean as in Column. The JSON must send a number for this key,
     * since a true or false value fails to parse, and an absent key leaves 0.
     */
    @SerializedName("free")
    private int free;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("unit")
    private String unit;
    @SerializedName("recommendContent")
    private String recommendContent;
    /**
     * Stored as sent; nothing here compares it with totalPeriods.
     */
    @SerializedName("updateContentCount")
    private int updateContentCount;
    @SerializedName("imgTypeThreeUrl")
    private String imgTypeThreeUrl;
    @SerializedName("imgTypeFourUrl")
    private String imgTypeFourUrl;
    @SerializedName("category")
    private int category;
    @SerializedName("userName")
    private String userName;
    @SerializedName("id")
    private int id;
    @SerializedName("beginTime")
    private long beginTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("htmlIntroduce")
    private String htmlIntroduce;
    /**
     * The JSON key lme differs from the field name live, so the annotation string is what must
     * match the payload, and an absent key leaves live null.
     */
    @SerializedName("lme")
    private Live live;
    @SerializedName("notice")
    private String notice;
    @SerializedName("priceStr")
    private String priceStr;
    private String qqGroup;
    private String wechatServiceAccount;
    private String wechatGourpQr;
    private int totalPeriods; // 总期数
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImgTypeOneUrl() {
        return imgTypeOneUrl;
    }

    public void setImgTypeOneUrl(String imgTypeOneUrl) {
        this.imgTypeOneUrl = imgTypeOneUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImgTypeTwoUrl() {
        return imgTypeTwoUrl;
    }

    public void setImgTypeTwoUrl(String imgTypeTwoUrl) {
        this.imgTypeTwoUrl = imgTypeTwoUrl;
    }

    public String getImgTypeHeaderUrl() {
        return imgTypeHeaderUrl;
    }

    public void setImgTypeHeaderUrl(String imgTypeHeaderUrl) {
        this.imgTypeHeaderUrl = imgTypeHeaderUrl;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw int, and callers decide which values count as free.
     */
    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public int getUpdateContentCount() {
        return updateContentCount;
    }

    public void setUpdateContentCount(int updateContentCount) {
        this.updateContentCount = updateContentCount;
    }

    public String getImgTypeThreeUrl() {
        return imgTypeThreeUrl;
    }

    public void setImgTypeThreeUrl(String imgTypeThreeUrl) {
        this.imgTypeThreeUrl = imgTypeThreeUrl;
    }

    public String getImgTypeFourUrl() {
        return imgTypeFourUrl;
    }

    public void setImgTypeFourUrl(String imgTypeFourUrl) {
        this.imgTypeFourUrl = imgTypeFourUrl;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getHtmlIntroduce() {
        return htmlIntroduce;
    }

    public void setHtmlIntroduce(String htmlIntroduce) {
        this.htmlIntroduce = htmlIntroduce;
    }

    /**
     * Returns null when the response carried no lme object, so check before dereferencing.
     */
    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Returns the preformatted price text untouched, independent of the numeric value from
     * getPrice.
     */
    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    /**
     * The stored string is passed through as received, and no image or code is decoded in this
     * class.
     */
    public String getWechatGourpQr() {
        return wechatGourpQr;
    }

    public void setWechatGourpQr(String wechatGourpQr) {
        this.wechatGourpQr = wechatGourpQr;
    }

    public String getWechatServiceAccount() {
        return wechatServiceAccount;
    }

    public void setWechatServiceAccount(String wechatServiceAccount) {
        this.wechatServiceAccount = wechatServiceAccount;
    }

    /**
     * An unannotated int, so a missing key leaves it 0.
     */
    public int getTotalPeriods() {
        return totalPeriods;
    }

    public void setTotalPeriods(int totalPeriods) {
        this.totalPeriods = totalPeriods;
    }
}
