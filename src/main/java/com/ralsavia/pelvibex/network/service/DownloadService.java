/*
 * Retrofit interface whose one method fetches whatever URL it is given. @Streaming makes the
 * response body stream as it arrives instead of being buffered fully in memory first.
 */
package com.ralsavia.pelvibex.network.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载接口
 */
public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
