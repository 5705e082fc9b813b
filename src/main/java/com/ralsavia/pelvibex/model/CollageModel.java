/*
 * Ties a column id and an activity id to a group description and an integer group price, with only
 * getters and setters and Serializable support.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class CollageModel implements Serializable {

    private int columnId;
    private int activityId;
    private String groupDescp;
    /**
     * Kept as an int, so any conversion to a displayed amount happens outside this class.
     */
    private int groupPrice;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getGroupDescp() {
        return groupDescp;
    }

    public void setGroupDescp(String groupDescp) {
        this.groupDescp = groupDescp;
    }

    public int getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(int groupPrice) {
        this.groupPrice = groupPrice;
    }
}
