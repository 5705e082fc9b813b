/*
 * Gson target for one day's data. "sign" fills signModel and "pageList" fills todayModelList,
 * while showTime has no annotation, so Gson reads it from a key of the same name. The class is
 * Serializable.
 */
package com.ralsavia.pelvibex.model.today;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TodayModel implements Serializable {
    @SerializedName("sign")
    private SignModel signModel;
    private long showTime;
    @SerializedName("pageList")
    private List<TodayPageModel> todayModelList;

    public TodayModel() {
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

    public List<TodayPageModel> getTodayModelList() {
        return todayModelList;
    }

    public void setTodayModelList(List<TodayPageModel> todayModelList) {
        this.todayModelList = todayModelList;
    }
}
