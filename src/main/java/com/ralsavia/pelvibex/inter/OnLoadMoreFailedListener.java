/*
 * Single-method callback interface with a no-argument, void onLoadMoreFailed hook.
 */
package com.ralsavia.pelvibex.inter;

public interface OnLoadMoreFailedListener {
    void onLoadMoreFailed();
}
