/*
 * Decides where a link string leads and opens it: custom "ht:" links, plain web links, or other
 * schemes. Null context and empty links are logged and dropped. "ht:" links go to two fixed in-app
 * pages when their path matches, and otherwise to any app that can view them. http/https links
 * open in the in-app web view. Any other link opens only if it starts with an entry from the
 * configured "uriWhiteList" and some installed activity can handle it.
 */
package com.ralsavia.pelvibex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralsavia.pelvibex.model.AppUri;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UrlRouter {
    private static final String TAG = "UrlRouter";

    /**
     * Delegates with an empty title, which is used only by the http/https branch.
     */
    public static void route(Activity context, String uri) {
        route(context,"",uri);
    }

    /**
     * The checks run in order, and the first matching prefix or substring decides the branch.
     */
    public static void route(Activity context, String targetTitle, String targetUrl) {
        if (context == null) {
            LogUtil.d(TAG, "context is null");
            return;
        }
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtil.d(TAG, "url is empty");
            return;
        }
        if (targetUrl.startsWith("ht:")) {
            //封装h5
            if (targetUrl.contains("ht://ralsavia.com/speial/page")){
                // getQueryParameter returns null for an absent parameter. The "param" value
                // becomes the web view url.
                Uri uri = Uri.parse(targetUrl);
                String title = uri.getQueryParameter("title");
                String url = uri.getQueryParameter("param");
                NavHelper.toActivityH5WebViewActivity(context,title,url);
            } else if(targetUrl.contains("ht://ralsavia.com/index/more")){
                NavHelper.toHomeShelfMoreActivity(context,targetUrl);
            } else {
                Uri uri = Uri.parse(targetUrl);
                PackageManager packageManager = MainApplication.getInstance().getPackageManager();
                Intent action = new Intent(Intent.ACTION_VIEW, uri);
                // Queries the PackageManager first because startActivity throws
                // ActivityNotFoundException when no activity can handle the Intent.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(action, PackageManager.MATCH_DEFAULT_ONLY);
                if (activities.size() > 0) {
                    context.startActivity(action);
                } else {
                    LogUtil.d(TAG,String.format("没有注册路由=%s",targetUrl));
                }
            }
        } else if(targetUrl.startsWith("http://")||targetUrl.startsWith("https://")) {
            // Uses the caller's targetTitle, which is empty when route was called with a single
            // uri.
            NavHelper.toActivityH5WebViewActivity(context,targetTitle,targetUrl);
        } else {
            // A link with no recognised prefix opens only if it passes the whitelist; otherwise it
            // is dropped without a log entry.
            if (isInUriWhiteList(targetUrl)) {
                Uri uri = Uri.parse(targetUrl);
                PackageManager packageManager = MainApplication.getInstance().getPackageManager();
                Intent action = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> activities = packageManager.queryIntentActivities(action, PackageManager.MATCH_DEFAULT_ONLY);
                if (activities.size() > 0) {
                    context.startActivity(action);
                } else {
                    LogUtil.d(TAG,String.format("没有注册路由=%s",targetUrl));
                }
            }
        }
    }

    public static boolean isInUriWhiteList(String targetUri) {
        boolean state = false;
        String uriWhiteJsonStr = ConfigUtil.getStringValue("uriWhiteList","");
        // If the stored value does not pass GsonUtils.isGoodJson, no entry is checked and the
        // result stays false.
        if (GsonUtils.isGoodJson(uriWhiteJsonStr)) {
            Type type = new TypeToken<ArrayList<AppUri>>() {}.getType();
            List<AppUri> appUriList = GsonUtils.json2Bean(uriWhiteJsonStr, type);
            for (AppUri appUri : appUriList) {
                // Matches by prefix, not equality, and stops at the first entry that matches.
                if (targetUri.startsWith(appUri.getUri())) {
                    state = true;
                    break;
                }
            }
        }
        return state;
    }


}
