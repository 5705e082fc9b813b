/*
 * Holds three independent booleans and an HTML string received before a third-party login. Nothing
 * here ties them together; for example, sendCode false with userExists true can be represented, so
 * callers must test each flag on its own.
 */
package com.ralsavia.pelvibex.model;

/**
 * 用于接收第三方账户登录前验证码的结果
 *
 */

public class ThirdpartLoginSecurityCodeResult {
    private boolean userExists; //用于标识当前第三方账号是否需要进行账号合并
    private boolean sendCode; //用于标识当前服务器验证码是否发送成功
    private boolean accountMerge; //用于标识当前第三方账号是否需要判定是否需要进行账号合并操作
    /**
     * Stays null when the input has no such key.
     */
    private String htmlStr; //用于 WebView 显示的 html 片段

    public boolean isUserExists() {
        return userExists;
    }

    public void setUserExists(boolean userExists) {
        this.userExists = userExists;
    }

    public boolean isSendCode() {
        return sendCode;
    }

    public void setSendCode(boolean sendCode) {
        this.sendCode = sendCode;
    }

    public boolean isAccountMerge() {
        return accountMerge;
    }

    public void setAccountMerge(boolean accountMerge) {
        this.accountMerge = accountMerge;
    }

    public String getHtmlStr() {
        return htmlStr;
    }

    public void setHtmlStr(String htmlStr) {
        this.htmlStr = htmlStr;
    }
}
