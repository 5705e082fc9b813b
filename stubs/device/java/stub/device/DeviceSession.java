// Stands in for the phone/TV the app runs on, driven by typed commands: the Robolectric session that reads the commands.
package stub.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The device: Robolectric runs the app (its Application from the manifest), this session starts the
 * launcher activity and then reads one command a line (blank lines and # comments skipped):
 * <pre>
 * tap ID_OR_TEXT            click the view with that id name or text (in the top dialog first)
 * type ID TEXT...           set the text of a text field
 * key NAME                  DPAD_UP/DOWN/LEFT/RIGHT, DPAD_CENTER (OK), ENTER, BACK, MENU
 * back                      key BACK
 * wait N                    advance the clock by N ms, running the timers in order
 * screen                    the top activity's visible views; a dialog or popup showing
 * shot FILE.png             a screenshot
 * start CLASS [k=v ...]     start an activity (.relative names; v as int:5, long:5, bool:true, or a string)
 * view URI                  start ACTION_VIEW on the URI, through the manifest's filters
 * js NAME METHOD [ARGS...]  call a page's JavascriptInterface NAME.METHOD from a bridge thread
 * quit
 * </pre>
 * The session also ends when the app ends its own process (Process.killProcess), as the process would.
 * After each command the device prints what happened (activities, results, services, toasts, dialogs)
 * and the top activity. An exception from the app's code ends the session with CRASH and exit code 1.
 * Not a test: run it through {@link Device}. The screen is a 1080p TV; {@code -Ddevice.qualifiers=...}
 * makes it another device before the launcher starts (e.g. {@code w360dp-h640dp-port-xxhdpi} for a phone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceSession {

    @Test
    public void run() throws Throwable {
        PrintStream out = System.out;
        String script = System.getProperty("device.script");
        InputStream in = script == null || script.isEmpty() ? System.in : new FileInputStream(script);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String qualifiers = System.getProperty("device.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Host host = new Host(out);
        try {
            host.launch();
            host.report();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                if (line.equals("quit")) break;
                host.command(line);
                host.report();
                if (host.ended()) break;
            }
        } catch (Host.Crash crash) {
            Report.throwable(out, crash.thread == null ? "CRASH: " : "CRASH (thread " + crash.thread + "): ",
                    crash.getCause());
            System.setProperty("device.crashed", "true");
            throw crash.getCause();
        } finally {
            out.flush();
            if (in != System.in) closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
