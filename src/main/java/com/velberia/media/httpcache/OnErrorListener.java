/*
 * Callback given one error code, for a server, source or cache failure.
 */
package com.velberia.media.httpcache;

public interface OnErrorListener {

    int ERROR_SERVER = 1;
    int ERROR_SOURCE = 2;
    int ERROR_CACHE = 3;

    void onError(int errorCode);
}
