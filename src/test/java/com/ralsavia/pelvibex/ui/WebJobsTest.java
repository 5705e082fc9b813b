/*
 * Drives the web page and share screens through PhoneTestBase's run script and checks what
 * results: the top activity, the WebView found in its view tree, the clipboard, toasts and shown
 * dialogs. Pages come from the test server's web base. The page's JavaScript bridge, registered as
 * "pelvibex", is called through "js" commands or by reflection on the object Robolectric's WebView
 * shadow keeps, and fetch reads the same URLs over HttpURLConnection to check what the host
 * serves. Steps inside one test build on each other, so in w1 the login must come before the token
 * checks and each "back" returns to the screen the next step expects.
 */
package com.ralsavia.pelvibex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.ui.base.H5ShareActivity;
import com.ralsavia.pelvibex.ui.base.ShareActivity;
import com.ralsavia.pelvibex.ui.login.LoginPopActivity;
import com.ralsavia.pelvibex.ui.view.LoadingDialog;
import com.ralsavia.pelvibex.util.ConfigUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The web page and share jobs W1-W5, on the device stand-in against the stand-in server. */
public class WebJobsTest extends PhoneTestBase {

    /**
     * One share payload as JSON: title, content, type and the url that the copy button puts on the
     * clipboard after "title:content ".
     */
    private static final String SHARE = "{\"title\":\"春季好课节\",\"content\":\"精选专栏限时优惠\",\"type\":0,\"url\":\"http://h/a\"}";
    /**
     * The same payload under six keys, one per target of the share sheet, so every platform button
     * the sheet offers has content to share.
     */
    private static final String SHARE_ALL = "{\"qq\":" + SHARE + ",\"weixin\":" + SHARE + ",\"weibo\":" + SHARE
            + ",\"wxpen\":" + SHARE + ",\"qqspace\":" + SHARE + ",\"link\":" + SHARE + "}";

    /**
     * Starts the activity page with its title and URL extras and waits 200 ms for the load, then
     * returns the URL so callers can compare it with web().getUrl().
     */
    private String openActivityPage() {
        String url = server.webBase() + "activity/index";
        run("start .ui.ActivityH5WebViewActivity title=活动 url=" + url, "wait 200");
        return url;
    }

    /** The browser view on screen (X5 keeps a system one inside). */
    private WebView web() {
        // Starting at the top activity's decor view finds the browser however deeply the layout
        // nests it.
        return web(top().getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order that returns the first WebView met, or null when the
     * subtree holds none.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Reads the text that setClipboardText or the share sheet's copy button last put on the
     * application's clipboard.
     */
    private String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** What the web host answers at url, as the browser would fetch it. */
    private static String fetch(String url, String form) throws Exception {
        // With form null the request is a GET; otherwise setDoOutput makes it a POST, and the
        // UTF-8 body is written and closed before the response is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream o = connection.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status, so a 4xx or 5xx answer fails the test instead
        // of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The bridge's class is not referenced here, so getClientInf is called by reflection and its
     * JSON string is parsed; web() is looked up on each call, so the check reads the view on
     * screen now.
     */
    private JSONObject clientInf() throws Exception {
        Object bridge = shadowOf(web()).getJavascriptInterface("pelvibex");
        return new JSONObject((String) bridge.getClass().getMethod("getClientInf").invoke(bridge));
    }

    @Test
    public void w1ActivityPageAndItsBridge() throws Exception {
        String url = openActivityPage();
        assertEquals(url, web().getUrl());
        assertTrue(fetch(url, null).contains("showShareView"));
        // what the page's script gets from getClientInf
        JSONObject client = clientInf();
        assertEquals(server.webBase(), client.getString("domain"));
        assertEquals("android", client.getString("name"));
        // postMessage calls the named method, then the page's closure
        run("js pelvibex postMessage {\"method\":\"setClipboardText\",\"parameter\":\"邀请码8866\",\"closure\":\"copied\"}");
        assertEquals("邀请码8866", clipboard());
        assertEquals("已经复制到剪切板", lastToast());
        // After running the named method, the bridge hands the closure back to the page by loading
        // a javascript: URL that calls androidCall with an empty first argument and the closure
        // name.
        assertEquals("javascript:androidCall(\"\", \"copied\")", web().getUrl());
        // refreshPage loads the page's own URL again, replacing the javascript: URL as the last
        // one loaded.
        run("js pelvibex refreshPage");
        assertEquals(url, web().getUrl());
        // showLoginDialog opens the login; after logging in the page loads again
        run("js pelvibex postMessage {\"method\":\"toast\",\"parameter\":\"请登录\",\"closure\":\"shown\"}");
        assertEquals("请登录", lastToast());
        run("js pelvibex showLoginDialog");
        assertTrue(top() instanceof LoginPopActivity);
        // serverLogin returns the server's token, and pelvibexTvLogin takes it; the wait lets the
        // login screen finish and the page reload.
        run("js pelvibex pelvibexTvLogin " + serverLogin("13800000001", "123456"), "wait 200");
        assertTrue(top() instanceof ActivityH5WebViewActivity);
        assertEquals(url, web().getUrl());
        // the token goes to the web host's pages only, not to a page of another site
        assertEquals(ConfigUtil.getStringValue("token", ""), clientInf().getString("token"));
        // Routing to an address outside the web base must leave the client info with an empty
        // token.
        run("js pelvibex appUrl http://other.example/page", "wait 200");
        assertEquals("", clientInf().getString("token"));
        run("back");
        // the daily sign reaches the server with the loading dialog; a second one the same day is refused
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Two sign calls back to back: the first shows the loading dialog, and the second's
        // refusal is the last toast.
        run("js pelvibex userSign", "js pelvibex userSign");
        assertTrue(ShadowDialog.getShownDialogs().get(dialogs) instanceof LoadingDialog);
        assertEquals("今天已经签到过了", lastToast());
        // appUrl routes a link; showShareView opens the share sheet
        run("js pelvibex appUrl " + server.webBase() + "live/index");
        assertEquals(server.webBase() + "live/index", web().getUrl());
        // "back" leaves the live page; the wait gives the share sheet time to open.
        run("back", "js pelvibex showShareView " + SHARE_ALL, "wait 300");
        assertTrue(top() instanceof H5ShareActivity);
        // an API error in the page: a message is shown; user-2 logs out and closes the page
        run("back", "js pelvibex onApiError {\"data\":[{\"code\":\"money-1\",\"message\":\"余额不足\"}]}");
        assertEquals("余额不足", lastToast());
        run("js pelvibex onApiError {\"data\":[{\"code\":\"user-2\",\"message\":\"请先登录\"}]}");
        assertFalse(UserDAO.isLogin());
        assertFalse(top() instanceof ActivityH5WebViewActivity);
    }

    @Test
    public void w2PageShareSheetOffersSixPlatformsAndCopiesTheLink() {
        openActivityPage();
        // showShareRightBtn gives the page's toolbar a share button that carries SHARE_ALL, and
        // the tap opens the sheet.
        run("js pelvibex showShareRightBtn " + SHARE_ALL, "tap toolbar_web_share");
        assertTrue(top() instanceof H5ShareActivity);
        // Each pair is a button label in the sheet and the toast shown because that platform's app
        // is not installed on the test device.
        String[][] platforms = {{"新浪微博", "您还未安装微博"}, {"QQ", "您还未安装QQ"}, {"QQ空间", "您还未安装QQ"}};
        for (String[] p : platforms) {
            run("tap " + p[0]);
            assertEquals(p[1], lastToast());
        }
        run("tap 复制链接");
        assertEquals("复制成功", lastToast());
        // The copied text is title, a colon, content, a space and url, all taken from SHARE.
        assertEquals("春季好课节:精选专栏限时优惠 http://h/a", clipboard());
        // Copying the link closes the sheet and leaves the page on top.
        assertTrue(top() instanceof ActivityH5WebViewActivity);
        // WeChat is installed: 朋友圈 shares through it
        run("tap toolbar_web_share", "tap 朋友圈");
        // This platform's app counts as installed, so the share starts and a loading dialog is
        // left showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void w3ShareByTypeCopiesTheServersLink() throws Exception {
        // the settings' "share the app"
        run("start .ui.base.ShareActivity type=int:1 shareContent=int:5 id=int:0", "tap QQ");
        assertEquals("您还未安装QQ", lastToast());
        run("tap 复制链接", "wait 200");
        assertEquals("复制成功", lastToast());
        // Title and content come from the server; the link carries the extras' shareContent as
        // type and id as objectId.
        assertEquals("核桃TV:好课随时看，电视手机都能学 " + server.webBase() + "share/index?type=5&objectId=0", clipboard());
        // A successful copy closes the share screen.
        assertFalse(top() instanceof ShareActivity);
        // paid content: only its buyer gets a link
        loginAs("13800000001", "123456");
        // Content 1 is refused to this user, who has not bought it.
        run("start .ui.base.ShareActivity type=int:3 shareContent=int:2 id=int:1", "tap 复制链接", "wait 200");
        assertEquals("购买后才能分享", lastToast());
        // For content 2 the link adds from=10001 after type and objectId.
        run("back", "start .ui.base.ShareActivity type=int:3 shareContent=int:2 id=int:2", "tap 复制链接", "wait 200");
        assertEquals("送你一节好课：职场写作训练营:四周写作训练，学会写清楚邮件、周报和方案。 " + server.webBase()
                + "share/index?type=2&objectId=2&from=10001", clipboard());
        assertFalse(top() instanceof ShareActivity);
    }

    @Test
    public void w4RoastLinkOpensTheFeedbackPageOfTheProduct() throws Exception {
        loginAs("13800000001", "123456");
        run("view ht://ralsavia.com/roast?productId=1001", "wait 200");
        assertTrue(top() instanceof RoastWebActivity);
        // getLoadUrl is private, so it is read by reflection with setAccessible.
        Method loadUrl = RoastWebActivity.class.getDeclaredMethod("getLoadUrl");
        loadUrl.setAccessible(true);
        String url = (String) loadUrl.invoke(top());
        assertEquals(server.webBase() + "roast/product/1001", url);
        // Posts the form fields nickname, avatar and openid, URL-encoded, to the URL the activity
        // built, and checks that the feedback page comes back.
        assertTrue(fetch(url, "nickname=%E6%B5%8B%E8%AF%95&avatar=a&openid=10001").contains("吐槽反馈"));
    }

    @Test
    public void w5CouponExchangeAndTransactionPagesLoadAndReloadOnResume() throws Exception {
        // Each row: the activity's class relative to the app package, the page's path under the
        // web base, and the title the toolbar and page show.
        String[][] pages = {{".ui.main.mine.MyCouponActivity", "pay/coupons_new", "我的卡券"},
                {".ui.main.mine.MyCouponExchangeActivity", "pay/exchange", "兑换码"},
                {".ui.main.mine.UserTransactionLogActivity", "history/deal_history", "交易记录"}};
        for (String[] p : pages) {
            run("start " + p[0], "wait 200");
            assertTrue(web().getUrl().endsWith("/web/" + p[1]));
            assertEquals(p[2], text("toolbar_title"));
            assertTrue(fetch(server.webBase() + p[1], null).contains(p[2]));
            // Reload count before another page covers this one; coming back must add exactly one.
            int reloads = shadowOf(web()).getReloadInvocations();
            // Opening the about page and going back pauses and then resumes the page under test.
            run("start .ui.CommonH5WebViewActivity title=关于我们 url=" + server.webBase() + "herald/about", "back");
            assertEquals(reloads + 1, shadowOf(web()).getReloadInvocations());
            // Leaves the page so that the next row starts its own activity.
            run("back");
        }
        run("start .ui.main.mine.MyCouponActivity", "tap 使用说明");
        // The usage-notes button runs the page's script by loading a javascript: URL.
        assertEquals("javascript:showCouponNoticeDialog()", web().getUrl());
    }
}
