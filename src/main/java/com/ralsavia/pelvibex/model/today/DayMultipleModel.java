/*
 * One row of the daily list, able to hold a sign entry, a content entry, a title and a show time.
 * The six constants name the row kinds, and setViewType picks the kind that the row reports
 * through getItemType.
 */
package com.ralsavia.pelvibex.model.today;

import com.ralsavia.pelvibex.model.MultipleItem;

public class DayMultipleModel extends MultipleItem {
    /**
     * The row-kind values are not in declaration order. DAY_SIGN is 0, so a row whose setViewType
     * is never called reports itself as a sign row.
     */
    public static final int DAY_KNOWLEDGE = 2;
    public static final int DAY_SIGN = 0;
    public static final int FREE_VIDEO = 1;
    public static final int COMMEND = 3;
    public static final int HEADER = 4;
    public static final int FOOTER = 5;
    private long showTime;
    private String title;
    private TodayContentModel contentModel;
    private SignModel signModel;
    private int viewType;

    public DayMultipleModel() {
    }


    @Override
    public int getItemType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public SignModel getSignModel() {
        return signModel;
    }

    public void setSignModel(SignModel signModel) {
        this.signModel = signModel;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TodayContentModel getContentModel() {
        return contentModel;
    }

    public void setContentModel(TodayContentModel contentModel) {
        this.contentModel = contentModel;
    }
}
