/*
 * Each test launches the app through the device host, then lets 600 ms of looper time pass so the
 * splash screen hands over to the TV home before the header's login label is read.
 */
package com.ralsavia.pelvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.ui.SplashActivity;
import com.ralsavia.pelvibex.ui.tv.TVMainActivity;

import org.junit.Test;

/** S1: the app opens on the splash screen, then the TV home with its login header. */
public class StartTest extends DeviceTestBase {

    @Test
    public void splashOpensTheTvHomeLoggedOut() {
        device.launch();
        assertTrue(top() instanceof SplashActivity);
        run("wait 600");
        assertTrue(top() instanceof TVMainActivity);
        assertEquals("登录", text("text_user_login"));
    }

    @Test
    public void headerShowsLogoutWhenAUserIsStored() {
        // A user saved before launch is what turns the header label from the login text to the
        // logout text.
        UserDAO.saveOrUpdate(new Gson().fromJson("{\"id\":\"10001\",\"name\":\"测试用户\"}", User.class));
        device.launch();
        run("wait 600");
        assertEquals("退出", text("text_user_login"));
    }
}
