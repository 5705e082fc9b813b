/*
 * Holds the data for one live broadcast: its identity, host, pricing and purchase flags, schedule
 * times, stream addresses, audience counters and an optional linked column, all as private fields
 * behind plain getters and setters. Values enter through the setters or through Gson, which fills
 * fields by name; the one override is the @SerializedName on isPromotion. The column is the inner
 * class ColumnVOBean, which nests LmeBean and CollectionBean, so one Live can carry a three-level
 * tree of objects. No accessor validates, converts or copies anything: each one returns or stores
 * its field as is. Every class implements Serializable, so the whole tree can be written with Java
 * serialization.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every instance field keeps Java's default (0, false or null) until a setter or Gson assigns it,
 * so callers reading optional parts such as columnVO, the stream addresses or the notice strings
 * have to allow for null. Status and purchase codes are plain ints, and nothing in this class
 * checks them against the constants declared below.
 */
public class Live implements Serializable {
    /**相对直播开始*/
    public final static int BEFORE_LIVE_DAYAWAY = 1;
    /**在直播时间以内*/
    public final static int BEFORE_LIVE_INDAY = 2;
    /**在直播中*/
    public final static int LIVING = 3;
    /**在直播时间以内,直播结束*/
    public final static int STOP_LIVE_INDAY = 4;
    /**相对直播未开始*/
    public final static int STOP_LIVE_DAYAWAY = 5;
    /**直播回放*/
    public final static int LIVE_BACK = 6;

    /**
     * Codes for the buyType field, numbered 1 to 5 with no zero entry, so a buyType left at its
     * default of 0 matches none of them. setBuyType accepts any int, including values outside this
     * set.
     */
    public final static int SUBSCRIBE_COLUMN = 1;
    public final static int BUY_BULK_VIDEO = 2;
    public final static int NEVER_BUY = 3;
    public final static int FREE_SUBSCRIBE_COLUMN = 4;
    public final static int BUY_LIVE = 5;

    /**
     * Numeric identifier of this live. The nested LmeBean and CollectionBean keep their id as a
     * String, so comparing ids across levels needs a conversion, for example Integer.parseInt on
     * the nested id.
     */
    private int id;
    private int userId;
    private String userName;
    private String title;
    private String introduce;
    private String coverUrl;
    private String coverSmallUrl;
    /**
     * A boolean here, while CollectionBean keeps its own free field as an int, so the two cannot
     * be assigned to each other without a conversion.
     */
    private boolean free;
    /**
     * Stored as a plain int beside the preformatted strings priceStr and appPriceStr. Nothing here
     * derives one from the other, so setting price alone leaves those strings as they were.
     */
    private int price;
    private String liveUrl;
    private int channel;
    /**
     * The six status constants above run from 1 to 6, and an unset field holds 0, which matches
     * none of them. setLiveStatus and Gson both store any int without a range check.
     */
    private int liveStatus;
    private long createTime;
    private int category;
    private String headerImg;
    /**
     * liveBeginTime and liveEndTime are independent longs with no ordering check, so an end
     * earlier than the begin is stored exactly as given.
     */
    private long liveBeginTime;
    private long liveEndTime;
    private String rtmpPlayURL;
    private int visitCount;
    private int subscribeCount;
    private int lookingOnCount;
    private int reservationCount;
    private int timeLength;
    private boolean reservation;
    private int columnId;
    private String htmlNotice;
    private boolean canLive;
    /**
     * Null until assigned. getColumnVO returns this same reference, so setters called on the
     * returned bean change what this Live carries.
     */
    private ColumnVOBean columnVO;

    /**
     * Its default of 0 matches none of the five buy codes declared above, and setBuyType stores
     * any int as given.
     */
    private int buyType;

    /**
     * 0 直播
     * 1 活动
     */
    private int type;

    /**
     * Display text kept apart from the numeric price. ColumnVOBean has a field of the same name
     * that is independent of this one.
     */
    private String priceStr;

    /**
     * 开始前入群通知
     */
    private String joinLiveNotice;

    /**
     * 这个直播间是否已经封了
     */
    private boolean blocked;
    /**
     * 是否曾经购买过，true 已经购买，false 未购买
     */
    private boolean everBuy;
    /**
     * 是否需要购买，如果不需要购买，即可以正常打开，如果需要购买则提示
     */
    private boolean needBuy;

    /**
     * 列表显示图片
     */
    private String listImgUrl;

    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 直播间标题，不可更改
     */
    private String liveNumberStr;

    /**
     * kol直播课程标题
     */
    private String kolNotice;

    /**
     * 开课时间标识
     */
    private long programBeginTime;
    /**
     * 直播名师课
     */
    private int recmndColumnId;

    /**
     * 显示购买入口
     */
    private boolean showBuyEntrance;

    /**
     * 提示文案
     */
    private String buyDescription;

    //折扣提示信息
    private String appPriceStr;

    /**
     * 直播间标题样式类型
     * 0：正常
     * 1：rmb开头
     */
    private int priceStrType;

    /**
     *是否打折
     */
    @SerializedName("promotion")
    private boolean isPromotion;

    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean promotion) {
        isPromotion = promotion;
    }

    /**
     * Returns the stored style code unchanged, so values other than the two listed on the field
     * pass straight through.
     */
    public int getPriceStrType() {
        return priceStrType;
    }

    public void setPriceStrType(int priceStrType) {
        this.priceStrType = priceStrType;
    }

    public String getBuyDescription() {
        return buyDescription;
    }

    public void setBuyDescription(String buyDescription) {
        this.buyDescription = buyDescription;
    }

    /**
     * Kept separate from priceStr. Both strings are stored and returned untouched, so any text
     * shown to the user must arrive already formatted.
     */
    public String getAppPriceStr() {
        return appPriceStr;
    }

    public void setAppPriceStr(String appPriceStr) {
        this.appPriceStr = appPriceStr;
    }

    /**
     * Independent of needBuy and everBuy. No code here keeps these three flags consistent with one
     * another, so each must be set on its own.
     */
    public boolean isShowBuyEntrance() {
        return showBuyEntrance;
    }

    public void setShowBuyEntrance(boolean showBuyEntrance) {
        this.showBuyEntrance = showBuyEntrance;
    }

    public int getRecmndColumnId() {
        return recmndColumnId;
    }

    public void setRecmndColumnId(int recmndColumnId) {
        this.recmndColumnId = recmndColumnId;
    }

    /**
     * Kept apart from liveBeginTime. The two times are stored independently, and nothing here
     * compares them or fills one from the other.
     */
    public long getProgramBeginTime() {
        return programBeginTime;
    }

    public void setProgramBeginTime(long programBeginTime) {
        this.programBeginTime = programBeginTime;
    }

    public String getKolNotice() {
        return kolNotice;
    }

    public void setKolNotice(String kolNotice) {
        this.kolNotice = kolNotice;
    }

    /**
     * Reads the soon field declared further down. Java allows a field to be used anywhere in the
     * class body, whatever the order of declarations.
     */
    public boolean isSoon() {
        return soon;
    }

    /**
     * 是否是课程直播，非课程直播状态是0
     */
    public int getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(int liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    /**
     * Declared between its accessors. Because 0 is also the default for an unset int, a live whose
     * data omits this key reads the same as one explicitly given the 0 value described above.
     */
    private int liveRoomType;

    public void setSoon(boolean soon) {
        this.soon = soon;
    }

    public boolean isSide() {
        return side;
    }

    public void setSide(boolean side) {
        this.side = side;
    }

    private boolean soon;//即将直播
    private boolean side;//播客恢复


    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    private int sectionType;//课程类型-1找不到课程直播

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    private String userIntro;

    /**
     * Another address string beside liveUrl and rtmpPlayURL. The class stores each one separately
     * and never chooses among them; that choice is left to the caller.
     */
    public String getDefaultVideoUrl() {
        return defaultVideoUrl;
    }

    public void setDefaultVideoUrl(String defaultVideoUrl) {
        this.defaultVideoUrl = defaultVideoUrl;
    }

    private String defaultVideoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getCoverSmallUrl() {
        return coverSmallUrl;
    }

    public void setCoverSmallUrl(String coverSmallUrl) {
        this.coverSmallUrl = coverSmallUrl;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public long getLiveBeginTime() {
        return liveBeginTime;
    }

    public void setLiveBeginTime(long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getRtmpPlayURL() {
        return rtmpPlayURL;
    }

    public void setRtmpPlayURL(String rtmpPlayURL) {
        this.rtmpPlayURL = rtmpPlayURL;
    }

    /**
     * Reads a field declared after this group of accessors, in the publish-address block further
     * down.
     */
    public String getRtmpPublishURL() {
        return rtmpPublishURL;
    }

    public void setRtmpPublishURL(String rtmpPublishURL) {
        this.rtmpPublishURL = rtmpPublishURL;
    }

    public String getAudioPublishURL() {
        return audioPublishURL;
    }

    public void setAudioPublishURL(String audioPublishURL) {
        this.audioPublishURL = audioPublishURL;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * These three fields sit after their accessors. Like the other reference fields, they stay
     * null unless a setter or Gson assigns them.
     */
    private String rtmpPublishURL;
    private String audioPublishURL;
    private String groupId;

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Live-level count. ColumnVOBean keeps its own subscribeCount, and setting one never changes
     * the other.
     */
    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public int getLookingOnCount() {
        return lookingOnCount;
    }

    public void setLookingOnCount(int lookingOnCount) {
        this.lookingOnCount = lookingOnCount;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public void setReservationCount(int reservationCount) {
        this.reservationCount = reservationCount;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * setReservation only flips this flag; it does not change reservationCount. Each must be
     * updated on its own.
     */
    public boolean isReservation() {
        return reservation;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getHtmlNotice() {
        return htmlNotice;
    }

    public void setHtmlNotice(String htmlNotice) {
        this.htmlNotice = htmlNotice;
    }

    public boolean isCanLive() {
        return canLive;
    }

    public void setCanLive(boolean canLive) {
        this.canLive = canLive;
    }

    public ColumnVOBean getColumnVO() {
        return columnVO;
    }

    /**
     * Stores the given reference and replaces any previous column. Passing null detaches the
     * column, and getColumnVO then returns null.
     */
    public void setColumnVO(ColumnVOBean columnVO) {
        this.columnVO = columnVO;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    /**
     * Returns the raw code, so values other than the two listed on the field come back unchanged.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getJoinLiveNotice() {
        return joinLiveNotice;
    }

    public void setJoinLiveNotice(String joinLiveNotice) {
        this.joinLiveNotice = joinLiveNotice;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * These purchase flags belong to the live itself. ColumnVOBean carries flags with the same
     * names, and those are set separately.
     */
    public boolean isEverBuy() {
        return everBuy;
    }

    public void setEverBuy(boolean everBuy) {
        this.everBuy = everBuy;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public void setListImgUrl(String listImgUrl) {
        this.listImgUrl = listImgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLiveNumberStr() {
        return liveNumberStr;
    }

    public void setLiveNumberStr(String liveNumberStr) {
        this.liveNumberStr = liveNumberStr;
    }

    /**
     * Non-static inner class: each instance is tied to an enclosing Live and holds a hidden
     * reference to it, so Java serialization of a ColumnVOBean also writes that Live. Creating one
     * outside Live needs the form live.new ColumnVOBean().
     */
    public class ColumnVOBean implements Serializable {

        /**
         * These counters sit beside the favorite and thumbsUp flags. Calling setFavorite or
         * setThumbsUp does not adjust favoriteCount or thumbsUpCount, so a caller that toggles a
         * flag must update the count itself.
         */
        private int shareCount;
        private int favoriteCount;
        private int thumbsUpCount;
        private String title;
        /**
         * Both nested beans stay null until set. A column may therefore arrive without collection
         * or lme, and callers must check before reading their fields.
         */
        private CollectionBean collection;
        private String url;
        private LmeBean lme;
        /**
         * 是否订阅
         */
        private boolean subscribe;
        /**
         * 订阅数
         */
        private int subscribeCount;
        private boolean favorite;
        private boolean thumbsUp;
        private boolean acceptNotice;
        /**
         * Column-level copies of the price strings. They are independent of the fields with the
         * same names on the enclosing Live.
         */
        private String appPriceStr;
        private String priceStr;

        public String getAppPriceStr() {
            return appPriceStr;
        }

        public void setAppPriceStr(String appPriceStr) {
            this.appPriceStr = appPriceStr;
        }

        /**
         * Purchase flags for the column, distinct from everBuy and needBuy on the enclosing Live.
         * A live and its column can disagree, and nothing here reconciles them.
         */
        private boolean everBuy;
        private boolean needBuy;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public CollectionBean getCollection() {
            return collection;
        }

        public void setCollection(CollectionBean collection) {
            this.collection = collection;
        }

        public LmeBean getLme() {
            return lme;
        }

        public void setLme(LmeBean lme) {
            this.lme = lme;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isThumbsUp() {
            return thumbsUp;
        }

        public void setThumbsUp(boolean thumbsUp) {
            this.thumbsUp = thumbsUp;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }


        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        /**
         * Further counters, declared here between accessors. All start at 0 until set.
         */
        private int contentCount;
        private int visitCount;
        private int commentCount;

        public int getContentCount() {
            return contentCount;
        }

        public void setContentCount(int contentCount) {
            this.contentCount = contentCount;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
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

        public boolean isAcceptNotice() {
            return acceptNotice;
        }

        public void setAcceptNotice(boolean acceptNotice) {
            this.acceptNotice = acceptNotice;
        }

        public boolean isEverBuy() {
            return everBuy;
        }

        public void setEverBuy(boolean everBuy) {
            this.everBuy = everBuy;
        }

        public boolean isNeedBuy() {
            return needBuy;
        }

        public void setNeedBuy(boolean needBuy) {
            this.needBuy = needBuy;
        }

        /**
         * Inner class of ColumnVOBean, so each instance holds a hidden reference to its
         * ColumnVOBean and, through that, to a Live. Java serialization of an LmeBean carries both
         * along with it.
         */
        public class LmeBean implements Serializable {
            private String title;
            private String introduce;
            private String coverUrl;
            private String liveUrl;
            /**
             * Wildcard element type: elements can only be read as Object, so callers must cast
             * each one, and setTags accepts a list with any element type.
             */
            private List<?> tags;
            private int channel;
            private String channelName;
            private long createTime;
            private int category;
            private String liveNumber;
            private String categoryName;
            /**
             * liveTime and liveEndTime (declared further down) are longs with no ordering check
             * between them.
             */
            private long liveTime;
            private int visitCount;
            private int userId;
            private boolean reservation;
            private int reservationNumber;
            private String headerImg;
            private String userName;
            /**
             * String id, unlike the int id on Live.
             */
            private String id;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public long getLiveEndTime() {
                return liveEndTime;
            }

            public void setLiveEndTime(long liveEndTime) {
                this.liveEndTime = liveEndTime;
            }

            private long liveEndTime;

            public long getLiveTime() {
                return liveTime;
            }

            public void setLiveTime(long liveTime) {
                this.liveTime = liveTime;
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

            public String getLiveUrl() {
                return liveUrl;
            }

            public void setLiveUrl(String liveUrl) {
                this.liveUrl = liveUrl;
            }

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public String getLiveNumber() {
                return liveNumber;
            }

            public void setLiveNumber(String liveNumber) {
                this.liveNumber = liveNumber;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }


            public int getVisitCount() {
                return visitCount;
            }

            public void setVisitCount(int visitCount) {
                this.visitCount = visitCount;
            }

            public int getReservationNumber() {
                return reservationNumber;
            }

            public void setReservationNumber(int reservationNumber) {
                this.reservationNumber = reservationNumber;
            }

            public boolean isReservation() {
                return reservation;
            }

            public void setReservation(boolean reservation) {
                this.reservation = reservation;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through the returned
             * list are seen by this bean.
             */
            public List<?> getTags() {
                return tags;
            }

            public void setTags(List<?> tags) {
                this.tags = tags;
            }

            public String getHeaderImg() {
                return headerImg;
            }

            public void setHeaderImg(String headerImg) {
                this.headerImg = headerImg;
            }
        }

        /**
         * Also an inner class of ColumnVOBean, with the same hidden reference to its enclosing
         * objects. It holds the linked collection's own title, pricing, image addresses, author
         * details and tags.
         */
        public class CollectionBean implements Serializable {
            private String title;
            private String introduce;
            /**
             * Four numbered image addresses plus a header image, each stored as an independent
             * string that may be null.
             */
            private String imgTypeOneUrl;
            private String imgTypeTwoUrl;
            private String imgTypeThreeUrl;
            private String imgTypeFourUrl;
            private String imgTypeHeaderUrl;
            private int type;
            private String userName;
            private String userIntro;
            private int userId;
            private int price;
            /**
             * An int here, while Live keeps free as a boolean. This class gives no meaning to
             * particular values and stores whatever it receives.
             */
            private int free;
            /**
             * createTime and updateTime are independent longs. setUpdateTime does not touch
             * createTime, and no ordering between them is checked.
             */
            private long createTime;
            private long updateTime;
            private String recommendContent;
            private String htmlIntroduce;
            private int category;
            private String categoryName;
            private String unit;
            private int updateContentCount;
            private String notice;
            private String id;
            private List<?> tags;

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

            public String getImgTypeOneUrl() {
                return imgTypeOneUrl;
            }

            public void setImgTypeOneUrl(String imgTypeOneUrl) {
                this.imgTypeOneUrl = imgTypeOneUrl;
            }

            public String getImgTypeTwoUrl() {
                return imgTypeTwoUrl;
            }

            public void setImgTypeTwoUrl(String imgTypeTwoUrl) {
                this.imgTypeTwoUrl = imgTypeTwoUrl;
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

            public String getImgTypeHeaderUrl() {
                return imgTypeHeaderUrl;
            }

            public void setImgTypeHeaderUrl(String imgTypeHeaderUrl) {
                this.imgTypeHeaderUrl = imgTypeHeaderUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserIntro() {
                return userIntro;
            }

            public void setUserIntro(String userIntro) {
                this.userIntro = userIntro;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getFree() {
                return free;
            }

            public void setFree(int free) {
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

            public String getRecommendContent() {
                return recommendContent;
            }

            public void setRecommendContent(String recommendContent) {
                this.recommendContent = recommendContent;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getUpdateContentCount() {
                return updateContentCount;
            }

            public void setUpdateContentCount(int updateContentCount) {
                this.updateContentCount = updateContentCount;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getHtmlIntroduce() {
                return htmlIntroduce;
            }

            public void setHtmlIntroduce(String htmlIntroduce) {
                this.htmlIntroduce = htmlIntroduce;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the stored list itself, not a copy, so edits through it change this bean's
             * tags.
             */
            public List<?> getTags() {
                return tags;
            }

            public void setTags(List<?> tags) {
                this.tags = tags;
            }
        }

        /**
         * Accessor of ColumnVOBean, placed after its two nested classes close. It returns the
         * column's url field, not any address on Live.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the column's own priceStr, not the field of the same name on the enclosing Live.
         */
        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }
    }

}
