/*
 * Holds one coin award entry: when it was created, how and how much was gained, a description and
 * the coin's display name, all as plain fields with getters and setters.
 */
package com.ralsavia.pelvibex.model;

/**
 * 猴币获得记录
 */
public class BonusModel {

    private long createTime;
    //获得方式
    private int gotWay;
    //金额
    private int amount;
    //描述
    private String desc;
    private String pelvibexCoinName;

    public String getPelvibexCoinName() {
        return pelvibexCoinName;
    }

    public void setPelvibexCoinName(String pelvibexCoinName) {
        this.pelvibexCoinName = pelvibexCoinName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * An int code. This class gives it no meaning or range, so any mapping to text happens outside
     * it.
     */
    public int getGotWay() {
        return gotWay;
    }

    public void setGotWay(int gotWay) {
        this.gotWay = gotWay;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
