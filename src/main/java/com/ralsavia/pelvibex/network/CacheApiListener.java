/*
 * Adds onCache, which takes a value of the same type as onApiSuccess, to the base result
 * callbacks.
 */
package com.ralsavia.pelvibex.network;

public interface CacheApiListener<T> extends BaseApiListener<T> {


    public void onCache(T t);

}
