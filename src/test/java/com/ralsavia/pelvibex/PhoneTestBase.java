package com.ralsavia.pelvibex;

import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

/** The app on a phone screen: screens are started as Android starts them, then driven by typed commands. */
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public abstract class PhoneTestBase extends DeviceTestBase {

    /** Bound services are created and bound for real, as on the device stand-in (stub.device.Device). */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Logs in through the login page's bridge with a token the server issued, as the page's script does. */
    protected void loginAs(String mobile, String password) throws Exception {
        String token = serverLogin(mobile, password);
        run("start .ui.login.LoginPopActivity", "js pelvibex pelvibexTvLogin " + token, "wait 200");
    }
}
