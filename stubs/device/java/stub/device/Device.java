// Stands in for the phone/TV the app runs on, driven by typed commands: the entry point (starts the stand-in server, then the device session).
package stub.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.StubServer;

/**
 * Starts the stand-in server on a loopback port (-Dserver.port, else a free one), points the app's settings at it, and runs
 * {@link DeviceSession} (the Robolectric "device") through JUnit. Commands come from the file named by
 * the first argument or the system property {@code device.script}, else from standard input.
 * Exit code 0 when the session ends normally, 1 after a crash of the app.
 */
public final class Device {

    private Device() {
    }

    public static void main(String[] args) {
        if (args.length > 0 && System.getProperty("device.script") == null) {
            System.setProperty("device.script", args[0]);
        }
        StubServer server = StubServer.start(Integer.getInteger("server.port", 0));
        System.setProperty("pelvibex.api.base", server.apiBase());
        System.setProperty("pelvibex.web.base", server.webBase());
        System.setProperty("pelvibex.log.base", server.apiBase());
        System.setProperty("pelvibex.roast.base", server.webBase() + "roast/");
        // Bound services are created and bound for real (onCreate, onBind, onServiceConnected with the binder).
        System.setProperty("robolectric.bindRealServices", "true");
        System.out.println("device: stand-in server at " + server.apiBase() + " and " + server.webBase());
        System.out.flush();

        Result result = new JUnitCore().run(DeviceSession.class);
        if (!result.wasSuccessful() && !Boolean.getBoolean("device.crashed")) {
            for (Failure f : result.getFailures()) {
                Report.throwable(System.out, "CRASH: ", f.getException());
            }
        }
        System.out.flush();
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
