/*
 * Carries the startup response as four nested settings objects, each filled by Gson from its own
 * JSON key, with plain getters and setters and nothing checked or derived.
 */
package com.ralsavia.pelvibex.model;

import com.google.gson.annotations.SerializedName;

public class AppStartInfo {

    /**
     * These JSON keys differ from the field names, so Gson matches on the annotation strings.
     * Renaming a field is harmless, but changing a string changes which key is read, and an absent
     * key leaves the field null.
     */
    @SerializedName("startInfo")
    private StartSetting startSetting;
    @SerializedName("startPageInfo")
    private SplashSetting splashSetting;
    @SerializedName("displayPageInfo")
    private ADPageInfo adPageInfo;
    @SerializedName("newDomainInfo")
    private UserNewDomainResult userNewDomainResult;

    public StartSetting getStartSetting() {
        return startSetting;
    }

    public void setStartSetting(StartSetting startSetting) {
        this.startSetting = startSetting;
    }

    public SplashSetting getSplashSetting() {
        return splashSetting;
    }

    public void setSplashSetting(SplashSetting splashSetting) {
        this.splashSetting = splashSetting;
    }

    public ADPageInfo getAdPageInfo() {
        return adPageInfo;
    }

    public void setAdPageInfo(ADPageInfo adPageInfo) {
        this.adPageInfo = adPageInfo;
    }

    public UserNewDomainResult getUserNewDomainResult() {
        return userNewDomainResult;
    }

    public void setUserNewDomainResult(UserNewDomainResult userNewDomainResult) {
        this.userNewDomainResult = userNewDomainResult;
    }
}
