/*
 * Models a home page shelf, and its shelf items, as Gson reads them from JSON. A HomeShelf carries
 * display flags such as haveMore, haveExchange, haveHeader and haveBorder, together with their
 * URLs, a uiType and a list of ItemsBean. Each ItemsBean extends MultipleItem and reports its list
 * item type from objectType. Apart from that override, every member is a plain getter or setter.
 * Missing JSON keys leave ints at 0, booleans at false, and strings and lists at null.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeShelf {
    private int id;
    /**
     * haveMore and moreUrl, and likewise haveExchange and exchangeUrl, are stored independently. A
     * true flag does not guarantee a non-null URL, and callers must check each on its own.
     */
    private boolean haveMore;
    private String moreUrl;
    private String title;
    private String exchangeUrl;
    private boolean haveExchange;
    private String introduce;
    private boolean haveHeader;
    private boolean haveBorder;
    private int uiType;
    /**
     * items is null when the JSON has no items key. getItems returns this same list, so changes a
     * caller makes to it show up here.
     */
    private List<ItemsBean> items;

    public boolean isHaveHeader() {
        return haveHeader;
    }

    public void setHaveHeader(boolean haveHeader) {
        this.haveHeader = haveHeader;
    }

    public boolean isHaveBorder() {
        return haveBorder;
    }

    public void setHaveBorder(boolean haveBorder) {
        this.haveBorder = haveBorder;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }


    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }


    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        this.exchangeUrl = exchangeUrl;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public boolean isHaveExchange() {
        return haveExchange;
    }

    public void setHaveExchange(boolean haveExchange) {
        this.haveExchange = haveExchange;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One entry on a shelf. Gson fills its fields by name, except promotionBean, which comes from
     * promotionVO. The flags isSelected, isHeader and isBottom can also be changed after parsing
     * through their setters.
     */
    public static class ItemsBean extends MultipleItem{
        private String appConsumeTag;
        private String appPriceStr;
        /**
         * columnIntroColourType stays 0 when the key is absent.
         */
        private int columnIntroColourType;
        private String imgUrl;
        private int id;
        private int objectId;
        private int objectType;
        private int itemType;
        /**
         * priceStr, appPriceStr, consumeTag and appConsumeTag are four separate fields read from
         * four separate keys. None is derived from another.
         */
        private String priceStr;
        private int timeLength;
        private String introduce;
        private String title;

        private String subTitle;

        private String userName;
        private int visitCount;
        private int subscribeCount;
        private String updateContent;
        private String liveNumberStr;
        private String defaultVideoUrl;

        private String url;
        private String headerImg;
        private String recommendContent;
        private String consumeTag;
        private String userIntro;
        private int liveState;

        /**
         * Gson reads this from the JSON key isSelected, not selected. setSelected writes the same
         * field, so a selection made later stays on the object until it is set again or the item
         * is parsed anew.
         */
        private boolean isSelected; //是否被选中

        /**
         * liveStatus and liveState are distinct fields read from distinct keys, liveStatus and
         * liveState, and neither one updates the other.
         */
        private int liveStatus;//课程状态
        private String numberDiscription;

        private int type;
        private int lockType;

        private boolean promotion;
        /**
         * Maps the JSON key promotionVO onto promotionBean. The promotion boolean is read
         * separately and is not derived from whether promotionBean is null.
         */
        @SerializedName("promotionVO")
        private PromotionBean promotionBean;


        public boolean isPromotion() {
            return promotion;
        }

        public void setPromotion(boolean promotion) {
            this.promotion = promotion;
        }

        // 列表条目类型取自 objectType
        @Override
        public int getItemType() {
            // For example, JSON with objectType 3 makes this return 3, and a later
            // setObjectType(5) makes it return 5. If the key is absent it returns 0.
            return objectType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }



        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getObjectType() {
            return objectType;
        }

        public void setObjectType(int objectType) {
            this.objectType = objectType;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public String getRecommendContent() {
            return recommendContent;
        }

        public void setRecommendContent(String recommendContent) {
            this.recommendContent = recommendContent;
        }



        /**
         * Although these fields are declared among the methods, Gson still maps them, from the
         * keys isHeader and isBottom. Their accessors are isHeader/setHeader and
         * isBottom/setBottom, and both flags are false by default.
         */
        private boolean isHeader;

        private boolean isBottom;

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(boolean header) {
            isHeader = header;
        }

        public boolean isBottom() {
            return isBottom;
        }

        public void setBottom(boolean bottom) {
            isBottom = bottom;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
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

        public String getLiveNumberStr() {
            return liveNumberStr;
        }

        public void setLiveNumberStr(String liveNumberStr) {
            this.liveNumberStr = liveNumberStr;
        }

        public int getLockType() {
            return lockType;
        }

        public void setLockType(int lockType) {
            this.lockType = lockType;
        }

        public String getConsumeTag() {
            return consumeTag;
        }

        public void setConsumeTag(String consumeTag) {
            this.consumeTag = consumeTag;
        }

        public String getUserIntro() {
            return userIntro;
        }

        public void setUserIntro(String userIntro) {
            this.userIntro = userIntro;
        }

        public int getLiveState() {
            return liveState;
        }

        public void setLiveState(int liveState) {
            this.liveState = liveState;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }



        public String getNumberDiscription() {
            return numberDiscription;
        }

        public void setNumberDiscription(String numberDiscription) {
            this.numberDiscription = numberDiscription;
        }

        /**
         * objectCountStr is stored as a string and stays null when absent; no count is computed
         * from it.
         */
        private String objectCountStr;

        public String getObjectCountStr() {
            return objectCountStr;
        }

        public void setObjectCountStr(String objectCountStr) {
            this.objectCountStr = objectCountStr;
        }

        /**
         * haveAudio stays false when the JSON omits it.
         */
        private boolean haveAudio;

        public boolean isHaveAudio() {
            return haveAudio;
        }

        public void setHaveAudio(boolean haveAudio) {
            this.haveAudio = haveAudio;
        }

        public String getAppPriceStr() {
            return appPriceStr;
        }

        public void setAppPriceStr(String appPriceStr) {
            this.appPriceStr = appPriceStr;
        }

        public String getAppConsumeTag() {
            return appConsumeTag;
        }

        public void setAppConsumeTag(String appConsumeTag) {
            this.appConsumeTag = appConsumeTag;
        }

        public PromotionBean getPromotionBean() {
            return promotionBean;
        }

        public void setPromotionBean(PromotionBean promotionBean) {
            this.promotionBean = promotionBean;
        }

        public int getColumnIntroColourType() {
            return columnIntroColourType;
        }

        public void setColumnIntroColourType(int columnIntroColourType) {
            this.columnIntroColourType = columnIntroColourType;
        }

        public String getDefaultVideoUrl() {
            return defaultVideoUrl;
        }

        public void setDefaultVideoUrl(String defaultVideoUrl) {
            this.defaultVideoUrl = defaultVideoUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
