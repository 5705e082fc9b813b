/*
 * Drives the login, registration, password and phone-change screens, checking toasts, the user
 * kept in UserDAO, and on the server, through serverLogin, which passwords and phones log in. SMS
 * codes are read from the server's console output: before each test System.out is replaced with a
 * stream that copies every byte to the real output and to an in-memory buffer, and smsCode scans
 * that buffer. After each test the real output is put back.
 */
package com.ralsavia.pelvibex.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.ui.MainActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserModifyPhoneStep2Activity;
import com.ralsavia.pelvibex.ui.main.mine.UserPasswordModifyByPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account jobs A1, A3, A4, A6 and A7 on a phone, against the stand-in server. */
public class LoginJobsTest extends PhoneTestBase {

    /**
     * Everything printed during the current test; JUnit 4 creates a new instance for each test
     * method, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The System.out in place before the test: the copying stream writes through to it, and
     * restoreLog puts it back.
     */
    private PrintStream out;

    /** The server's log is where the SMS gateway stand-in puts the codes: read it as a user reads the SMS. */
    @Before
    public void readServerLog() {
        out = System.out;
        // Each byte goes to the saved stream and to log inside one synchronized call, so both get
        // the bytes in the same order when server threads and the test print at once; autoflush is
        // on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
    }

    @After
    public void restoreLog() {
        // Without this, the next test's readServerLog would save this copying stream as its own
        // output and chain the copies.
        System.setOut(out);
    }

    /**
     * Matches the server's SMS line for this mobile and keeps the last match, so after several
     * sends the newest code wins; returns null when no code was printed for that number.
     */
    private String smsCode(String mobile) {
        Matcher m = Pattern.compile("\\[stub-server\\] sms " + mobile + " code (\\d+)")
                .matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private boolean canLogIn(String mobile, String password) throws Exception {
        // A successful login answers with 32 lowercase hex characters; any other reply counts as
        // refused.
        return serverLogin(mobile, password).matches("[0-9a-f]{32}");
    }

    @Test
    public void a1PasswordLoginRefusesEmptyAndWrongPasswords() {
        run("start .ui.login.LoginMainActivity", "tap 密码登录", "type edit_phone_login_phone 13800000001",
                "tap text_phone_login_login");
        // Kept so the test can check that a successful login finishes this very screen.
        Activity login = top();
        assertEquals("请输入密码", lastToast());
        run("type edit_phone_login_password 111111", "tap text_phone_login_login");
        assertEquals("手机号或密码错误", lastToast());
        assertTrue(top() instanceof LoginMainActivity);
        run("type edit_phone_login_password 123456", "tap text_phone_login_login");
        assertEquals("登录成功", lastToast());
        assertEquals("测试用户", UserDAO.get().getName());
        assertTrue(login.isDestroyed());
    }

    @Test
    public void a1SmsCodeLoginChecksTheCode() {
        run("start .ui.login.LoginMainActivity", "type edit_sms_login_phone 13800000002", "tap text_register_code_send");
        assertEquals("发送成功", lastToast());
        String code = smsCode("13800000002");
        // Types a code sure to be wrong: 000001 if the real code is 000000, otherwise 000000.
        run("type edit_sms_login_code " + (code.equals("000000") ? "000001" : "000000"), "tap text_sms_login_login");
        assertEquals("验证码错误", lastToast());
        run("type edit_sms_login_code " + code, "tap text_sms_login_login");
        assertEquals("登录成功", lastToast());
        assertEquals("小明", UserDAO.get().getName());
    }

    @Test
    public void a3RegisterEndsInTheMainScreenAndLogsInAgain() throws Exception {
        server.withdrawReleases(); // no update popup over the main screen
        run("start .ui.login.LoginMainActivity", "tap text_register_register", "type edit_register_phone 13900000009",
                "tap text_register_code_send");
        run("type edit_register_code " + smsCode("13900000009"), "type edit_register_password abcdef",
                "tap text_register_register", "wait 300");
        assertEquals("13900000009", UserDAO.get().getMobile());
        assertTrue(top() instanceof MainActivity);
        // The server accepts the password chosen during registration.
        assertTrue(canLogIn("13900000009", "abcdef"));
    }

    @Test
    public void a4ForgotPasswordInTwoStepsThenLogsIn() throws Exception {
        run("start .ui.login.LoginMainActivity", "tap 密码登录", "tap text_password_forget",
                "type edit_register_phone 13800000002", "tap text_register_code_send");
        // The first step checks the SMS code; the new password is set on the second step.
        run("type edit_register_code " + smsCode("13800000002"), "tap text_register_register");
        assertEquals("验证成功", lastToast());
        run("type edit_password 777777", "tap text_complete");
        assertEquals("修改密码成功", lastToast());
        // After the reset the app goes back to the login screen, where the new password then logs
        // in.
        assertTrue(top() instanceof LoginMainActivity);
        run("type edit_phone_login_phone 13800000002", "type edit_phone_login_password 777777", "tap text_phone_login_login");
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void a6ChangePasswordWithTheOldOneFromTheProfileAndBySmsCode() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.main.mine.UserInfoActivity", "tap layout_mine_password");
        assertTrue(top() instanceof UserPasswordModifyByPasswordActivity);
        run("type edit_password_old 999999", "type edit_password_new 222222", "tap text_complete");
        assertEquals("密码错误", lastToast());
        run("type edit_password_old 123456", "tap text_complete");
        assertEquals("修改成功", lastToast());
        // The server accepts the new password set from the old one.
        assertTrue(canLogIn("13800000001", "222222"));
        run("start .ui.main.mine.UserPasswordModifyByPhoneActivity", "tap text_register_code_send");
        // The SMS route needs no old password, only the code sent to the logged-in phone.
        run("type edit_register_code " + smsCode("13800000001"), "type edit_password_new 333333", "tap text_complete");
        assertEquals("修改成功", lastToast());
        // After the SMS change the newest password logs in and the one before it no longer does.
        assertTrue(canLogIn("13800000001", "333333") && !canLogIn("13800000001", "222222"));
    }

    @Test
    public void a7ChangeTheBoundPhoneInTwoSteps() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.main.mine.UserModifyPhoneStep1Activity");
        // Kept so the test can check that finishing step 2 also finishes step 1.
        Activity step1 = top();
        run("type edit_password 123456", "tap text_complete");
        assertTrue(top() instanceof UserModifyPhoneStep2Activity);
        run("type edit_register_phone 13900000005", "tap text_register_code_send");
        run("type edit_register_code " + smsCode("13900000005"), "tap text_register_register");
        assertEquals("更新成功", lastToast());
        assertTrue(step1.isDestroyed());
        // The account moves to the new phone with its password; the old phone no longer logs in.
        assertTrue(canLogIn("13900000005", "123456") && !canLogIn("13800000001", "123456"));
    }
}
