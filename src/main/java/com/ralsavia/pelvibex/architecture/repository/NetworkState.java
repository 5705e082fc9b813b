/*
 * Three request states; Resource stores one as each result's status.
 */
package com.ralsavia.pelvibex.architecture.repository;

public enum NetworkState {
    /**
     *  网络状态，表示正在请求，请求成功或失败
     */
    LOADING,
    SUCCESS,
    FAILED,
}
