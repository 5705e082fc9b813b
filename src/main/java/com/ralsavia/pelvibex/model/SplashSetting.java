/*
 * Stores a splash window as start and end times in longs, an int durationTime and an isUsed flag,
 * each kept exactly as set.
 */
package com.ralsavia.pelvibex.model;

public class SplashSetting {
    /**
     * Because StartTime begins with a capital S, name-based JSON mapping looks for the key
     * StartTime, not startTime.
     */
    private long StartTime;
    private long endTime;
    private boolean isUsed;
    private int durationTime;

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }
}
