/*
 * Callback pair through which a request reports either its typed result or an ApiException.
 */
package com.ralsavia.pelvibex.network;

import com.ralsavia.pelvibex.app.ApiException;

public interface BaseApiListener<T> {
    void onApiSuccess(T t);

    void onApiFailed(ApiException ex);
}
