/*
 * Drives the TV app through its user flows: every test calls start() first, then sends device
 * commands (tap, key, wait, start, js, back) and checks the top activity, toasts, stored settings
 * and the server's answers. The helpers depend on that order: start() before anything else,
 * loginAs() only when a test needs a user, and okOnItem() only on a list whose item is already
 * laid out. The flows are the home grid and column detail, web-token login and logout, quitting,
 * paid-column click rules, playback with resume, the guide video, buying by QR code and the
 * purchased list.
 */
package com.ralsavia.pelvibex.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralsavia.pelvibex.DeviceTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.ui.login.LoginPopActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import android.support.v7.app.AlertDialog;

/** The TV jobs T1-T9, run from the start on the device stand-in against the stand-in server. */
public class TVJobsTest extends DeviceTestBase {

    /**
     * Launches the app, then advances the clock 600 ms so the home screen's timers and loads run
     * before the first check.
     */
    private void start() {
        device.launch();
        run("wait 600");
    }

    /**
     * Gets a real token from the server and hands it to the login page's JavaScript bridge, the
     * way the login web page would; the 200 ms wait lets the login result reach the home header.
     */
    private void loginAs(String mobile, String password) throws Exception {
        String token = serverLogin(mobile, password);
        run("tap ll_login", "js pelvibex pelvibexTvLogin " + token, "wait 200");
    }

    /** Moves the focus to item {@code position} of a list, as the D-pad would, and presses OK. */
    private void okOnItem(int listId, int position) {
        RecyclerView list = top().findViewById(listId);
        // findViewByPosition gives null for an item that is not laid out, so position must be on
        // screen. Giving it focus first makes DPAD_CENTER act on that item, as a D-pad user would.
        list.getLayoutManager().findViewByPosition(position).requestFocus();
        run("key DPAD_CENTER", "wait 300");
    }

    /** Opens a column's detail page and presses OK on its episode number {@code episode} (from 1). */
    private void openEpisode(int columnId, int episode) {
        // The episode number counts from 1, so episode 3 becomes list position 2.
        run("start .ui.tv.TVColumnDetailActivity columnId=int:" + columnId, "wait 300");
        okOnItem(R.id.recycler_video, episode - 1);
    }

    /**
     * The count is taken from the adapter, not the visible children, so it includes items off
     * screen and the load-more footer.
     */
    private int gridCount() {
        RecyclerView grid = top().findViewById(R.id.recycler_common);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void t1HomeGridPagesAndOkOpensTheDetail() {
        start();
        // tag 精选 holds 8 columns: page 1 (6) and page 2 (2), and the load-more footer
        assertEquals(9, gridCount());
        // Position 1 is the grid's second column.
        okOnItem(R.id.recycler_common, 1);
        assertTrue(top() instanceof TVColumnDetailActivity);
        assertEquals("职场写作训练营", text("text_column_title"));
        // a touch routes the column's uri through the manifest's filter
        run("back", "tap 亲子阅读入门", "wait 300");
        assertEquals("ht://ralsavia.com/column/detail?columnId=3", top().getIntent().getDataString());
        assertEquals("亲子阅读入门", text("text_column_title"));
    }

    @Test
    public void t2WebLoginWithAnIssuedTokenLogsIn() throws Exception {
        start();
        run("tap ll_login");
        assertTrue(top() instanceof LoginPopActivity);
        // The literal string "null" stands for a missing token, which must fail with a toast and
        // leave the login page on top.
        run("js pelvibex pelvibexTvLogin null");
        assertEquals("登录失败，获取token失败", lastToast());
        run("js pelvibex pelvibexTvLogin " + serverLogin("13800000001", "123456"), "wait 200");
        assertEquals("登录成功", lastToast());
        assertTrue(top() instanceof TVMainActivity);
        assertEquals("退出", text("text_user_login"));
        assertEquals("测试用户", UserDAO.get().getName());
    }

    @Test
    public void t3LogoutFromTheHeaderAsks() throws Exception {
        start();
        loginAs("13800000001", "123456");
        // Logout goes through a confirm dialog; after it, both the stored user and the saved token
        // must be empty.
        run("tap ll_login", "tap 确定");
        assertEquals("退出成功", lastToast());
        assertEquals("登录", text("text_user_login"));
        assertTrue(!UserDAO.isLogin() && ConfigUtil.getStringValue("token", "").isEmpty());
    }

    @Test
    public void t3UserTwoAnswerLogsOut() throws Exception {
        start();
        loginAs("13800000001", "123456");
        // Overwriting the saved token makes the next server call fail its login check, and the app
        // must then drop the stored user.
        ConfigUtil.saveStringValue("token", "expired");
        run("tap ll_purchased", "wait 300");
        assertEquals("请先登录", lastToast());
        assertTrue(!UserDAO.isLogin());
    }

    @Test
    public void t4BackOnHomeAsksThenQuits() {
        start();
        run("back");
        // The back key on the home screen must open a dialog instead of closing the activity;
        // confirming it ends the process.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        run("tap 确定");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void t5PaidColumnDetailAndItsClickRules() {
        start();
        // Column 1 is paid and no one is logged in, so pressing OK on episode 3 gives the login
        // toast instead of playing.
        openEpisode(1, 3);
        assertEquals("99元", text("text_column_price"));
        assertEquals("请先登录", lastToast());
        // Position 1 (episode 2) still opens the player, so not every episode of a paid column is
        // blocked.
        okOnItem(R.id.recycler_video, 1);
        assertTrue(top() instanceof TVVideoActivity);
        assertEquals(1, top().getIntent().getIntExtra("playMode", -1));
    }

    @Test
    public void t6PlaysOnAndResumesWhereItStopped() {
        start();
        openEpisode(3, 1);
        assertEquals("为什么要和孩子一起读书", text("cover_player_controller_text_view_video_title"));
        // After 2 s of play, OK pauses at 00:02; OK again resumes, and DPAD_LEFT seeks back to
        // 00:00.
        run("wait 2000", "key DPAD_CENTER", "wait 1000");
        assertEquals("00:02", text("cover_player_controller_text_view_curr_time"));
        run("key DPAD_CENTER", "key DPAD_LEFT");
        assertEquals("00:00", text("cover_player_controller_text_view_curr_time"));
        run("wait 3000", "back", "wait 200");
        long saved = ConfigUtil.getVideoProgress(301);
        // After 3000 ms more of play the saved position must be at least 2500 ms; the margin
        // leaves room for timer steps.
        assertTrue("saved " + saved, saved >= 2500);
        okOnItem(R.id.recycler_video, 0);
        TVVideoActivity player = (TVVideoActivity) top();
        // Reopening the same episode must resume from the saved point, shown as 00:03.
        assertTrue(text("cover_player_controller_text_view_curr_time"), text("cover_player_controller_text_view_curr_time").equals("00:03"));
        run("wait 4000");
        // Once the first episode ends, the same player activity goes on to the next episode
        // instead of closing.
        assertTrue(player == top());
        assertEquals("怎样挑选绘本", text("cover_player_controller_text_view_video_title"));
    }

    @Test
    public void t7GuideVideoPlaysThenReturns() {
        start();
        run("start .ui.tv.TVColumnDetailActivity columnId=int:3", "wait 300", "tap layout_video", "wait 300");
        assertTrue(top() instanceof TVVideoActivity);
        assertEquals(2, top().getIntent().getIntExtra("playMode", -1));
        // 10 s of device time is enough for the guide video to end and return to the detail page.
        run("wait 10000");
        assertTrue(top() instanceof TVColumnDetailActivity);
        run("tap layout_video", "wait 2000"); // watched to its end, it plays again from the start
        assertTrue(top() instanceof TVVideoActivity);
    }

    @Test
    public void t8BuyPopStaysUnpaidUntilPaid() throws Exception {
        start();
        loginAs("13800000002", "654321");
        // The 2500 ms wait gives the pop time to load its QR code while the column is still
        // unpaid.
        run("start .ui.tv.TVColumnDetailActivity columnId=int:4", "wait 300", "tap text_column_price", "wait 2500");
        assertTrue(top() instanceof TVColumnBuyPopActivity);
        assertEquals("微信扫一扫支付19.9元", text("text_login_notice"));
        assertNotNull(((ImageView) top().findViewById(R.id.img_qr)).getDrawable());
        // For the next 5500 ms the server treats only user 10002 with column 4 as paid. The
        // finally block restores the default so a failure here cannot leave later tests seeing a
        // paid column.
        server.setBilling((userId, columnId) -> "10002".equals(userId) && columnId == 4);
        try {
            run("wait 5500");
        } finally {
            server.setBilling(null);
        }
        assertEquals("购买成功", lastToast());
        assertTrue(top() instanceof TVColumnDetailActivity);
        assertEquals(View.GONE, top().findViewById(R.id.text_column_price).getVisibility());
    }

    @Test
    public void t9PurchasedShowsBoughtColumnsOrTheEmptyView() throws Exception {
        start();
        loginAs("13800000002", "654321");
        run("tap ll_purchased", "wait 300");
        assertTrue(top() instanceof TVPurchasedActivity);
        assertTrue(showsText("暂无已购内容"));
        // Logs the first user out through the confirm dialog so that a second user can log in
        // within the same session.
        run("back", "tap ll_login", "tap 确定");
        loginAs("13800000001", "123456");
        run("tap ll_purchased", "wait 300");
        assertEquals("职场写作训练营", text("text_content_title"));
    }
}
