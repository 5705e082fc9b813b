/*
 * Records one fund entry: a creation time, an integer type and amount, a description and a coin
 * name. No method here sets the fields, so any that are not assigned elsewhere keep Java defaults
 * (0 or null).
 */
package com.ralsavia.pelvibex.model;

public class PelvibexFund {
    private long createTime;
    private int type;
    private int amount;
    private String desc;
    private String pelvibexCoinName;

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getPelvibexCoinName() {
        return pelvibexCoinName;
    }
}
