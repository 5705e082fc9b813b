/*
 * Chooses a base URL from two flags, and tells whether a page URL sits on the same host as the
 * unencoded web base for the same flag.
 */
package com.ralsavia.pelvibex.util;

import android.net.Uri;
import android.text.TextUtils;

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
            // The plain main URL can be overridden by the pelvibex.web.base system property; the
            // other three URLs are fixed.
            baseUrl = isEncode ? "http://app.main-host.example/sec/"
                    : System.getProperty("pelvibex.web.base", "https://app.main-host.example/");
        }

        return baseUrl;
    }

    /**
     * 页面是否在本站（web 域名）上：只有本站页面能从 JS 桥拿到登录 token
     */
    public static boolean isOwnPage(String pageUrl, boolean isTemp) {
        // A null URL gives false, and only hosts are compared, so scheme, port and path do not
        // matter.
        return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(getBaseUrl(false, isTemp)).getHost());
    }
}
