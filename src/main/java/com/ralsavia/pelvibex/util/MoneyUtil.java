/*
 * Formats prices kept as integers in hundredths of a yuan, discount numbers and counts into
 * Chinese display strings.
 */
package com.ralsavia.pelvibex.util;

public class MoneyUtil {

    /**
     * Trailing zeros are dropped: 1200 gives "12元", 1250 gives "12.5元" and 1234 gives "12.34元";
     * 1205 has left 5, so it takes the two-decimal branch and gives "12.05元". String.format uses
     * the default locale, so some locales print a comma as the decimal sign.
     */
    public static String convertToAppPrice(int price, boolean showUnit) {
        int left = price%100;

        int mao = price%10;

        int yuan = price / 100;

        if (left == 0) {
            return showUnit ? String.format("%d%s", yuan, "元")
                    : String.format("%d", yuan);
        }

        if (mao == 0) {
            return showUnit ? String.format("%.1f%s", 0.01 * price, "元")
                    : String.format("%.1f", 0.01 * price, left);
        }

        return showUnit ? String.format("%.2f%s", 0.01 * price, "元")
                : String.format("%.2f", 0.01 * price, left);
    }

    /**
     * 将 49 转换成 4.9
     * 或者 40 转换成 4
     * @param discount
     * @return
     */
    public static String discountStr(int discount) {
        // Values outside 1..99 give ""; 5 gives "0.5" and 40 gives "4".
        if(discount<1 || discount>99) return "";
        int ten_dig = discount % 10;
        if(ten_dig==0) {
            return new String(String.valueOf(discount/10));
        } else {
            return new String(String.valueOf(discount/10.0));
        }
    }

    /**
     * XXXX / 购买
     */
    public static String convertBuyMoney(String price) {
        return String.format("%s / 购买", price);
    }

    /**
     * XXXX核桃币 / 购买
     */
    public static String convertBuy(String price) {
        return String.format("%s核桃币/ 购买", price);
    }

    /**
     * XXXX / 订购
     */
    public static String convertSubscribeMoney(String price) {
        return String.format("%s / 订购", price);
    }

    /**
     * XXX人已预约
     */
    public static String convertKolAdvance(int count){
        // Gives the same text as advanceCount.
        return String.format("%d人已预约", count);
    }

    /**
     * XXXX人已观看
     */
    public static String convertPlayCount(int playCount) {
        return String.format("%d人已观看", playCount);
    }

    /**
     * XXXX人已订购
     */
    public static String convertSubscribeCount(int subscribeCount) {
        return String.format("%d人已订购", subscribeCount);
    }

    /**
     * XX条热评
     */
    public static String convertCommentCount(int commentCount) {
        return String.format("%d条热评", commentCount);
    }
    /**消息条数设置*/
    public static String noticeMessageCount(int count, int maxCount){
        return String.format("%d/%d",count,maxCount);
    }

    public static String kolNotice(String kolName, String liveTime) {
        return String.format("各位好，我是%s，欢迎大家来到核桃Live，" +
                "我的直播将在%s正式开始，很高兴和大家分享我的知识。", kolName, liveTime);
    }

    public static String complimentaryTitle(String title) {
        return String.format("商品“%s”将会赠送至以下好友，请确认", title);
    }

    public static String subscribeTips(String title) {
        return String.format("请订购《%s》专栏后\n观看本直播",title);
    }

    public static String advanceCount(int advanceCount) {
        return String.format("%d人已预约",advanceCount);
    }
}
