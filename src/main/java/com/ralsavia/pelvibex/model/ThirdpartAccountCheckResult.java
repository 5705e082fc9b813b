/*
 * Stores an accountMerge flag and an htmlStr fragment exactly as received; htmlStr stays null when
 * the input lacks it, and accountMerge stays false.
 */
package com.ralsavia.pelvibex.model;

/**
 * 用于接收对第三方合桃摇账号绑定校验的结果
 *
 */

public class ThirdpartAccountCheckResult {
    private boolean accountMerge; //用于标识当前第三方账号是否需要判定是否需要进行账号合并操作
    private String htmlStr; //用于 WebView 显示的 html 片段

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
