// Stands in for the phone/TV the app runs on, driven by typed commands: the system side (activity stack, services, looper, input).
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The device's system side: starts the launcher activity, keeps the activity stack (started activities
 * come up on top, finished ones leave and hand their result back), starts services, runs the main
 * looper and its timers, lets background work finish, and carries out the typed commands.
 */
public final class Host {

    /** The app crashed: an exception from its main-thread code, or an uncaught one on another thread. */
    static final class Crash extends RuntimeException {
        final String thread;

        Crash(Throwable cause, String thread) {
            super(cause);
            this.thread = thread;
        }
    }

    /** A command the device cannot carry out (unknown view, bad argument...): printed, the session goes on. */
    static final class DeviceError extends RuntimeException {
        DeviceError(String message) {
            super(message);
        }
    }

    enum State { RESUMED, PAUSED, STOPPED, DESTROYED }

    /** One activity of the stack. */
    static final class Entry {
        final ActivityController<? extends Activity> ctrl;
        final Activity activity;
        final Intent requestIntent;
        final Entry caller;
        final int requestCode;
        boolean translucent;
        boolean floating;
        State state = State.RESUMED;

        Entry(ActivityController<? extends Activity> ctrl, Intent requestIntent, Entry caller, int requestCode) {
            this.ctrl = ctrl;
            this.activity = ctrl.get();
            this.requestIntent = requestIntent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private static final long QUIET_MS = 300;
    private static final long SETTLE_MAX_MS = 10_000;
    private static final String[] WORKER_PREFIXES = {
        "Rx", "OkHttp", "AsyncTask", "pool-", "glide-", "IntentService", "FileDownloader", "JavaBridge", "WebView page",
    };

    private final PrintStream out;
    private final Application app;
    private final String pkg;
    private final List<Entry> stack = new ArrayList<>();
    private final Map<ComponentName, Service> started = new LinkedHashMap<>();
    private final Map<ComponentName, ServiceController<? extends Service>> created = new HashMap<>();
    private final Map<ComponentName, Integer> lastStartId = new HashMap<>();
    private final Map<ComponentName, Set<ServiceConnection>> seenBinds = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private final Map<Dialog, Boolean> dialogsShown = new IdentityHashMap<>();
    private int startIds;
    private NetworkInfo savedNetwork;
    private int toastsSeen;
    private boolean ended;
    private volatile Throwable backgroundCrash;
    private volatile String backgroundThread;

    public Host(PrintStream out) {
        this.out = out;
        this.app = RuntimeEnvironment.getApplication();
        this.pkg = app.getPackageName();
        // The device reaches only this machine: a request to any other host (the X5 library's reports, say) goes to
        // a closed loopback port through a proxy, so its name is not even looked up.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("upnp.interface", "lo"); // its local network for discovery (SSDP) is this machine's loopback
        if (System.getProperty("device.log") != null) ShadowLog.stream = System.err;
        // A TV is not in touch mode: focus moves with the D-pad from the start.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        OtherApps.install(app);
        // Its storage: 16 GB, half of it free (4 KB blocks).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
        final Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (backgroundCrash == null) {
                backgroundThread = thread.getName();
                backgroundCrash = e;
            }
            if (appHandler != null) {
                try {
                    appHandler.uncaughtException(thread, e);
                } catch (Throwable ignored) {
                    // the app's own handler may end the process on a device; here the session ends
                }
            }
        });
    }

    // ------------------------------------------------------------------ start and commands

    /** Starts the app as the launcher does: its MAIN/LAUNCHER activity, resolved through the manifest. */
    public void launch() {
        boolean tv = (app.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK)
                == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
        String[] categories = tv
                ? new String[] {Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}
                : new String[] {Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER};
        Intent main = null;
        for (String category : categories) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(pkg);
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (!found.isEmpty()) {
                ActivityInfo ai = found.get(0).activityInfo;
                main = new Intent(Intent.ACTION_MAIN).addCategory(category)
                        .setComponent(new ComponentName(ai.packageName, ai.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                break;
            }
        }
        if (main == null) throw new Crash(new IllegalStateException("no MAIN/LAUNCHER activity in the manifest"), null);
        events.add("launcher starts " + shortName(main.getComponent().getClassName()));
        try {
            open(main, null, -1);
            settle();
            checkProcessEnded();
        } catch (Crash c) {
            throw c;
        } catch (Throwable t) {
            throw new Crash(t, null);
        }
    }

    public void command(String line) {
        if (ended) throw new DeviceError("the app's process has ended");
        String[] w = line.split("\\s+");
        String cmd = w[0];
        String rest = line.substring(cmd.length()).trim();
        try {
            step(); // what background work delivered while the device waited for this command
            checkBackgroundCrash();
        } catch (Crash c) {
            throw c;
        } catch (Throwable t) {
            throw new Crash(t, null);
        }
        try {
            switch (cmd) {
                case "tap": tap(rest); break;
                case "type": type(w, line); break;
                case "swipe": swipe(w, rest); break;
                case "key": key(arg(w, 1, "key NAME")); break;
                case "back": key("BACK"); break;
                case "wait": advance(parseLong(arg(w, 1, "wait N"))); break;
                case "screen": Screen.print(out, this); break;
                case "shot": Screen.shot(out, this, new File(arg(w, 1, "shot FILE.png"))); break;
                case "start": start(w); break;
                case "view": view(arg(w, 1, "view URI")); break;
                case "js": js(w); break;
                case "net": network(arg(w, 1, "net wifi|mobile|off|on")); break;
                case "push": push(rest); break;
                default:
                    throw new DeviceError("unknown command " + cmd
                            + " (tap, type, swipe, key, back, wait, screen, shot, start, view, js, net, push, quit)");
            }
        } catch (DeviceError e) {
            out.println("error: " + e.getMessage());
        } catch (Crash c) {
            throw c;
        } catch (Throwable t) {
            throw new Crash(t, null);
        }
        try {
            settle();
            checkProcessEnded();
        } catch (Crash c) {
            throw c;
        } catch (Throwable t) {
            throw new Crash(t, null);
        }
    }

    /** Whether the app ended its own process (Process.killProcess): the session is over, as on a device. */
    public boolean ended() {
        return ended;
    }

    /** After Process.killProcess of its own pid nothing of the app runs any more: its activities are gone at once. */
    private void checkProcessEnded() {
        if (ended || !ShadowProcess.wasKilled(android.os.Process.myPid())) return;
        ended = true;
        stack.clear();
        started.clear();
        events.add("the app's process ended (Process.killProcess)");
    }

    /** Prints what happened since the last command: activities, services, dialogs, toasts; then the top. */
    void report() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            events.add("toast: " + Screen.toastText(toasts.get(i)));
        }
        toastsSeen = toasts.size();
        for (Dialog d : showingDialogs()) {
            if (!dialogsShown.containsKey(d)) events.add("dialog: " + Screen.dialogSummary(d));
        }
        for (Dialog d : new ArrayList<>(dialogsShown.keySet())) {
            if (!d.isShowing()) events.add("dialog gone: " + d.getClass().getSimpleName());
        }
        dialogsShown.clear();
        for (Dialog d : showingDialogs()) dialogsShown.put(d, Boolean.TRUE);
        for (String e : events) out.println("  " + e);
        events.clear();
        Entry top = top();
        out.println("  [" + (top == null ? "home screen: no activity of the app" : shortName(top.activity.getClass().getName()))
                + (dialogsShown.isEmpty() ? "" : " + dialog") + "]");
        out.flush();
    }

    private static String arg(String[] w, int i, String usage) {
        if (w.length <= i) throw new DeviceError("usage: " + usage);
        return w[i];
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new DeviceError("not a number: " + s);
        }
    }

    // ------------------------------------------------------------------ what the commands do

    private void tap(String target) {
        if (target.isEmpty()) throw new DeviceError("usage: tap ID_OR_TEXT");
        View v = visibleView(target);
        // A finger on the middle of the view: the touch goes down the window's views as on a screen.
        View root = v.getRootView();
        float[] middle = middleInRoot(v);
        float x = middle[0];
        float y = middle[1];
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        boolean handled = root.dispatchTouchEvent(down);
        handled |= root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (!handled) throw new DeviceError("nothing took the tap on " + Screen.describe(v));
        events.add("tapped " + Screen.describe(v));
    }

    private View visibleView(String target) {
        Screen.Match m = Screen.find(this, target);
        if (m == null) throw new DeviceError("no visible view with id or text \"" + target + "\"");
        return m.view;
    }

    /** The middle of the view, in its root view's coordinates (where a touch event is dispatched). */
    private static float[] middleInRoot(View v) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        v.getLocationInWindow(at);
        v.getRootView().getLocationInWindow(rootAt);
        return new float[]{at[0] - rootAt[0] + v.getWidth() / 2f, at[1] - rootAt[1] + v.getHeight() / 2f};
    }

    /**
     * A finger drawn across the middle of the view (up, down, left or right) over 60% of its length in 320 ms,
     * moving every frame; then a second of frames for what the gesture started (a fling, a spinner's release).
     */
    private void swipe(String[] w, String rest) {
        String way = w.length < 3 ? "" : w[w.length - 1];
        int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
        int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
        if (dx == 0 && dy == 0) throw new DeviceError("usage: swipe ID_OR_TEXT up|down|left|right");
        String target = rest.substring(0, rest.length() - way.length()).trim();
        View v = visibleView(target);
        View root = v.getRootView();
        float lx = dx * v.getWidth() * 0.6f;
        float ly = dy * v.getHeight() * 0.6f;
        float[] middle = middleInRoot(v);
        float x = middle[0] - lx / 2f;
        float y = middle[1] - ly / 2f;
        long downTime = SystemClock.uptimeMillis();
        View decor = top().activity.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // the view animations the gesture starts (a refresh spinner's release) move on as frames are drawn, as on a screen
        ShadowView.setUseRealViewAnimations(true);
        try {
            for (int i = 0; i <= 20; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                long time = downTime + 16L * i; // a move each 16 ms; the looper's frames may have moved the clock further
                long now = SystemClock.uptimeMillis();
                if (time > now) shadowOf(Looper.getMainLooper()).idleFor(time - now, TimeUnit.MILLISECONDS);
                MotionEvent e = MotionEvent.obtain(downTime, time, action, x + lx * i / 20, y + ly * i / 20, 0);
                root.dispatchTouchEvent(e);
                e.recycle();
                drawFrame(decor, screen);
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        advance(1000);
        drawFrame(decor, screen); // an ended animation takes one more frame to end
        drawFrame(decor, screen);
        events.add("swiped " + way + " on " + Screen.describe(v));
    }

    /** A frame drawn at the clock's time: the view animations on screen move on, and end. */
    private static void drawFrame(View decor, Canvas screen) {
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(decor);
            Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(attachInfo, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        decor.draw(screen);
    }

    private void type(String[] w, String line) {
        String id = arg(w, 1, "type ID TEXT...");
        int at = line.indexOf(id, line.indexOf(w[0]) + w[0].length()) + id.length();
        String text = line.substring(at).trim();
        Screen.Match m = Screen.find(this, id);
        if (m == null || !(m.view instanceof EditText)) throw new DeviceError("no visible text field " + id);
        EditText field = (EditText) m.view;
        field.requestFocus();
        // Here the whole text goes in with one setText call, replacing what the field held, so a
        // TextWatcher sees one change. A device's keyboard instead commits the typed characters
        // through the field's input connection, inserting them at the cursor.
        field.setText(text);
        field.setSelection(field.getText().length());
        events.add("typed into " + Screen.describe(field));
    }

    private static int keyCode(String name) {
        switch (name.toUpperCase()) {
            case "DPAD_UP": case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DPAD_DOWN": case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "DPAD_LEFT": case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "DPAD_RIGHT": case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "DPAD_CENTER": case "CENTER": case "OK": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "ENTER": return KeyEvent.KEYCODE_ENTER;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            case "MENU": return KeyEvent.KEYCODE_MENU;
            default: throw new DeviceError("unknown key " + name + " (DPAD_UP/DOWN/LEFT/RIGHT, DPAD_CENTER, OK, ENTER, BACK)");
        }
    }

    private void key(String name) {
        int code = keyCode(name);
        Dialog dialog = topDialog();
        Entry top = top();
        if (dialog == null && top == null) throw new DeviceError("no activity of the app is showing");
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        boolean handled;
        View root;
        if (dialog != null) {
            root = dialog.getWindow().getDecorView();
            handled = dialog.dispatchKeyEvent(down);
            shadowOf(Looper.getMainLooper()).idle();
            handled |= dialog.dispatchKeyEvent(up);
        } else {
            root = top.activity.getWindow().getDecorView();
            handled = top.activity.dispatchKeyEvent(down);
            shadowOf(Looper.getMainLooper()).idle();
            handled |= top.activity.dispatchKeyEvent(up);
            if (!handled && code == KeyEvent.KEYCODE_BACK && !top.activity.isFinishing()) {
                top.activity.onBackPressed();
                handled = true;
            }
        }
        int direction = direction(code);
        if (!handled && direction != 0) {
            // What the window does with an unhandled arrow key: move the focus.
            View focused = root.findFocus();
            if (focused == null) {
                if (!root.restoreDefaultFocus()) root.requestFocus(direction);
            } else {
                View next = focused.focusSearch(direction);
                if (next != null && next != focused) next.requestFocus(direction);
            }
        }
        Dialog nowDialog = topDialog();
        Entry nowTop = top();
        View nowRoot = nowDialog != null ? nowDialog.getWindow().getDecorView()
                : nowTop != null ? nowTop.activity.getWindow().getDecorView() : null;
        View focused = nowRoot == null ? null : nowRoot.findFocus();
        events.add("key " + name.toUpperCase() + (focused == null ? "" : "; focus on " + Screen.describe(focused)));
    }

    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            default: return 0;
        }
    }

    /**
     * Advances the looper clock by ms, running the timers in order and letting the work they start finish. The clock
     * goes no faster than real time, so what background work posts during the wait, with a delay that falls within
     * it as a phone would count it, runs before the wait ends; real-time schedulers (RxJava's interval) see it pass.
     */
    private void advance(long ms) {
        if (ms < 0) throw new DeviceError("wait takes a number of ms >= 0");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long realStart = System.nanoTime();
        long start = SystemClock.uptimeMillis();
        long end = start + ms;
        while (true) {
            long upTo = Math.min(end, start + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - realStart));
            for (int rounds = 0; rounds < 1_000_000; rounds++) {
                Duration next = main.getNextScheduledTaskTime();
                if (next.isZero() || next.toMillis() > upTo) break;
                long now = SystemClock.uptimeMillis();
                if (next.toMillis() > now) {
                    main.idleFor(next.toMillis() - now, TimeUnit.MILLISECONDS);
                } else {
                    main.idle();
                }
                step();
                if (workersBusy()) settle();
                checkBackgroundCrash();
            }
            long now = SystemClock.uptimeMillis();
            if (upTo > now) main.idleFor(upTo - now, TimeUnit.MILLISECONDS);
            step();
            checkBackgroundCrash();
            if (upTo == end) break;
            try {
                Thread.sleep(Math.min(10, end - upTo));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (ms > 0) settle();
        animationFrame();
        animationFrame();
    }

    /** What a drawn frame does for scroll animations (a pager's tab switch): each view's computeScroll. */
    private void animationFrame() {
        // On a device every frame draws the whole window, which moves every running view animation
        // on. Here a wait only calls computeScroll down the top activity's tree, twice, so view
        // animations move on only during a swipe's drawn frames.
        if (top() != null) computeScroll(top().activity.getWindow().getDecorView());
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
        }
    }

    private void start(String[] w) {
        String name = arg(w, 1, "start CLASS [key=value ...]");
        String cls = name.startsWith(".") ? pkg + name : name;
        Intent intent = new Intent().setComponent(new ComponentName(pkg, cls)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 2; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            if (eq <= 0) throw new DeviceError("extra is not key=value: " + w[i]);
            String key = w[i].substring(0, eq);
            String value = w[i].substring(eq + 1);
            try {
                if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
                else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
                else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
                else intent.putExtra(key, value);
            } catch (NumberFormatException e) {
                throw new DeviceError("not a number: " + value);
            }
        }
        if (resolve(intent) == null) throw new DeviceError("Activity class {" + pkg + "/" + cls + "} does not exist in the manifest");
        events.add("am start " + shortName(cls));
        open(intent, null, -1);
    }

    private void view(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (resolve(intent) == null) throw new DeviceError("no activity of the app handles " + intent);
        events.add("am start -a VIEW -d " + uri);
        open(intent, null, -1);
    }

    /** Turns the device's network off or back on; the system broadcasts the change as Android does. */
    private void network(String state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (state.equals("off")) {
            if (savedNetwork == null) savedNetwork = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (state.equals("on")) {
            if (savedNetwork != null) shadowOf(cm).setActiveNetworkInfo(savedNetwork);
            savedNetwork = null;
        } else if (state.equals("wifi") || state.equals("mobile")) {
            savedNetwork = null;
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    state.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                    NetworkInfo.State.CONNECTED));
        } else {
            throw new DeviceError("usage: net wifi|mobile|off|on");
        }
        // Here the broadcast carries no extras. Android's CONNECTIVITY_ACTION carries the
        // network's info and type, and EXTRA_NO_CONNECTIVITY when no network is left, so a
        // receiver that reads those extras gets null or false here.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        events.add("network " + state);
    }

    /**
     * The push service: no argument prints this device's registration id and alias; "open" opens the
     * newest notification as the user's tap does; "TITLE | MESSAGE | EXTRAS_JSON" delivers a push.
     */
    private void push(String rest) throws PendingIntent.CanceledException {
        if (rest.isEmpty()) {
            events.add("push: registration id \"" + JPushInterface.getRegistrationID(app) + "\", alias \""
                    + JPushInterface.getAliasForDevice() + "\"");
        } else if (rest.equals("open")) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification newest = null;
            for (StatusBarNotification n : nm.getActiveNotifications()) {
                if (newest == null || n.getPostTime() > newest.getPostTime()
                        || (n.getPostTime() == newest.getPostTime() && n.getId() > newest.getId())) newest = n;
            }
            if (newest == null) throw new DeviceError("no notification to open");
            Notification n = newest.getNotification();
            events.add("notification opened: " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(newest.getTag(), newest.getId());
            n.contentIntent.send();
        } else {
            String[] p = rest.split("\\s*\\|\\s*", 3);
            if (p.length < 2) throw new DeviceError("usage: push [open | TITLE | MESSAGE [| EXTRAS_JSON]]");
            JPushInterface.deliver(app, p[0], p[1], p.length > 2 ? p[2] : "{}");
            events.add("notification: " + p[0] + " — " + p[1]);
        }
    }

    /** Calls a JavascriptInterface method as a page's script does: on a bridge thread, not the main thread. */
    private void js(String[] w) throws InterruptedException {
        String name = arg(w, 1, "js NAME METHOD [ARGS...]");
        String methodName = arg(w, 2, "js NAME METHOD [ARGS...]");
        List<String> args = new ArrayList<>();
        for (int i = 3; i < w.length; i++) args.add(w[i]);
        Object bridge = Screen.javascriptInterface(this, name);
        if (bridge == null) throw new DeviceError("no JavascriptInterface \"" + name + "\" in the web views on screen");
        Method method = null;
        boolean unannotated = false;
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(methodName)) continue;
            if (!isJavascriptInterface(m)) {
                unannotated = true;
                continue;
            }
            int n = m.getParameterTypes().length;
            if (n == args.size() || (n > 0 && n < args.size() && m.getParameterTypes()[n - 1] == String.class)) {
                if (method == null || n == args.size()) method = m;
            }
        }
        if (method == null) {
            throw new DeviceError(bridge.getClass().getName() + " has no @JavascriptInterface method " + methodName
                    + " taking " + args.size() + " argument(s)" + (unannotated ? " (one without the annotation: a page cannot call it)" : ""));
        }
        Class<?>[] types = method.getParameterTypes();
        final Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String raw = i == types.length - 1 && args.size() > types.length
                    ? String.join(" ", args.subList(i, args.size())) : args.get(i);
            values[i] = convert(raw, types[i]);
        }
        final Method call = method;
        call.setAccessible(true); // the browser's bridge reaches public methods of non-public handler classes too
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        // Each call here gets a new thread named JavaBridge, while a WebView calls every interface
        // method on one lasting bridge thread. Anything a method keeps in a ThreadLocal, or a
        // Looper it prepares on that thread, does not carry over to the next call here.
        Thread thread = new Thread(() -> {
            try {
                result[0] = call.invoke(bridge, values);
            } catch (InvocationTargetException e) {
                error[0] = e.getCause();
            } catch (Throwable e) {
                error[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        long deadline = System.currentTimeMillis() + SETTLE_MAX_MS;
        while (thread.isAlive() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); // the bridge may wait for the UI thread
            thread.join(5);
        }
        if (thread.isAlive()) {
            events.add("js " + name + "." + methodName + " still running after 10 s");
        } else if (error[0] != null) {
            out.println("error: " + name + "." + methodName + " threw:");
            Report.throwable(out, "  ", error[0]);
        } else {
            events.add("js " + name + "." + methodName + (call.getReturnType() == void.class ? " done" : " returned " + result[0]));
        }
    }

    private static boolean isJavascriptInterface(Method m) {
        for (java.lang.annotation.Annotation a : m.getAnnotations()) {
            if (a.annotationType().getSimpleName().equals("JavascriptInterface")) return true;
        }
        return false;
    }

    private static Object convert(String raw, Class<?> type) {
        try {
            if (type == String.class || type == Object.class || type == CharSequence.class) {
                return raw.equals("null") ? null : raw;
            }
            if (type == int.class || type == Integer.class) return Integer.parseInt(raw);
            if (type == long.class || type == Long.class) return Long.parseLong(raw);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(raw);
            if (type == double.class || type == Double.class) return Double.parseDouble(raw);
            if (type == float.class || type == Float.class) return Float.parseFloat(raw);
        } catch (NumberFormatException e) {
            throw new DeviceError("not a number: " + raw);
        }
        throw new DeviceError("cannot pass a page's value as " + type.getName());
    }

    // ------------------------------------------------------------------ the activity stack

    /** The activity on top of the stack, or null on the home screen. */
    public Activity activity() {
        return top() == null ? null : top().activity;
    }

    Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    List<Entry> stack() {
        return stack;
    }

    Application app() {
        return app;
    }

    /** Showing dialogs, oldest first. */
    List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // an activity's dialogs stand in its window stack: covered by the activities above it, gone with it
            Activity owner = ownerOf(d);
            // Here every activity but the top one hides its dialogs, even when the top activity is
            // translucent or floating. On Android the activity below such a top stays visible, and
            // so do its dialogs.
            boolean hidden = owner != null && (owner.isDestroyed() || top() == null || top().activity != owner);
            if (d.isShowing() && !hidden && !showing.contains(d)) showing.add(d);
        }
        return showing;
    }

    /** The activity whose window a dialog stands in: the one its context wraps. */
    private static Activity ownerOf(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : d.getOwnerActivity();
    }

    Dialog topDialog() {
        List<Dialog> showing = showingDialogs();
        return showing.isEmpty() ? null : showing.get(showing.size() - 1);
    }

    PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private ActivityInfo resolve(Intent intent) {
        PackageManager pm = app.getPackageManager();
        if (intent.getComponent() != null) {
            try {
                return pm.getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        List<ResolveInfo> found = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : found) {
            if (ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) return ri.activityInfo;
        }
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        return ri != null && ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName) ? ri.activityInfo : null;
    }

    /** Brings up the activity an intent names (or whose filter matches it), as the system would. */
    private void open(Intent request, Entry caller, int requestCode) {
        ActivityInfo ai = resolve(request);
        boolean otherApp = ai == null || request.getComponent() != null && !pkg.equals(request.getComponent().getPackageName());
        OtherApps.Answer answer = otherApp ? OtherApps.handle(app, request) : null;
        if (answer != null) {
            events.add(answer.what);
            if (answer.start != null) {
                open(answer.start, null, -1);
            } else if (caller != null && requestCode >= 0) {
                events.add("result " + resultName(answer.resultCode) + " to " + shortName(caller.activity.getClass().getName())
                        + " (request " + requestCode + ")");
                shadowOf(caller.activity).receiveResult(request, answer.resultCode, answer.data);
            }
            return;
        }
        if (ai == null) {
            events.add(request.getComponent() != null
                    ? "! " + request + ": not in the manifest (ActivityNotFoundException on a device)"
                    : "! " + request + ": no activity of the app handles it (left to other apps)");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(ai.name, false, app.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            events.add("! " + ai.name + " is in the manifest but not in the app's classes");
            return;
        }
        Intent intent = new Intent(request).setComponent(new ComponentName(app.getPackageName(), ai.name));
        int flags = request.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        // singleInstance is handled like singleTask, and all of the app's activities share this
        // one stack. FLAG_ACTIVITY_NEW_TASK and taskAffinity start no separate task here, whereas
        // Android puts a singleInstance activity alone in a task of its own.
        boolean singleTask = ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask;
        if (!clearTask) {
            Entry existing = null;
            for (Entry e : stack) {
                if (e.activity.getClass() == cls && !e.activity.isFinishing()) existing = e;
            }
            if (clearTop && existing != null) {
                while (top() != existing) leave(top(), false);
                if (singleTop || singleTask) {
                    existing.ctrl.newIntent(intent);
                    events.add("new intent to " + shortName(ai.name));
                    bringBack(existing);
                    return;
                }
                leave(existing, false);
            } else if (singleTop && existing != null && existing == top()) {
                existing.ctrl.newIntent(intent);
                events.add("new intent to " + shortName(ai.name));
                return;
            }
        }
        List<Entry> before = new ArrayList<>(stack);
        Entry below = top();
        if (below != null && below.state == State.RESUMED) {
            below.ctrl.windowFocusChanged(false);
            below.ctrl.topActivityResumed(false);
            below.ctrl.pause();
            below.state = State.PAUSED;
        }
        ActivityController<? extends Activity> ctrl = Robolectric.buildActivity(cls, intent);
        Entry entry = new Entry(ctrl, request, requestCode >= 0 ? caller : null, requestCode);
        if (entry.caller != null) shadowOf(entry.activity).setCallingActivity(entry.caller.activity.getComponentName());
        stack.add(entry);
        events.add("started " + shortName(ai.name) + (requestCode >= 0 ? " for result " + requestCode : ""));
        // the manifest's screenOrientation, as Android applies it to the new activity
        if (ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) entry.activity.setRequestedOrientation(ai.screenOrientation);
        ctrl.create();
        if (!entry.activity.isFinishing()) {
            ctrl.start().postCreate(null);
        }
        if (!entry.activity.isFinishing()) {
            ctrl.resume().visible().topActivityResumed(true).windowFocusChanged(true);
            entry.translucent = windowFlag(entry.activity, android.R.attr.windowIsTranslucent)
                    || windowFlag(entry.activity, android.R.attr.windowIsFloating);
            entry.floating = windowFlag(entry.activity, android.R.attr.windowIsFloating);
        }
        if (entry.activity.isFinishing()) {
            // It finished in onCreate/onStart: it goes at once (never resumed), the one below comes back.
            entry.state = State.STOPPED;
            return;
        }
        if (below != null && below.state == State.PAUSED && !entry.translucent) {
            below.ctrl.stop();
            // The saved Bundle is dropped at once, so nothing here ever recreates an activity from
            // it. Android keeps it to rebuild the activity after its process is killed or when the
            // configuration changes.
            below.ctrl.saveInstanceState(new Bundle());
            below.state = State.STOPPED;
        }
        if (clearTask) {
            for (Entry e : before) {
                if (stack.contains(e)) {
                    stack.remove(e);
                    finishQuietly(e);
                    events.add("cleared " + shortName(e.activity.getClass().getName()));
                }
            }
        }
    }

    private static boolean windowFlag(Activity activity, int attr) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /** An activity leaves the stack: paused, its result handed back, the one below resumed, then stopped and destroyed. */
    private void leave(Entry e, boolean deliverResult) {
        boolean wasTop = e == top();
        if (e.state == State.RESUMED) {
            // one that finished while it was created (a pay result screen) never got a window
            if (e.activity.getWindow().getDecorView().getParent() != null) e.ctrl.windowFocusChanged(false);
            e.ctrl.topActivityResumed(false);
            e.ctrl.pause();
            e.state = State.PAUSED;
        }
        stack.remove(e);
        if (e.caller != null && stack.contains(e.caller)) {
            ShadowActivity shadow = shadowOf(e.activity);
            int code = deliverResult ? shadow.getResultCode() : Activity.RESULT_CANCELED;
            Intent data = deliverResult ? shadow.getResultIntent() : null;
            events.add("result " + resultName(code) + (data == null ? "" : " " + data + extras(data))
                    + " to " + shortName(e.caller.activity.getClass().getName()) + " (request " + e.requestCode + ")");
            // A caller that was stopped gets onActivityResult here before bringBack restarts it,
            // so the call comes before its onRestart and onStart. Android delivers the result
            // after onStart, right before onResume.
            shadowOf(e.caller.activity).receiveResult(e.requestIntent, code, data);
        }
        if (wasTop && top() != null) bringBack(top());
        finishQuietly(e);
        events.add("finished " + shortName(e.activity.getClass().getName()));
    }

    private void finishQuietly(Entry e) {
        if (e.state == State.RESUMED) {
            e.ctrl.pause();
            e.state = State.PAUSED;
        }
        if (e.state == State.PAUSED) {
            e.ctrl.stop();
            e.state = State.STOPPED;
        }
        if (e.state == State.STOPPED) {
            e.ctrl.destroy();
            e.state = State.DESTROYED;
            // as Android's window manager does, the windows a destroyed activity leaked go with it
            for (Dialog d : showingDialogs()) {
                Context c = d.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                if (c == e.activity) d.dismiss();
            }
        }
    }

    private void bringBack(Entry e) {
        if (e.state == State.STOPPED) {
            e.ctrl.restart();
            e.state = State.PAUSED;
        }
        if (e.state == State.PAUSED) {
            e.ctrl.resume().topActivityResumed(true).windowFocusChanged(true);
            e.state = State.RESUMED;
            events.add("back to " + shortName(e.activity.getClass().getName()));
        }
    }

    private static String resultName(int code) {
        if (code == Activity.RESULT_OK) return "RESULT_OK";
        if (code == Activity.RESULT_CANCELED) return "RESULT_CANCELED";
        return String.valueOf(code);
    }

    private static String extras(Intent data) {
        Bundle b = data.getExtras();
        if (b == null || b.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(" {");
        for (String k : b.keySet()) {
            if (sb.length() > 2) sb.append(", ");
            sb.append(k).append('=').append(b.get(k));
        }
        return sb.append('}').toString();
    }

    String shortName(String className) {
        return className.startsWith(pkg + ".") ? className.substring(pkg.length()) : className;
    }

    private boolean startedActivities() {
        ShadowApplication shadow = shadowOf(app);
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = shadow.getNextStartedActivityForResult()) != null) starts.add(r);
        while (shadow.getNextStartedActivity() != null) {
            // the same starts, kept in a second list
        }
        Collections.reverse(starts); // Robolectric hands out the newest first
        for (ShadowActivity.IntentForResult s : starts) open(s.intent, top(), s.requestCode);
        return !starts.isEmpty();
    }

    private boolean finishedActivities() {
        boolean did = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i >= stack.size()) continue;
            Entry e = stack.get(i);
            if (e.activity.isFinishing()) {
                leave(e, true);
                did = true;
            }
        }
        return did;
    }

    // ------------------------------------------------------------------ services

    private boolean services() {
        ShadowApplication shadow = shadowOf(app);
        List<Intent> intents = new ArrayList<>();
        Intent in;
        while ((in = shadow.getNextStartedService()) != null) intents.add(in);
        boolean did = !intents.isEmpty();
        Map<ComponentName, Integer> binds = newBinds();
        PackageManager pm = app.getPackageManager();
        for (Intent intent : intents) {
            ResolveInfo ri = pm.resolveService(intent, 0);
            if (ri == null || ri.serviceInfo == null) {
                events.add("! no service of the app for " + intent);
                continue;
            }
            ComponentName cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            Integer pending = binds.get(cn);
            if (pending != null && pending > 0) {
                binds.put(cn, pending - 1);
                events.add("bound service " + shortName(cn.getClassName()));
                continue;
            }
            startService(cn, intent);
        }
        while ((in = shadow.getNextStoppedService()) != null) {
            ResolveInfo ri = pm.resolveService(in, 0);
            if (ri == null || ri.serviceInfo == null) continue;
            ComponentName cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            stopService(cn);
            did = true;
        }
        for (Map.Entry<ComponentName, Service> e : new ArrayList<>(started.entrySet())) {
            ShadowService s = shadowOf(e.getValue());
            Integer last = lastStartId.get(e.getKey());
            if (s.isStoppedBySelf() && (s.getStopSelfId() == 0 || last == null
                    || s.getStopSelfId() == last || s.getStopSelfResultId() == last)) {
                stopService(e.getKey());
                did = true;
            }
        }
        return did;
    }

    private void startService(ComponentName cn, Intent intent) {
        Service service = started.get(cn);
        if (service == null) {
            service = boundService(cn); // already running for a binding: the same instance is started
            if (service == null) {
                Class<? extends Service> cls;
                try {
                    cls = Class.forName(cn.getClassName(), false, app.getClassLoader()).asSubclass(Service.class);
                } catch (ClassNotFoundException e) {
                    events.add("! service " + cn.getClassName() + " is in the manifest but not in the app's classes");
                    return;
                }
                ServiceController<? extends Service> ctrl = Robolectric.buildService(cls, intent).create();
                service = ctrl.get();
                created.put(cn, ctrl);
            }
            started.put(cn, service);
        }
        // One counter numbers the starts of every service, so one service's start ids can skip,
        // for example 1 then 3 when another service was started in between. Android counts start
        // ids per service. flags is always 0, and what onStartCommand returns (START_STICKY and
        // the like) is not used.
        int id = ++startIds;
        lastStartId.put(cn, id);
        events.add("service started " + shortName(cn.getClassName()));
        service.onStartCommand(intent, 0, id);
    }

    private void stopService(ComponentName cn) {
        started.remove(cn);
        lastStartId.remove(cn);
        ServiceController<? extends Service> ctrl = created.remove(cn);
        if (ctrl == null) return; // it runs for a binding: it lives on until unbound
        ctrl.destroy();
        events.add("service stopped " + shortName(cn.getClassName()));
    }

    /**
     * The connections bound since the last look, per service. Robolectric records a bind in the same list
     * as a start; with robolectric.bindRealServices it keeps the real bindings in its RealBoundServices.
     */
    private Map<ComponentName, Integer> newBinds() {
        Map<ComponentName, Integer> binds = new HashMap<>();
        for (Map.Entry<ComponentName, Object> r : boundRecords().entrySet()) {
            Set<ServiceConnection> now = Collections.newSetFromMap(new IdentityHashMap<>());
            Object connections = field(r.getValue(), "connections");
            if (connections instanceof Set) {
                for (Object c : (Set<?>) connections) now.add((ServiceConnection) c);
            }
            Set<ServiceConnection> seen = seenBinds.get(r.getKey());
            int fresh = 0;
            for (ServiceConnection c : now) {
                if (seen == null || !seen.contains(c)) fresh++;
            }
            if (fresh > 0) binds.put(r.getKey(), fresh);
            seenBinds.put(r.getKey(), now);
        }
        return binds;
    }

    private Service boundService(ComponentName cn) {
        Object record = boundRecords().get(cn);
        Object service = record == null ? null : field(record, "service");
        return service instanceof Service ? (Service) service : null;
    }

    @SuppressWarnings("unchecked")
    private Map<ComponentName, Object> boundRecords() {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Object real = field(instrumentation, "realBoundServices");
        Object records = real == null ? null : field(real, "records");
        return records instanceof Map ? new LinkedHashMap<>((Map<ComponentName, Object>) records) : Collections.emptyMap();
    }

    private static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ looper and background work

    /** Runs what is due on the main looper and follows what the app did, until nothing more happens now. */
    private boolean step() {
        boolean any = false;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 1000; round++) {
            boolean did = false;
            publishTasks();
            if (!main.isIdle()) {
                main.idle();
                did = true;
            }
            did |= startedActivities();
            did |= finishedActivities();
            publishTasks();
            did |= services();
            did |= rotate();
            if (!did) break;
            any = true;
        }
        return any;
    }

    /**
     * The screen turns as the top activity asks (setRequestedOrientation), when that activity handles
     * the orientation change itself (android:configChanges): it then hears of the new configuration.
     */
    private boolean rotate() {
        Entry top = top();
        if (top == null) return false;
        int asked = top.activity.getRequestedOrientation();
        boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        boolean port = asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || asked == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        int now = app.getResources().getConfiguration().orientation;
        if (!(land && now != android.content.res.Configuration.ORIENTATION_LANDSCAPE
                || port && now != android.content.res.Configuration.ORIENTATION_PORTRAIT)) return false;
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(top.activity.getComponentName(), 0);
            // A top activity that does not list orientation in android:configChanges never turns
            // the screen here: its request is left as it is. Android would instead destroy the
            // activity and recreate it in the new orientation.
            if ((info.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0) return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        top.ctrl.configurationChange(new android.content.res.Configuration(app.getResources().getConfiguration()));
        for (Dialog d : showingDialogs()) { // the other windows turn too
            View decor = d.getWindow().getDecorView();
            if (decor.getViewRootImpl() != null) ((org.robolectric.shadows.ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callDispatchResized();
        }
        events.add("screen turned " + (land ? "landscape" : "portrait"));
        return true;
    }

    /** The system's task list, as ActivityManager.getRunningTasks reports it: the stack's top activity. */
    private void publishTasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = stack.get(0).activity.getComponentName();
            task.topActivity = top().activity.getComponentName();
            task.numActivities = stack.size();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Lets the app and its background work (network calls on worker threads) finish what they started. */
    void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (true) {
            checkBackgroundCrash();
            boolean did = step();
            long now = System.currentTimeMillis();
            if (did || workersBusy()) quietSince = now;
            if (now - quietSince >= QUIET_MS || now - start >= SETTLE_MAX_MS) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        checkBackgroundCrash();
    }

    /** A worker thread (network, Rx, AsyncTask, image loading...) is running or sleeping in the middle of its work. */
    private static boolean workersBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread()) continue;
            boolean busy = t.getState() == Thread.State.RUNNABLE
                    || (t.getState() == Thread.State.TIMED_WAITING && e.getValue().length > 0
                            && e.getValue()[0].getClassName().equals("java.lang.Thread")
                            && e.getValue()[0].getMethodName().startsWith("sleep"));
            if (!busy || downloadFetching(t, e.getValue()) || awaitingClient(e.getValue())) continue;
            for (String prefix : WORKER_PREFIXES) {
                if (t.getName().startsWith(prefix)) return true;
            }
        }
        return false;
    }

    /**
     * A download taking in its bytes (FileDownloader's fetch loop): on a phone that goes on in the background while
     * the user does other things, so the device waits for a download's start and end but not for its transfer.
     */
    private static boolean downloadFetching(Thread t, StackTraceElement[] stack) {
        if (!t.getName().startsWith("FileDownloader")) return false;
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals("com.liulishuo.filedownloader.download.FetchDataTask")) return true;
        }
        return false;
    }

    /** A server's thread waiting for a client to connect (the media cache proxy's): it is idle until one does. */
    private static boolean awaitingClient(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals("java.net.ServerSocket") && frame.getMethodName().equals("accept")) return true;
        }
        return false;
    }

    private void checkBackgroundCrash() {
        Throwable t = backgroundCrash;
        if (t != null) throw new Crash(t, backgroundThread);
    }

    // ------------------------------------------------------------------ small helpers for Screen

    static List<View> children(View v) {
        List<View> list = new ArrayList<>();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list.add(g.getChildAt(i));
        }
        return list;
    }

    static CharSequence text(View v) {
        return v instanceof TextView ? ((TextView) v).getText() : null;
    }
}
