package com.ralsavia.pelvibex.dic;

import java.io.Serializable;

/**
 * Compare getType(), not ordinal(). SUBSCRIBE_FREE_COLUMN has ordinal 9 but type 100, and
 * BUY_COLLAGE has ordinal 10 but type 101.
 */
public enum PayNode implements Serializable{
    /**
     * 1.	专栏购买
     * 2.	视频购买
     * 3.	批量购买视频
     * 4.	直播购买
     * 5.	购买赠送专栏
     * 6.	直播内购买
     * 7.	钱包页充值
     * 8.	购买中充值
     * 9.	直播内购买中充值
     * 100.	订阅免费专栏
     * 101.	拼团进行中
     */
    BUY_COLUMN(1, "购买专栏"),  //购买专栏
    BUY_VIDEO(2, "购买视频"),  //购买视频
    BATCHT_BUY_VIDEO(3, "批量购买视频"),  //批量购买视频
    BUY_LIVE(4, "购买直播"),  //购买直播
    BUY_COLUMN_GIFT(5, "购买赠送专栏"),  //购买赠送专栏
    BUY_PRODUCT_IN_LIVE(6, "直播内购买"),  //直播内购买
    WALLET_RECHARGE(7, "钱包页充值"),  //钱包页充值
    BUY_RECHARGE(8, "购买中充值"),  //购买中充值
    BUY_RECHARGE_IN_LIVE(9, "直播内购买中充值"),  //直播内购买中充值
    SUBSCRIBE_FREE_COLUMN(100, "订阅免费专栏"),  //订阅免费专栏
    BUY_COLLAGE(101, "拼团进行中");  //拼团进行中

    private String name;

    private int type;

    private PayNode(int type, String name ) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Each enum constant is one shared instance, so this setter (like setType) changes the value
     * for every user in the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
