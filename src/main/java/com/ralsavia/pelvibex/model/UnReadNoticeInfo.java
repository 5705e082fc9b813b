/*
 * Holds one int count, updateCount, which reads as 0 when it is never set or is absent from the
 * input.
 */
package com.ralsavia.pelvibex.model;

public class UnReadNoticeInfo {
    /**
     * 通知变更数量
     */
    private int updateCount;

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }
}
