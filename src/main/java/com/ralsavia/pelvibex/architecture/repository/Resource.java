/*
 * Holds a request outcome as a NetworkState plus optional data or ApiException, all in final
 * fields. The factories fix the combinations: success carries data without an error, error carries
 * an error without data, and loading carries neither. Callers therefore branch on status before
 * reading data or error.
 */
package com.ralsavia.pelvibex.architecture.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralsavia.pelvibex.app.ApiException;

public class Resource<T> {
    /**
     *
     * 包装获得的数据；根据成功 新建 Resource<T> success；
     *
     */
    @NonNull public final NetworkState status;
    @Nullable public final T data;
    @Nullable public final ApiException error;

    public Resource(@NonNull NetworkState status, @Nullable T data, @Nullable ApiException error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(@NonNull T data) {
        return new Resource<>(NetworkState.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(ApiException error) {
        return new Resource<>(NetworkState.FAILED, null, error);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(NetworkState.LOADING, null, null);
    }

}
