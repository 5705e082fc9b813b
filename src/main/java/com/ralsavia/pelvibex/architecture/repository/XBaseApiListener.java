/*
 * Abstract BaseApiListener adding an onComplete hook that does nothing unless overridden.
 */
package com.ralsavia.pelvibex.architecture.repository;

import com.ralsavia.pelvibex.network.BaseApiListener;

public abstract class XBaseApiListener<T> implements BaseApiListener<T> {

    /**
     * 请求完成时回调
     */
    public void onComplete() {

    }

}
