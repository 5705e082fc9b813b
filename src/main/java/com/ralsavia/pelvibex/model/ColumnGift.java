/*
 * Carries a column id together with a gift name as a Serializable value object, with plain getters
 * and setters and no logic.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class ColumnGift implements Serializable {
    private int columnId;
    private String giftName;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
