/*
 * Two int login-origin codes: TYPE_START is 1 and TYPE_MAIN is 2.
 */
package com.ralsavia.pelvibex.dic;

public class LoginFrom {
    /**
     * 启动页面登陆
     */
    public final static int TYPE_START = 1;
    public final static int TYPE_MAIN = 2;
}
