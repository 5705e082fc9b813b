/*
 * Each test starts the phone shell with typed commands and follows one job through it, asserting
 * on the top activity, view texts, dialogs and platform shadows. Unlike openShell, startShell
 * leaves the server's release offered, so the update popup appears and is closed with back before
 * the shell is used.
 */
package com.ralsavia.pelvibex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.model.RedirectInfo;
import com.ralsavia.pelvibex.ui.main.home.HomeShelfMoreActivity;
import com.ralsavia.pelvibex.ui.tv.TVColumnDetailActivity;
import com.ralsavia.pelvibex.ui.update.UpdatePopActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.DateUtils;
import com.ralsavia.pelvibex.util.DeviceUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

/** The phone shell's jobs P1-P3, P12, P13, run on the device stand-in against the stand-in server. */
public class ShellJobsTest extends PhoneTestBase {

    /**
     * Absolute address of a page under the test server's web base.
     */
    private String web(String path) {
        return server.webBase() + path;
    }

    /** Starts the shell on a tab; the update popup comes up a second later and is closed. */
    private void startShell(int tab) {
        run("start .ui.MainActivity tab=int:" + tab, "wait 1100");
        assertTrue(top() instanceof UpdatePopActivity);
        run("back");
    }

    @Test
    public void p1ShellOpensOnTheTabRoutesAsksAndQuits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed device id on the telephony shadow is what DeviceUtil.getDeviceId is later
        // expected to return.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // With notifications disabled the shell opens a dialog at start, checked next; they are
        // re-enabled only after that dialog is dismissed.
        notifications.setNotificationsEnabled(false);
        run("start .ui.MainActivity tab=int:2");
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        run("tap 取消", "wait 1100", "back"); // the notification prompt, then the update popup
        notifications.setNotificationsEnabled(true);
        MainActivity shell = (MainActivity) top();
        // The tab extra of 2 makes the fragment tagged 专栏 the visible one.
        assertTrue(shell.getSupportFragmentManager().findFragmentByTag("专栏").isVisible());
        assertEquals("860000000000001", DeviceUtil.getDeviceId());
        // Logging in sets the push alias, which alias() reads back by reflection and expects to be
        // 10001.
        loginAs("13800000001", "123456");
        assertEquals("10001", alias());
        // A second shell intent whose redirectInfo holds column 2's detail link makes the shell
        // route there, with the detail page expected under the new update popup.
        RedirectInfo redirect = new Gson().fromJson("{\"uri\":\"ht://ralsavia.com/column/detail?columnId=2\"}", RedirectInfo.class);
        shell.startActivity(new Intent(shell, MainActivity.class).putExtra("tab", 2).putExtra("redirectInfo", redirect));
        run("wait 1100"); // this shell's update popup comes over the routed page
        assertTrue(top() instanceof UpdatePopActivity);
        run("back");
        assertTrue(top() instanceof TVColumnDetailActivity);
        run("back", "back"); // then the quit dialog
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        run("tap 确定");
        // Confirming quit must both end the host's run and kill the app's own process.
        assertTrue(device.ended() && ShadowProcess.wasKilled(Process.myPid()));
    }

    private static String alias() throws Exception {
        java.lang.reflect.Field f = cn.jpush.android.api.JPushInterface.class.getDeclaredField("sAlias");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    @Test
    public void p2UpdatePopupDownloadsThePackageWithProgress() {
        // Without openShell the server still offers a release, so the popup is on top and shows
        // that release's version, size and notes.
        run("start .ui.MainActivity tab=int:2", "wait 1100");
        assertTrue(top() instanceof UpdatePopActivity);
        assertEquals("最新版本：1.1.0", text("text_update_version"));
        assertEquals("新版本大小：0.05M", text("text_update_size"));
        assertTrue(showsText("新增每日首页活动弹窗") && showsText("修复已知问题"));
        // With the network off the tap fails and leaves a retry label; once it is back on, tapping
        // the same label starts the download again.
        run("net off", "tap text_update", "wait 300");
        assertEquals("下载失败, 点击重试", text("text_update"));
        run("net on", "tap text_update", "wait 300");
        assertEquals("下载完成", text("text_update"));
        // A finished download fills the bar to 100 and writes update.apk to the external cache
        // directory at the served package's size.
        assertEquals(100, ((ProgressBar) top().findViewById(R.id.progress_update)).getProgress());
        File apk = new File(top().getExternalCacheDir(), "update.apk");
        assertEquals(56118, apk.length()); // the stand-in package's size
    }

    @Test
    public void p3DailyPopupShowsOnceAndRoutesItsLinks() {
        startShell(2);
        // back in front (onRestart): the day's popup is asked for and its page loads
        run("start .ui.guide.GuideActivity", "back");
        // The popup view is looked up once, so both visibility checks test the same instance.
        View pop = top().findViewById(R.id.layout_main_pop);
        run("wait 500");
        assertEquals(View.VISIBLE, pop.getVisibility());
        // Showing the popup stores today's date under config_pop_main.
        assertEquals(DateUtils.getDateyyyyMMdd(), ConfigUtil.getStringValue("config_pop_main"));
        // appUrl on the page bridge routes a column detail link to its page; after back, tapping
        // img_close hides the popup.
        run("js pelvibex appUrl ht://ralsavia.com/column/detail?columnId=2", "wait 300");
        assertTrue(top() instanceof TVColumnDetailActivity);
        run("back", "tap img_close", "wait 500");
        assertEquals(View.GONE, pop.getVisibility());
    }

    @Test
    public void p12BothGuidesEndInTheShell() {
        // After the 10100 ms wait, this guide's enter button leads into the shell.
        run("start .ui.main.GuideActivity", "wait 10100", "tap 立即体验");
        assertTrue(top() instanceof MainActivity);
        run("wait 1100", "back", "start .ui.guide.GuideActivity"); // the shell's update popup comes and goes
        // The other guide is swiped left twice before text_in takes it into the shell.
        run("swipe rl_main left", "swipe rl_main left", "tap text_in");
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void p13LinksRouteByKind() {
        startShell(2);
        // Each appUrl call below is routed by the link's kind: a speial/page link opens a web page
        // on its param, an index/more link opens the shelf list, a column/detail link opens an
        // activity whose intent data is the link, and an https link opens a web page on it.
        run("start .ui.ActivityH5WebViewActivity url=" + web("popup/home.html"),
                "js pelvibex appUrl ht://ralsavia.com/speial/page?title=专题&param=" + web("popup/home.html"));
        assertEquals(web("popup/home.html"), top().getIntent().getStringExtra("url"));
        run("js pelvibex appUrl ht://ralsavia.com/index/more?method=index_more_column&title=精选");
        assertTrue(top() instanceof HomeShelfMoreActivity);
        run("back", "js pelvibex appUrl ht://ralsavia.com/column/detail?columnId=3", "wait 300");
        assertEquals("ht://ralsavia.com/column/detail?columnId=3", top().getIntent().getDataString());
        run("back", "js pelvibex appUrl https://example.org/a.html");
        assertEquals("https://example.org/a.html", top().getIntent().getStringExtra("url"));
        // the whitelist fetched at the shell's start lets tel: out, and nothing unlisted
        assertTrue(UrlRouter.isInUriWhiteList("tel:10086"));
        assertFalse(UrlRouter.isInUriWhiteList("weixin://dl/chat"));
    }
}
