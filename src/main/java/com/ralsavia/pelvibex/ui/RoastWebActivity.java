/*
 * Opens a feedback web page for the product id in the launching intent's data URI. It posts the
 * logged-in user's name, small avatar URL and id to that page as a URL-encoded form body, using
 * the web view the base activity set up.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;

import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RoastWebActivity extends BaseWebViewActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Assumes a stored user exists. Each value is encoded, so the body reads
        // nickname=…&avatar=…&openid=….
        User mUser = UserDAO.get();
        String nickName = mUser.getName();
        String headImgUrl = mUser.getIconUrlSmall();
        String openID = mUser.getId();
        String urlParam = String.format("nickname=%s&avatar=%s&openid=%s",
                encode(nickName), encode(headImgUrl), encode(openID));
        mWebView.postUrl(getLoadUrl(), urlParam.getBytes());

    }

    // 表单参数需编码，避免值中的 & 或 = 破坏参数
    private static String encode(String value) {
        // String.valueOf turns a null field into the text null instead of failing; the catch
        // returns the raw text only if the charset is refused.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private String getLoadUrl() {
        // Needs a data URI on the intent; its productId value becomes the path segment after
        // product/.
        String openId = getIntent().getData().getQueryParameter("productId");
        // The feedback site's host is a setting ("pelvibex.roast.base") that defaults to the coded host.
        String loginUrl = String.format(System.getProperty("pelvibex.roast.base", "https://support.qq.com/") + "product/%s", openId);
        return loginUrl;
    }
}
