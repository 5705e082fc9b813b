/*
 * Models one entry of a live-stream list: a record filled from JSON by Gson, plus the itemType and
 * time that decide how the entry is listed. Through MultipleItem it is a MultiItemEntity, so a
 * multi-item adapter of that library reads getItemType to choose a row layout. The JSON key "type"
 * supplies itemType through SerializedName. Apart from the constructor, which sets itemType and
 * time directly, every member is a stored field with a plain getter and setter, and none of them
 * derives or validates a value.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 直播信息
 */

public class LiveItem extends MultipleItem {


    /**
     * id  直播编号
     * userId  直播主编号
     * userName  直播主名字
     * title  直播名字
     * subTitle  直播副标题
     * introduce 直播介绍
     * coverUrl  直播封面 图
     * liveUrl 直播手机流
     * channel 直播频道
     * channelName 直播频道名称
     * status 直播状态
     * createTime 创建时间
     * category 分类编号
     * liveNumber 直播显示编号
     * categoryName 分类名称
     * headerImg 主播头像
     * liveBeginTime 开播时间  long  time  需要进行时间格式化
     * liveEndTime 结束时间 long  time  需要进行时间格式化
     * tags 标签
     * userIntro  主播介绍
     * listImgUrl  列表页面封面图
     * alreadyBrowseCount  观看次数
     * lookingOnCount 同时在线的人数
     * reservationNumber 预约次数
     * timeLength  时长
     * reservation  是否预约
     * reservationCount   已购买人数
     * visitCount  直播浏览次数
     * free 是否免费
     * liveNumberStr   直播编号
     * price 0 是免费   非0  金额 买了的话可以看
     */

    @SerializedName("type")
    private int itemType;
    /**
     * Has no SerializedName, so Gson binds it from a JSON key named time. It is not in the field
     * list above, and no unit or formatting is applied when it is stored or returned.
     */
    private long time;


    /**
     * Sets only itemType and time. Every stream field keeps its Java default until setters or
     * deserialization fill it: null for String and Object fields, 0 for numbers, and false for
     * free and reservation. Example: new LiveItem(LIVE_DATE, t) gives getItemType() == 1 and
     * getTitle() == null.
     */
    public LiveItem(int itemType, long time) {
        this.itemType = itemType;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the stored value unchanged, whether it came from the constructor, from setItemType
     * or from the JSON type key. It is not checked against LIVE_CONTENT or LIVE_DATE, so an
     * unexpected number reaches the adapter as it is.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The two item-type values this class names, 0 and 1; getLiveDate also exposes LIVE_DATE.
     */
    public static final int LIVE_CONTENT = 0;
    public static final int LIVE_DATE = 1;


    /**
     * Returns the stored free flag only. It is not computed from price, so changing price through
     * setPrice leaves isFree unchanged.
     */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * A stored flag, independent of reservationNumber and reservationCount; changing it through
     * setReservation touches neither counter.
     */
    public boolean isReservation() {
        return reservation;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }


    private String id;
    private int userId;
    private String userName;
    private String title;
    private String introduce;
    private String coverUrl;
    private String liveUrl;
    private int channel;
    /**
     * Fields typed Object, this one and createTime, categoryName and tags, take whatever shape the
     * JSON holds. Gson gives a String for text, a Double for any number, a LinkedTreeMap for an
     * object or an ArrayList for an array. So a numeric value of 5 arrives as 5.0, and callers
     * must check the type before casting.
     */
    private Object channelName;
    private int status;
    private Object createTime;
    private int category;
    private String liveNumber;
    private Object categoryName;
    private String headerImg;
    /**
     * The begin and end times are stored as raw longs exactly as delivered, with no conversion on
     * get or set.
     */
    private long liveBeginTime;
    private long liveEndTime;
    private Object tags;
    private String userIntro;
    private String listImgUrl;
    private int alreadyBrowseCount;
    private int lookingOnCount;
    private int reservationNumber;
    private int timeLength;
    private boolean reservation;
    private int reservationCount;
    private int visitCount;
    private String subTitle;
    private boolean free; //用于区分免费直播课或收费直播课
    private String liveNumberStr; //直播展示编号
    private int price;

    public int getPrice() {
        return price;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public void setListImgUrl(String listImgUrl) {
        this.listImgUrl = listImgUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    /**
     * Static, so it returns LIVE_DATE (1) without an instance and regardless of any item's own
     * itemType.
     */
    public static int getLiveDate() {
        return LIVE_DATE;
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

    public Object getChannelName() {
        return channelName;
    }

    public void setChannelName(Object channelName) {
        this.channelName = channelName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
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

    public Object getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(Object categoryName) {
        this.categoryName = categoryName;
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

    public Object getTags() {
        return tags;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public int getAlreadyBrowseCount() {
        return alreadyBrowseCount;
    }

    public void setAlreadyBrowseCount(int alreadyBrowseCount) {
        this.alreadyBrowseCount = alreadyBrowseCount;
    }

    public int getLookingOnCount() {
        return lookingOnCount;
    }

    public void setLookingOnCount(int lookingOnCount) {
        this.lookingOnCount = lookingOnCount;
    }

    public int getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(int reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public void setReservationCount(int reservationCount) {
        this.reservationCount = reservationCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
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
}
