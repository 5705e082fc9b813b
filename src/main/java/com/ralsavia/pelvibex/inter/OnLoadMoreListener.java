/*
 * Single-method callback interface with a no-argument, void onLoadMore hook.
 */
package com.ralsavia.pelvibex.inter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
