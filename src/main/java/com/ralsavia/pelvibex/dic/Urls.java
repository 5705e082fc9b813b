/*
 * Builds full page addresses by appending a fixed path to BaseUrlHelper.getBaseUrl(false, flag),
 * where flag is the boolean ConfigUtil holds under Argument.IS_TEMP. Each initializer calls
 * methods, so no field is a compile-time constant. All fields are computed once, in declaration
 * order, when Urls is first initialised. A later change to the IS_TEMP setting does not alter
 * these addresses.
 */
package com.ralsavia.pelvibex.dic;

import com.ralsavia.pelvibex.util.BaseUrlHelper;
import com.ralsavia.pelvibex.util.ConfigUtil;

public class Urls {
    /**
     * The first argument to getBaseUrl is false in every entry. The flag is read again from
     * ConfigUtil for each field, but all those reads happen during the same class initialisation.
     */
    public static final String BUY_HISTORY =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "history/deal_history";

    public static final String NOTICE_LIST =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "history/my_msg";

    public static final String HELP =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "herald/help";

    public static final String ABOUT =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "herald/about";

    public static final String USER_AGREEMENT =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "herald/user_agreement";

    public static final String ORDER_LIST =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "herald/book";

    public static final String MY_COUPON =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "pay/coupons_new";

    public static final String MY_COUPON_EXCHANGE =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "pay/exchange";

    public static final String MY_ADDRESS =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "offline/addr_manage";

    //直播答题赛规则
    public static final String LIVE_QUIZ_RULE =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "knowledge_match/rule";

    public static final String LIVE_GAME_MY_BONUS =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "knowledge_match/bonus";

    //拼团详情
    public static final String TEAM_BUY_DETAIL =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "group_sell/info";

    /**
     * Like every field here, this needs ConfigUtil and BaseUrlHelper to work when Urls is first
     * used. An exception from either during initialisation surfaces as ExceptionInInitializerError
     * and leaves the whole class unusable.
     */
    public static final String ORDER_COUPON =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "pay/chose_coupon";

    //微信注册登录接口
    public static final String WX_LOGIN =
            BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue(Argument.IS_TEMP)) +
                    "login/adr_wx_login";
}
