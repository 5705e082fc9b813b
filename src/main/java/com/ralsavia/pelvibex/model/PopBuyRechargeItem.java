/*
 * Represents one selectable recharge choice: a product id, two display strings and an int amount.
 * Its checked state implements Android's Checkable, so list code can set, query or toggle it.
 */
package com.ralsavia.pelvibex.model;

import android.widget.Checkable;

public class PopBuyRechargeItem implements Checkable {


    private String productId;
    private String rmbString;
    private String moneyString;
    /**
     * moneyNumber is kept apart from moneyString and rmbString; nothing here derives one from
     * another.
     */
    private int moneyNumber;
    private boolean isChecked;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRmbString() {
        return rmbString;
    }

    public void setRmbString(String rmbString) {
        this.rmbString = rmbString;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Flips the state, so false becomes true, and calling it twice restores the original
        // value.
        isChecked = !isChecked;
    }


    public int getMoneyNumber() {
        return moneyNumber;
    }

    public void setMoneyNumber(int moneyNumber) {
        this.moneyNumber = moneyNumber;
    }

    public String getMoneyString() {
        return moneyString;
    }

    public void setMoneyString(String moneyString) {
        this.moneyString = moneyString;
    }
}
