/*
 * Names the two connection kinds the app tells apart, Wi-Fi and mobile.
 */
package com.ralsavia.pelvibex.dic;

/**
 * 网络连接类型
 */
public enum NetworkType {
    WIFI,
    MOBILE
}
