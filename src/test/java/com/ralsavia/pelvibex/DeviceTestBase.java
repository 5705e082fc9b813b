package com.ralsavia.pelvibex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import com.ralsavia.pelvibex.architecture.room.AppDatabase;
import com.pelvibex.customijkplayer.PelvibexMedia;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.pelvibex.customijkplayer.view.window.AudioSmallWindow;
import com.ralsavia.pelvibex.manager.LogIncidentManager;
import com.ralsavia.pelvibex.manager.download.DownLoadManager;
import com.ralsavia.pelvibex.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;

import stub.device.DeviceWebView;
import stub.device.Host;
import stub.server.StubServer;

/**
 * Runs the app on the device stand-in against the stand-in server, as the start command does: the
 * launcher activity first, then typed commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = DeviceWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class DeviceTestBase {

    protected static StubServer server;
    private static boolean serverUsed;

    protected Host device;

    @BeforeClass
    public static void startServer() {
        // one port for the whole run: the app builds its web URLs once a process, as on a device
        server = StubServer.start(Integer.getInteger("stub.server.port", 0));
        System.setProperty("stub.server.port", String.valueOf(server.port()));
        System.setProperty("pelvibex.api.base", server.apiBase());
        System.setProperty("pelvibex.web.base", server.webBase());
        System.setProperty("pelvibex.log.base", server.apiBase());
        System.setProperty("pelvibex.roast.base", server.webBase() + "roast/");
        // as the start command does: bound services are created and bound for real
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test starts from the seeded data: a fresh server on the port the app was pointed at. */
    @Before
    public void startDevice() {
        if (serverUsed) {
            int port = server.port();
            server.stop();
            server = StubServer.start(port);
        }
        serverUsed = true;
        resetProcess();
        device = new Host(Boolean.getBoolean("device.echo") ? System.out : new PrintStream(new ByteArrayOutputStream()));
    }

    /**
     * A test is a fresh install in a new process, but the sandbox keeps static state across tests: the
     * database singleton must not carry the last test's rows, the event bus not the last test's activities,
     * and the click guard not the last test's clock (each test's clock starts again).
     */
    private static void resetProcess() {
        reset(AppDatabase.class, "sInstance", null);
        reset(EventBus.class, "defaultInstance", null);
        reset(ClickUtils.class, "lastClickTime", 0L);
        // and no singleton may hold the last test's players, windows, downloads, or log database
        reset(VideoManager.class, "videoManager", null);
        reset(AudioSmallWindow.class, "instance", null);
        reset(PelvibexMedia.class, "proxy", null);
        reset(DownLoadManager.class, "mCurrentDownloadItem", null);
        reset(DownLoadManager.class, "isDownloading", false);
        reset(DownLoadManager.class, "downloadTaskMap", new HashMap<>());
        reset(LogIncidentManager.class, "instance", null);
    }

    private static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void run(String... commands) {
        for (String command : commands) {
            device.command(command);
        }
    }

    protected Activity top() {
        return device.activity();
    }

    protected String text(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a shown view of the top activity has this text. */
    protected boolean showsText(String text) {
        return showsText(top().getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The text of the last toast shown (the app's toasts are custom views). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }

    /** Logs in on the server as the page's script would, and returns the token it issued. */
    protected static String serverLogin(String mobile, String password) throws Exception {
        String body = post("user_mobileLogin", "{\"token\":\"\",\"para\":[{\"args\":{\"mobile\":\"" + mobile
                + "\",\"pwd\":\"" + password + "\"}}]}");
        return body.replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
    }

    protected static String post(String path, String parameter) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiBase() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("parameter=" + URLEncoder.encode(parameter, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }
}
