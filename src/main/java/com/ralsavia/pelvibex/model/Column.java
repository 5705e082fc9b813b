/*
 * Models one column as Gson builds it from JSON, holding identity, images, prices, counters, buy
 * state, intro HTML and optional nested promotion, gift and video objects. Four int constants code
 * the column's type. getBuyText and getBuyTextWithUnit branch on that type and on promotion to
 * choose between the promotion price, the plain price and two fixed labels, handing numbers to
 * MoneyUtil.convertToAppPrice. Those two getters also write their result back into buyText and
 * buyTextWithUnit, so those fields reflect the latest call. Three static nested beans group
 * counters, purchase info and teacher data, and every type here implements Serializable.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;
import com.ralsavia.pelvibex.model.videoDetail.VideoFile;
import com.ralsavia.pelvibex.util.MoneyUtil;

import java.io.Serializable;

public class Column implements Serializable {

    /**
     * Type codes compared against the type field. Only SUBSCRIBE and BULK get their own branch in
     * the buy-text getters, so FREE, FREE_SUBSCRIBE and any other value, including 0 when type is
     * absent from the JSON, fall through to the free-subscribe label.
     */
    public static final int FREE = 1;//免费专栏 type
    public static final int SUBSCRIBE = 2;//付费专栏 type
    public static final int BULK = 3;//批量售卖的专栏 type
    public static final int FREE_SUBSCRIBE = 4;//批量售卖的专栏(免费) type


    private int id;//id
    private String title;//专栏标题
    private String introduce;//专栏简介
    private String coverUrl;//封面图
    private String guideVideoUrl;//导读视频链接
    /**
     * Feeds getTotalPeriodsText; for example 12 formats as 共12期.
     */
    private int totalPeriods;//总期数
    /**
     * A raw integer amount handed to MoneyUtil.convertToAppPrice, where its formatting is decided.
     */
    private int price;//专栏金额
    /**
     * Separate from type: the buy-text getters look only at type and promotion, never at this
     * flag.
     */
    private boolean free;//是否免费
    private long createTime;//创建时间
    private long updateTime;//更新时间
    /**
     * FREE_SUBSCRIBE adds a fourth code, 4, which getBuyText treats the same as 1.
     */
    private int type;//1：免费专栏 2：付费专栏 3：批量售卖的专栏
    private String listImg;//专栏列表图
    private String squareImg;//专栏广场的大图
    private String standImg;//课程详情的大图
    private String searchImg;//搜索时显示的图片
    private String appPriceStr;//专栏价格字符串
    private String uri;//专栏要跳转的链接
    /**
     * When true and type is SUBSCRIBE, both buy-text getters read the price from mPromotionBean
     * instead of price, so that bean must be set whenever this flag is.
     */
    private boolean promotion;//是否参与了推广活动
    /**
     * Filled from the JSON key promotionVO. Its accessors drop the m prefix and are named
     * getPromotionBean and setPromotionBean.
     */
    @SerializedName("promotionVO")
    private PromotionBean mPromotionBean;
    /**
     * These nested beans keep their own copies of values also found at the top level, such as
     * needBuy, appPriceStr and columnAllVideosVisitCount, and setting one copy does not change the
     * other.
     */
    private ObjectCountModelBean objectCountModel;//对象数目
    private BuyInfoModelBean buyInfoModel;//购买信息
    private UserModelBean userModel;//老师信息

    /**
     * buyTextWithUnit and buyText are overwritten each time their getters run, so a value
     * deserialized into them is replaced by the computed text on first read.
     */
    private String buyTextWithUnit;
    private String buyText;
    private String originalPriceText;
    private String updateText;

    /**
     * Feeds getUpdateText only while finish is false.
     */
    private int updatePeriods;//专栏更新至多少期


    private String htmlIntroduce;//专栏介绍（html）
    private String htmlIntroduceUrl;
    private String preHtmlIntroduce;//专栏试看内容（html）

    private int introColour;
    /**
     * For Java serialization of a Column to succeed, this and the other object-typed fields must
     * be serializable whenever they are non-null.
     */
    private VideoFile guideVideo;//课程导读首页视频

    private int teamId; //拼团活动id
    private int teamStatus; //用户是否可以参加拼团


    private String visitCountText;//浏览量文字显示
    private String totalPeriodsText;//总期数文字显示

    /**
     * A top-level count, distinct from the field of the same name in ObjectCountModelBean.
     */
    private int columnAllVideosVisitCount; //专栏所有视频的观看次数总和
    private boolean needBuy;//是否需要购买
    private boolean subscribe;//是否已订阅
    /**
     * When true, getUpdateText ignores updatePeriods and returns the finished label.
     */
    private boolean finish;//是否完结
    private String deadline;//截止时间
    private int htmlIntroduceStatus;
    private String pelvibexTVIntro;//专栏hetao tv介绍

    /**
     * Gson reads this from the key giftUser rather than columnGift.
     */
    @SerializedName("giftUser")
    private ColumnGift columnGift;//专栏赠送信息

    private String wxGroupQRImg;//订阅专栏加入微信群的二维码
    private boolean acceptNotice;//是否开启通知


    //课程的总期数文字
    public String getTotalPeriodsText() {
        // Formats from totalPeriods on each call: totalPeriods 12 gives 共12期, and a missing value
        // gives 共0期.
        return String.format("共%d期", totalPeriods);
    }

    //课程的更新至XX期，完结时显示已完结
    public String getUpdateText() {
        // Uses a local variable, so unlike getBuyText this getter stores nothing back, and its
        // result depends only on finish and updatePeriods.
        String updateText;
        if (finish) {
            updateText = "(已完结)";
        } else {
            // Example: finish false and updatePeriods 5 gives (更新至5期), while finish true gives
            // (已完结) regardless of the period count.
            updateText = String.format("(更新至%d期)", updatePeriods);
        }
        return updateText;
    }

    //课程原始金额，带单位
    public String getOriginalPriceText() {
        // Always uses the base price with the flag true, even when a promotion is active.
        return MoneyUtil.convertToAppPrice(price, true);
    }


    //购买文字显示，付费专栏显示原价或者促销价格，批量售卖显示折扣提示，其余显示免费订阅
    public String getBuyText() {
        // Chooses by type first, then by promotion. Type 2 with promotion true uses
        // mPromotionBean.getPromotionPrice(), type 2 without it uses price, type 3 returns the
        // bulk-discount label, and every other type returns the free-subscribe label. The result
        // is also stored in buyText.
        if (type == SUBSCRIBE) {
            if (promotion) {
                // Passes false as the flag, where getBuyTextWithUnit passes true in the same spot.
                buyText = MoneyUtil.convertToAppPrice(mPromotionBean.getPromotionPrice(), false);
            } else {
                buyText = MoneyUtil.convertToAppPrice(price, false);
            }
        } else if (type == BULK) {
            buyText = "批量购买享折扣";
        } else {
            buyText = "免费订阅";
        }
        return buyText;
    }

    //购买文字显示带单位，付费专栏显示原价或者促销价格，批量售卖显示折扣提示，其余显示免费订阅
    public String getBuyTextWithUnit() {
        // This has the same branching as getBuyText, but passes the unit flag to
        // MoneyUtil.convertToAppPrice and keeps the result in buyTextWithUnit. Keep the two
        // methods in step when changing either.
        if (type == SUBSCRIBE) {
            // Reads the promotion price only when promotion is true; otherwise mPromotionBean is
            // not touched.
            if (promotion) {
                buyTextWithUnit = MoneyUtil.convertToAppPrice(mPromotionBean.getPromotionPrice(), true);
            } else {
                buyTextWithUnit = MoneyUtil.convertToAppPrice(price, true);
            }
        } else if (type == BULK) {
            buyTextWithUnit = "批量购买享折扣";
        } else {
            buyTextWithUnit = "免费订阅";
        }
        return buyTextWithUnit;
    }

    public String getWxGroupQRImg() {
        return wxGroupQRImg;
    }

    public void setWxGroupQRImg(String wxGroupQRImg) {
        this.wxGroupQRImg = wxGroupQRImg;
    }

    public int getColumnAllVideosVisitCount() {
        return columnAllVideosVisitCount;
    }

    public void setColumnAllVideosVisitCount(int columnAllVideosVisitCount) {
        this.columnAllVideosVisitCount = columnAllVideosVisitCount;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(int teamStatus) {
        this.teamStatus = teamStatus;
    }

    /**
     * Returns the top-level flag, not the needBuy held in buyInfoModel.
     */
    public boolean isNeedBuy() {
        return needBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getTotalPeriods() {
        return totalPeriods;
    }

    public void setTotalPeriods(int totalPeriods) {
        this.totalPeriods = totalPeriods;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getStandImg() {
        return standImg;
    }

    public void setStandImg(String standImg) {
        this.standImg = standImg;
    }

    public String getSearchImg() {
        return searchImg;
    }

    public void setSearchImg(String searchImg) {
        this.searchImg = searchImg;
    }

    public String getAppPriceStr() {
        return appPriceStr;
    }

    public void setAppPriceStr(String appPriceStr) {
        this.appPriceStr = appPriceStr;
    }

    public String getGuideVideoUrl() {
        return guideVideoUrl;
    }

    public void setGuideVideoUrl(String guideVideoUrl) {
        this.guideVideoUrl = guideVideoUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSquareImg() {
        return squareImg;
    }

    public void setSquareImg(String squareImg) {
        this.squareImg = squareImg;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public ObjectCountModelBean getObjectCountModel() {
        return objectCountModel;
    }

    public void setObjectCountModel(ObjectCountModelBean objectCountModel) {
        this.objectCountModel = objectCountModel;
    }

    public BuyInfoModelBean getBuyInfoModel() {
        return buyInfoModel;
    }

    public void setBuyInfoModel(BuyInfoModelBean buyInfoModel) {
        this.buyInfoModel = buyInfoModel;
    }

    public UserModelBean getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModelBean userModel) {
        this.userModel = userModel;
    }

    /**
     * Counters held in objectCountModel. contentCount and updateContentCount here are separate
     * from totalPeriods and updatePeriods on the outer class, and the two text getters read only
     * the outer ones.
     */
    public static class ObjectCountModelBean implements Serializable {

        private int commentCount;//留言数
        private int favoriteCount;//收藏数
        private int thumbsUpCount;//点赞数
        private int subscribeCount;//订阅数
        private int visitCount;//观看量
        private int contentCount;//课程期数
        private int updateContentCount;//已更新的期数
        private int buyCount;//购买人数
        private int columnAllVideosVisitCount;

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public int getThumbsUpCount() {
            return thumbsUpCount;
        }

        public void setThumbsUpCount(int thumbsUpCount) {
            this.thumbsUpCount = thumbsUpCount;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public int getContentCount() {
            return contentCount;
        }

        public void setContentCount(int contentCount) {
            this.contentCount = contentCount;
        }

        public int getUpdateContentCount() {
            return updateContentCount;
        }

        public void setUpdateContentCount(int updateContentCount) {
            this.updateContentCount = updateContentCount;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public int getColumnAllVideosVisitCount() {
            return columnAllVideosVisitCount;
        }

        public void setColumnAllVideosVisitCount(int columnAllVideosVisitCount) {
            this.columnAllVideosVisitCount = columnAllVideosVisitCount;
        }
    }

    /**
     * Purchase info held in buyInfoModel. priceStrType is an int whose values are not interpreted
     * anywhere in this class.
     */
    public static class BuyInfoModelBean implements Serializable {
        private boolean needBuy;
        private int priceStrType;
        private String appPriceStr;

        public boolean isNeedBuy() {
            return needBuy;
        }

        public void setNeedBuy(boolean needBuy) {
            this.needBuy = needBuy;
        }

        public int getPriceStrType() {
            return priceStrType;
        }

        public void setPriceStrType(int priceStrType) {
            this.priceStrType = priceStrType;
        }

        public String getAppPriceStr() {
            return appPriceStr;
        }

        public void setAppPriceStr(String appPriceStr) {
            this.appPriceStr = appPriceStr;
        }
    }

    /**
     * Teacher data held in userModel, reduced to an id, a name and an introduction.
     */
    public static class UserModelBean implements Serializable {

        private int id;
        private String name;
        private String introduce;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }

    /**
     * Exposes mPromotionBean, which both buy-text getters dereference when type is SUBSCRIBE and
     * promotion is true.
     */
    public PromotionBean getPromotionBean() {
        return mPromotionBean;
    }

    public void setPromotionBean(PromotionBean promotionBean) {
        mPromotionBean = promotionBean;
    }

    public String getHtmlIntroduce() {
        return htmlIntroduce;
    }

    public void setHtmlIntroduce(String htmlIntroduce) {
        this.htmlIntroduce = htmlIntroduce;
    }

    public String getHtmlIntroduceUrl() {
        return htmlIntroduceUrl;
    }

    public void setHtmlIntroduceUrl(String htmlIntroduceUrl) {
        this.htmlIntroduceUrl = htmlIntroduceUrl;
    }

    public String getPreHtmlIntroduce() {
        return preHtmlIntroduce;
    }

    public void setPreHtmlIntroduce(String preHtmlIntroduce) {
        this.preHtmlIntroduce = preHtmlIntroduce;
    }

    public int getIntroColour() {
        return introColour;
    }

    public void setIntroColour(int introColour) {
        this.introColour = introColour;
    }

    public VideoFile getGuideVideo() {
        return guideVideo;
    }

    public void setGuideVideo(VideoFile guideVideo) {
        this.guideVideo = guideVideo;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    /**
     * finish decides which branch getUpdateText takes.
     */
    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public int getUpdatePeriods() {
        return updatePeriods;
    }

    public void setUpdatePeriods(int updatePeriods) {
        this.updatePeriods = updatePeriods;
    }

    /**
     * An int stored as received, which this class never branches on.
     */
    public int getHtmlIntroduceStatus() {
        return htmlIntroduceStatus;
    }

    public void setHtmlIntroduceStatus(int htmlIntroduceStatus) {
        this.htmlIntroduceStatus = htmlIntroduceStatus;
    }

    public String getPelvibexTVIntro() {
        return pelvibexTVIntro;
    }

    public void setPelvibexTVIntro(String pelvibexTVIntro) {
        this.pelvibexTVIntro = pelvibexTVIntro;
    }

    /**
     * Null when the payload lacks giftUser.
     */
    public ColumnGift getColumnGift() {
        return columnGift;
    }

    public void setColumnGift(ColumnGift columnGift) {
        this.columnGift = columnGift;
    }

    public boolean isAcceptNotice() {
        return acceptNotice;
    }

    public void setAcceptNotice(boolean acceptNotice) {
        this.acceptNotice = acceptNotice;
    }
}
