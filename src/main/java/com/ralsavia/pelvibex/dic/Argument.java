/*
 * Declares string constants, mostly names used as keys, plus one int code, COMPLIMENTARY_REQUEST.
 * Nothing here has logic or state. Each field is a static final set from a literal, so it is a
 * compile-time constant, and Java copies its value into each class that reads it. A changed value
 * therefore reaches a caller only once that caller is recompiled. Several constants share one
 * string, so the name alone does not show which string is used; check the literal before adding or
 * renaming one.
 */
package com.ralsavia.pelvibex.dic;

public class Argument {
    /**
     * The value is snake_case while most keys here are camelCase, so copy the literal, not a guess
     * from the constant name, when matching a key elsewhere.
     */
    public static final String AUIDO_MODE = "audio_mode";
    public final static String AUTO_SHOW_INPUT = "autoShowInput";
    public final static String CONTACTS_USER_NAME = "contactsUserName";
    public final static String LOGIN_DIRECT = "loginDirect";
    /*
    键值对
     */
    public final static String KEY_MESSAGE = "message";
    public final static String KEY_EXTRAS = "extras";
    /**
     * Same string as TITLE below, so putting both into one map stores a single entry, and the
     * second put replaces the first.
     */
    public final static String KEY_TITLE = "title";
    /*
    消息接受
     */
    public final static String MESSAGE_RECEIVED_ACTION = "com.ralsavia.pelvibex.MESSAGE_RECEIVED_ACTION";

    public final static String GAME_INVITE_CODE = "inviteCode";
    public final static String GAME_MODEL = "gameModel";

    public final static String PUSH_MODEL = "pushModel";
    public final static String UID = "uid";
    public final static String TOKEN = "token";

    public final static String COLUMN_ID = "columnId";
    public final static String COLUMN = "column";
    public final static String COLUMN_GIFT = "columnGift";
    public final static String TRANSITION = "transition";
    /**
     * The value is "collectionId", and ALBUM_ID_ARRAY below likewise holds "collectionIds".
     */
    public final static String ALBUM_ID = "collectionId";
    public final static String ALBUM_ID_ARRAY = "collectionIds";
    public final static String VIDEO_ID = "videoId";
    /**
     * VIDEO_IDS and VIDEO_ID_ARRAY both hold "videoIds", so they name the same key and cannot be
     * two separate entries in one map.
     */
    public final static String VIDEO_IDS = "videoIds";
    public final static String LIVE_IDS = "liveIds";
    public final static String LIVE_ID = "liveId";
    public final static String VIDEO_ID_ARRAY = "videoIds";
    public final static String COUPON_ID = "couponId";
    public final static String COUPON_TYPE = "couponType";
    /**
     * The password keys do not follow one pattern: the old one is "oldPwd", but the new one is
     * "newPassword" here and "newPwd" in PWD_NEW. Pick the constant whose literal the receiving
     * side expects.
     */
    public final static String PASSWORD = "pwd";
    public static final String PASSWORD_OLD = "oldPwd";
    public final static String PASSWORD_NEW = "newPassword";

    public final static String COMMENT_ID = "commentId";
    public final static String REPLY_USER_ID = "replyUserId";

    public final static String URL = "url";
    public final static String URI = "uri";
    public final static String TITLE = "title";
    public static final String TYPE = "type";
    public static final String COUNT = "count";
    public static final String FILE = "file";
    public static final String FILE_NAME = "fileName";
    public static final String POP_BUY = "popBuy";
    public static final String APK_TYPE = "apkType";
    public static final String SCREEN_ORIENTATION = "orientation";
    public static final String DEDUCT_FLAG = "deductFlag";
    public static final String ASC = "asc";
    public static final String ORDER = "order";
    public static final String BUY_TYPE = "buyType";
    public static final String CONTENT = "content";
    /**
     * CONTENT_ID and OBJECT_ID both hold "objectId", and CONTENT_TYPE pairs with them as
     * "objectType".
     */
    public static final String CONTENT_ID = "objectId";
    public static final String OBJECT_ID = "objectId";
    public static final String OBJECT_IDS = "objectIds";
    public static final String CONTENT_TYPE = "objectType";
    public static final String PAGE_NUM = "pageNum";
    public static final String PAGE_SIZE = "pageSize";
    public static final String COMMENT_COUNT = "commentCount";
    public final static String CONTENT_VIEW_H = "contentViewH";
    public final static String POP_TO_TOP = "popToTop";
    /**
     * Snake_case "video_url", a different key from the camelCase URL and HTML_URL.
     */
    public static final String VIDEO_URL = "video_url";
    public final static String COLUMN_VIDEO_LIST_SEQ = "columnVideoListSeq";
    public static final String LIVE_ROOM_TYPE = "liveRoomType";
    public static final String COLUMN_VIDEO_LIST_SHOW_MODE = "columnVideoListShowMode";
    public final static String VIDEO_LIST = "videoList";
    public final static String IDS = "ids";
    public static final String FREE = "free";
    public static final String PERCENT = "percent";
    /**
     * Snake_case value, unlike the camelCase GAME_MODEL and GAME_INVITE_CODE keys above.
     */
    public static final String GAME_RESULT_COUNT = "result_count";
    public static final String STREAM_TYPE_ISFREE = "stream_type_isFree";

    public static final String CONSUME_TYPE = "consumeType";
    public static final String CLIENT_TYPE = "clientType";

    public final static String IMG_BYTE = "imgByte";

    public final static String HTML_STR = "htmlStr";
    public final static String HTML_URL = "htmlUrl";

    public final static String ADDRESS_ID = "addressId";
    public final static String ADDRESS_STR = "addressStr";

    public final static String NESTED_PAGER = "nested_pager";
    public final static String GROUP_ID = "groupId";

    public final static String MOBILE = "mobile";
    public final static String PARA = "para";
    public final static String PARAM = "param";
    public final static String PARAMETER = "parameter";

    public final static String TARGET_API = "targetApi";

    public final static String REGISTREGISTRATION_ID = "registrationId";
    public final static String CHANNEL_ID = "channelId";

    public final static String PROMOTION_ID = "promotionId";
    public final static String PROMOTION_IDS = "promotionIds";

    public final static String STATUS = "status";
    public final static String CODE = "code";
    public final static String CODE_STR = "codeStr";

    /*
    通知
     */
    public static final String NOTICE = "Notice";

    public final static String SHARE_TYPE = "shareType";

    public static final String COLUMN_ENTER = "column_enter";

    /**
     * The only int in this class; at 1010 it does not overlap the 10000 and 10001 codes in
     * RequestCode.
     */
    public static final int COMPLIMENTARY_REQUEST = 1010;

    public static final String KOL_NOTICE = "kolNotice";
    public static final String COUPON = "coupon";
    public static final String COUPON_LIST = "couponList";

    public static final String NEED_BUY = "needBuy";
    public static final String BUY_COUNT = "buyCount";
    public static final String ID_TYPE = "id_type";
    public static final String SHARE_INFO = "shareInfo";
    public static final String SHARE_CONTENT = "shareContent";
    public static final String SELECT_DATE = "selectDate";
    public static final String PRODUCT_INFO = "productInfo";

    public static final String PAY_NODE_TYPE = "payNodeType";
    public static final String PAY_NODE = "payNode";

    public static final String STREAM_BEFORE_DATA = "stream_before_data";
    public static final String GAME_ELIMINATE = "game_eliminate";
    public static final String GAME_INFO = "game_info";

    public static final String NEED_CHECK_EVER_BUY = "needCheckEverBuy";

    public static final String REDIRECT_INFO = "redirectInfo";
    public static final String NOTIFICATION = "notification";
    public static final String SENDMESSAGE = "sendMessage";
    public static final String BALANCE_CHANGE_INFO = "balanceChangeInfo";
    public static final String REQUEST_CODE = "request_code";

    public static final String PLATFROM_COLOUMN = "platFromColumn";

    public static final String ORDER_PAGE = "order_page";

    public static final String UPDATE_INFO = "updateInfo";

    public static final String LOGIN_FROM = "loginFrom";

    public static final String SHARE_SPECIAL = "shareSpecial";

    /**
     * Holds "newPwd", a different string from PASSWORD_NEW's "newPassword", so the two cannot
     * stand in for each other.
     */
    public static final String PWD_NEW = "newPwd";

    public static final String CHECK_TIME = "checkTime";

    public static final String TEMP_TOKEN = "tempToken";

    /**
     * Urls passes this key to ConfigUtil.getBooleanValue for each of its constants, so the boolean
     * stored under "isTemp" when Urls is initialised selects the base URL for all of them.
     */
    public static final String IS_TEMP = "isTemp";

    public static final String USER_MODEL = "userModel";
    public static final String RANDOM = "random";
    public static final String ENCOURAGE = "encourage";
    public static final String ADVICE = "advice";
    public static final String CATEGORY = "category";
    public static final String LOG_INCIDENT = "logInf";
    public static final String MONEY = "money";
    public static final String TAG = "tag";
    /**
     * The constant is named TIME, but its value is "timestamp".
     */
    public static final String TIME = "timestamp";
    public static final String TAB = "tab";
    public static final String NAME = "name";
    public static final String HEIGHT = "height";
    public static final String ID = "id";
    public static final String RES_ID = "resId";
    /**
     * Same "couponId" string as COUPON_ID, so either constant yields the same key.
     */
    public static final String COUPONID = "couponId";
    public static final String TEMPLATE_ID = "templateId";
    public static final String TAG_ID = "tagId";
    /**
     * The value is "searchName".
     */
    public static final String SEARCH_STR = "searchName";
}
