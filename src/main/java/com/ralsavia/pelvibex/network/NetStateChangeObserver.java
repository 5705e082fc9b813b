/*
 * Callbacks for connectivity changes: connected (with its NetworkType), switched to mobile data,
 * or disconnected.
 */
package com.ralsavia.pelvibex.network;

import com.ralsavia.pelvibex.dic.NetworkType;

public interface NetStateChangeObserver {
    /**网络连接成功回调*/
    void onNetConnected(NetworkType networkType);

    /**手机网络连接回调*/
    void onNetMobile();

    /**网络断开的回调*/
    void onNetDisconnected();
}
