/*
 * OkHttp interceptor whose connectivity check relies on a LiveNetworkMonitor that is built on the
 * first request from MainApplication.getInstance(). The application instance must therefore exist
 * before any request passes through. Header values are read from DeviceUtil on every request, so
 * changes such as a new network type appear on the next call.
 */
package com.ralsavia.pelvibex.network.interceptor;

import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口请求拦截：没有网络时抛出 net_not_connected，有网络时加上设备信息请求头后放行。
 * 不读取响应体。
 */
public class LoginInterceptor implements Interceptor {

    private NetworkMonitor networkMonitor;

    public LoginInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Built on first use rather than in the constructor, so the application instance is only
        // read once a request actually runs.
        if (networkMonitor == null) {
            networkMonitor = new LiveNetworkMonitor(MainApplication.getInstance());
        }
        // Throwing here stops the chain before any network call. Because intercept declares only
        // IOException, ApiException must be an IOException or an unchecked exception.
        if (!networkMonitor.isConnected()) {
            //没网络
            throw new ApiException(ApiException.CODE_NET_NOT_CONNECTED, "网络连接失败,请检查网络");
        }

        Request request = chain.request();
        // addHeader appends rather than replaces, so a same-named header already on the request is
        // sent twice. CE-deviceName joins brand and model with a dash. CE-screen puts height
        // first: with deviceHeight 1920 and deviceWidth 1080 the value is 1920x1080.
        Request newRequest = request.newBuilder()
                .addHeader("CE-type", "1")
                .addHeader("CE-osVersion", DeviceUtil.getBuildVersion())
                .addHeader("CE-appVersion", "1")
                .addHeader("CE-deviceName", String.format("%s-%s", DeviceUtil.getPhoneBrand(), DeviceUtil.getPhoneModel()))
                .addHeader("CE-deviceId", DeviceUtil.getDeviceId())
                .addHeader("CE-screen", String.format("%dx%d",
                        DeviceUtil.deviceHeight(MainApplication.getInstance()),
                        DeviceUtil.deviceWidth(MainApplication.getInstance())))
                .addHeader("CE-netChannel", DeviceUtil.getNetworkType(MainApplication.getInstance()))
                .addHeader("CE-sellChannel", DeviceUtil.getChannelCode())
                .addHeader("uniqueDeviceId", DeviceUtil.getUniqueCode(MainApplication.getInstance()))
                .addHeader("imei", DeviceUtil.getIMEI(MainApplication.getInstance()))
                .addHeader("DEBUG", "true")
                .build();
        // The rebuilt request goes to the next link in the chain, and its response is returned
        // unchanged.
        return chain.proceed(newRequest);
    }
}
