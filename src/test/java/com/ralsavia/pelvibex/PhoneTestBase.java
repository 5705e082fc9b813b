package com.ralsavia.pelvibex;

import com.ralsavia.pelvibex.app.Constants;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.DateUtils;

import org.robolectric.annotation.Config;

/** The app on a phone screen: screens are started as Android starts them, then driven by typed commands. */
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public abstract class PhoneTestBase extends DeviceTestBase {

    /**
     * Starts the shell on a tab with the server offering no update and today's home popup already seen, so
     * neither popup comes up over it.
     */
    protected void openShell(int tab) {
        server.withdrawReleases();
        ConfigUtil.saveStringValue(Constants.CONFIG_POP_MAIN, DateUtils.getDateyyyyMMdd());
        run("start .ui.MainActivity tab=int:" + tab, "wait 1100");
    }

    /** Logs in through the login page's bridge with a token the server issued, as the page's script does. */
    protected void loginAs(String mobile, String password) throws Exception {
        String token = serverLogin(mobile, password);
        run("start .ui.login.LoginPopActivity", "js pelvibex pelvibexTvLogin " + token, "wait 200");
    }
}
