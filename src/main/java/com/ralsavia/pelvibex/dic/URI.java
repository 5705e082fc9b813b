/*
 * Holds one fixed address string that is not built from any base URL.
 */
package com.ralsavia.pelvibex.dic;

public class URI {

    //首页栏目列表
    public static final String URI_HOME_SHELF_MORE = "ht://app.example/index/more";

}
