/*
 * Holds four int setting codes (loginBgType, startPage, loginType, liveTempType) and a loginBgUrl
 * string, each behind a plain getter and setter. No value is validated or interpreted here, so the
 * meaning of each code lies with whatever reads it. Unset ints read as 0, and loginBgUrl reads as
 * null.
 */
package com.ralsavia.pelvibex.model;

public class StartSetting {
    private int loginBgType;
    private int startPage;
    private int loginType;
    private int liveTempType;
    private String loginBgUrl;

    public int getLoginBgType() {
        return loginBgType;
    }

    public void setLoginBgType(int loginBgType) {
        this.loginBgType = loginBgType;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLoginBgUrl() {
        return loginBgUrl;
    }

    public void setLoginBgUrl(String loginBgUrl) {
        this.loginBgUrl = loginBgUrl;
    }

    public int getLiveTempType() {
        return liveTempType;
    }

    public void setLiveTempType(int liveTempType) {
        this.liveTempType = liveTempType;
    }
}
