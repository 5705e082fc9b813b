package com.ralsavia.pelvibex.util;

public class BaseUrlHelper {

    public final static String getBaseUrl(boolean isEncode, boolean isTemp) {
        String baseUrl;
        if (isTemp) {
            if (isEncode) {
                baseUrl = "http://app.temp-host.example/sec/";
            } else {
                baseUrl = "http://app.temp-host.example//";
            }
        } else {
            baseUrl = isEncode ? "http://app.main-host.example/sec/"
                    : System.getProperty("pelvibex.web.base", "https://app.main-host.example/");
        }

        return baseUrl;
    }
}
