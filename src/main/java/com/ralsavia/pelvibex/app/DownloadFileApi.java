/*
 * Builds one Retrofit client in a static block for file downloads and hands each download to it.
 * Requests pass two OkHttp interceptors in order: the first stops the call with an IOException
 * when there is no network, and the second adds device and app headers. Because the block runs on
 * first use of the class, the application instance and the "isTemp" config flag must be ready by
 * then, and the base URL is fixed from that point on.
 */
package com.ralsavia.pelvibex.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralsavia.pelvibex.network.interceptor.LiveNetworkMonitor;
import com.ralsavia.pelvibex.network.interceptor.NetworkMonitor;
import com.ralsavia.pelvibex.network.service.DownloadService;
import com.ralsavia.pelvibex.util.BaseUrlHelper;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.StringNullAdapter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadFileApi {
    private static final String TAG = "Ap";

    private static Retrofit retrofit;

    static {
        // Needs MainApplication.getInstance() to be set already, so this class must not be touched
        // before the application's onCreate.
        NetworkMonitor networkMonitor = new LiveNetworkMonitor(MainApplication.getInstance());
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                networkMonitor.isConnected();
                // Without a connection the call fails before any request is sent. The ApiException
                // rides along as the IOException's cause so callers can read
                // CODE_NET_NOT_CONNECTED from getCause().
                if (!networkMonitor.isConnected()) {
                    //没网络
                    throw new IOException("网络连接失败,请检查网络",
                            new ApiException(ApiException.CODE_NET_NOT_CONNECTED, "网络连接失败,请检查网络"));
                }
                Request originalRequest = chain.request();
                return chain.proceed(originalRequest);

            }
        });

        // 连接失败时不重试
        builder.retryOnConnectionFailure(false);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newBuilder = request.newBuilder();
                // Headers are worked out again for every request, so network type and the other
                // values reflect the moment of the call.
                newBuilder.addHeader("CE-type", "1")
                        .addHeader("CE-osVersion", DeviceUtil.getBuildVersion())
                        .addHeader("CE-appVersion", "1")
                        .addHeader("CE-deviceName",
                                String.format("%s-%s", DeviceUtil.getPhoneBrand(),
                                        DeviceUtil.getPhoneModel())
                        )
                        .addHeader("CE-deviceId", DeviceUtil
                                .getDeviceId())
                        .addHeader("CE-screen", String.format("%dx%d",
                                DeviceUtil.deviceHeight(MainApplication.getInstance()),
                                DeviceUtil.deviceWidth(MainApplication.getInstance())))
                        .addHeader("CE-netChannel",
                                DeviceUtil.getNetworkType(MainApplication.getInstance()))
                        .addHeader("CE-sellChannel", DeviceUtil.getChannelCode())
                        .addHeader("uniqueDeviceId", DeviceUtil.getUniqueCode(MainApplication.getInstance()))
                        .addHeader("imei", DeviceUtil.getIMEI(MainApplication.getInstance()))
                        .addHeader("DEBUG", "true");
                return chain.proceed(newBuilder.build());
            }
        });

        OkHttpClient PelvibexOkHttpClient = builder.build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringNullAdapter())
                .create();
        retrofit = new Retrofit.Builder()
                .client(PelvibexOkHttpClient)
                .baseUrl(BaseUrlHelper.getBaseUrl(false, ConfigUtil.getBooleanValue("isTemp")))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The URL is passed to the service method, so it is not tied to the base URL. enqueue runs the
     * call in the background and reports to the raw Callback, which should expect a Call of
     * ResponseBody.
     */
    public static void downloadFile(String fileUrl, Callback callback) {
        DownloadService downloadService = retrofit.create(DownloadService.class);
        Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrlSync(fileUrl);
        call.enqueue(callback);
    }
}
