/*
 * Drives the account screens through typed commands and checks the outcome in toasts, screen text
 * and the user stored by UserDAO. Most tests start logged in through loginAs, which hands the
 * login page a token the server issued; a2 starts logged out and reaches an account only through
 * the bind-and-merge flow. a8 sets a system property naming the phone's WeChat account and clears
 * it in a finally block, so the property never outlives that test, even when an assertion fails.
 * bound reads the stored user's third-party bindings, so it only means something after a login.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.model.ThirdpartBean;
import com.ralsavia.pelvibex.ui.base.ShareActivity;
import com.ralsavia.pelvibex.ui.login.LoginPopActivity;
import com.ralsavia.pelvibex.ui.login.UserBindNoticeActivity;
import com.ralsavia.pelvibex.ui.login.UserBindPhoneActivity;
import com.ralsavia.pelvibex.ui.user.AccountBindingActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The account jobs A2, A5, A8, A9 and A10 on a phone, against the stand-in server. */
public class AccountJobsTest extends PhoneTestBase {

    /**
     * True as soon as any binding of the stored user has this type; false when none does,
     * including when the list is empty.
     */
    private static boolean bound(int type) {
        for (ThirdpartBean t : UserDAO.get().getThirdpart()) if (t.getType() == type) return true;
        return false;
    }

    @Test
    public void a2WeChatLoginWithoutPhoneBindsOneAndMergesIntoItsAccount() {
        // QQ is tried first and is refused with an "not installed" toast, so the screen stays on
        // the login page for the WeChat tap.
        run("start .ui.login.LoginMainActivity", "tap img_login_by_qq");
        assertEquals("您还未安装QQ", lastToast());
        run("tap img_login_by_weixin", "wait 300");
        // A WeChat login whose account has no phone lands on the bind page and leaves the app
        // logged out until the phone is bound.
        assertTrue(top() instanceof UserBindPhoneActivity);
        assertFalse(UserDAO.isLogin());
        // the phone has an account: a notice first, then the code, then the merge is confirmed
        run("type edit_bind_phone 13800000002", "tap text_bind_code_get", "wait 300");
        assertTrue(top() instanceof UserBindNoticeActivity);
        run("tap text_notice_next", "wait 300");
        assertEquals("发送验证码成功", lastToast());
        // The code typed is the one the server issued for this number, so the check passes only
        // when the app sent the request for that same number.
        run("type edit_bind_code " + server.smsCode("13800000002"), "tap text_complete", "wait 300");
        // A second notice asks to confirm the merge; only after its next button does the login
        // succeed.
        assertTrue(top() instanceof UserBindNoticeActivity);
        run("tap text_notice_next", "wait 300");
        assertEquals("登录成功", lastToast());
        assertEquals("小明", UserDAO.get().getName());
        // After the merge the user is the phone's account, by name, and holds both binding types 4
        // and 5.
        assertTrue(bound(4) && bound(5));
    }

    @Test
    public void a5ProfileNewAvatarFromTheCameraAndNewNickname() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.main.mine.UserInfoActivity", "wait 300");
        assertEquals("测试用户", text("text_user_name"));
        run("tap layout_user_head", "tap text_take_camera", "wait 500");
        assertEquals("修改成功", lastToast());
        // The avatar is fetched back from the big-icon URL stored for the user, so the size checks
        // cover what the server now holds, not the local picture.
        BufferedImage uploaded = ImageIO.read(new URL(UserDAO.get().getIconUrlBig()));
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        run("tap layout_user_name", "type edit_user_name 新昵称", "tap toolbar_right", "wait 300");
        assertEquals("新昵称", text("text_user_name"));
    }

    @Test
    public void a8BindTheWeChatOfAnotherAccountAfterTheMergeNoticeThenUnbind() throws Exception {
        // Set before the login so the WeChat binding below finds the phone's WeChat already tied
        // to another account.
        System.setProperty("device.wechat.account", "wx-xiaoming"); // the phone's WeChat is 小明's
        try {
            loginAs("13800000001", "123456");
            run("start .ui.user.AccountBindingActivity", "wait 300");
            assertEquals("去绑定", text("text_login_weixin"));
            run("tap layout_user_weixin", "wait 300");
            // The notice appears because that WeChat belongs to another account; binding goes on
            // only after it is accepted.
            assertTrue(top() instanceof UserBindNoticeActivity);
            run("tap text_notice_next", "wait 300");
            assertEquals("绑定成功", lastToast());
            assertEquals("解绑", text("text_login_weixin"));
            // Unbinding needs the confirm dialog's 确定; the row's text then returns to 去绑定.
            run("tap layout_user_weixin", "tap 确定", "wait 300");
            assertEquals("解除绑定成功", lastToast());
            assertEquals("去绑定", text("text_login_weixin"));
            run("tap layout_user_weibo");
            assertEquals("您还未安装微博", lastToast());
        } finally {
            System.clearProperty("device.wechat.account");
        }
    }

    @Test
    public void a9MeTabShowsTheUserRowsAndUnreadCount() throws Exception {
        loginAs("13800000001", "123456");
        // Logging in before the shell opens makes the Me tab show the user's rows at its start.
        openShell(3);
        assertEquals("测试用户", text("text_user_name"));
        assertTrue(showsText("账号绑定"));
        assertEquals(View.VISIBLE, top().findViewById(R.id.img_toolbar_message_dot).getVisibility());
        assertEquals(View.GONE, top().findViewById(R.id.img_wallet_dot).getVisibility());
        run("tap 账号绑定", "wait 300");
        assertTrue(top() instanceof AccountBindingActivity);
        // a purchase with balance shows the wallet's dot until the wallet is opened
        post("money_buyVideo", "{\"token\":\"" + serverLogin("13800000001", "123456") + "\",\"para\":[{\"args\":{\"videoId\":502}}]}");
        run("back", "start .ui.MainActivity tab=int:3", "wait 1100");
        assertEquals(View.VISIBLE, top().findViewById(R.id.img_wallet_dot).getVisibility());
        run("tap ll_my_wallet", "wait 800", "back", "wait 300");
        assertEquals(View.GONE, top().findViewById(R.id.img_wallet_dot).getVisibility());
    }

    @Test
    public void a10SettingsSwitchShareUpdateAndLogout() throws Exception {
        loginAs("13800000001", "123456");
        // A 3 KB file in the cache dir keeps the shown cache size above 0KB, so the clear below
        // has something to remove.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html").toPath(), new byte[3 * 1024]);
        run("start .ui.main.mine.SettingActivity");
        assertFalse("0KB".equals(text("text_cache_size")));
        // The switch is checked against whatever value it had, so the test holds for either
        // starting setting.
        boolean remind = ConfigUtil.getNetRemind();
        run("tap switch_mine_wallet");
        assertEquals(!remind, ConfigUtil.getNetRemind());
        run("tap layout_mine_clear_cache", "tap 确定");
        assertEquals("0KB", text("text_cache_size"));
        run("tap layout_mine_about");
        assertEquals(Urls.ABOUT, top().getIntent().getStringExtra("url"));
        run("back", "tap layout_mine_share");
        assertTrue(top() instanceof ShareActivity);
        // After the logout is confirmed the exit button becomes a login button, and a tap on it
        // opens the login popup.
        run("back", "tap text_exit", "tap 确定");
        assertEquals("退出成功", lastToast());
        assertEquals("登录", text("text_exit"));
        run("tap text_exit");
        assertTrue(top() instanceof LoginPopActivity);
    }
}
