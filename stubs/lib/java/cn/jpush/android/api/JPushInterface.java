// Stand-in for JPush's JPushInterface (library not served): only the members this app calls. There is no push
// server: the registration id, alias and tags are kept in memory for the life of the process, and the device
// stand-in delivers a push through deliver(...) as the push service would.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {

    /** Broadcast to the app once the device is registered, with EXTRA_REGISTRATION_ID. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Broadcast to the app when the user opens a push's notification, with its title, alert and extras. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** The push's custom fields, a JSON object as text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean sDebug;
    private static boolean sInitialized;
    private static String sAlias = "";
    private static Set<String> sTags = Collections.emptySet();
    private static String sRegistrationId = "";
    private static int sNotificationId;

    private JPushInterface() {
    }

    /** Turns the stand-in's logging on or off. */
    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers the device with the push service: its registration id (made once) is broadcast to the app. */
    public static synchronized void init(Context context) {
        sInitialized = true;
        log("init");
        if (sRegistrationId.isEmpty()) {
            sRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        final Context app = context.getApplicationContext();
        final Intent registered = new Intent(ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, sRegistrationId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(registered);
            }
        });
    }

    /** The registration id, empty until init has registered the device. */
    public static synchronized String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    /** The alias last set (the push service's view of this device, for the device stand-in). */
    public static synchronized String getAliasForDevice() {
        return sAlias;
    }

    /**
     * The push service delivers a push to this device: a notification whose opening broadcasts
     * ACTION_NOTIFICATION_OPENED to the app with the title, alert and extras (JSON text).
     */
    public static void deliver(Context context, String title, String alert, String extras) {
        Context app = context.getApplicationContext();
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras);
        int id;
        synchronized (JPushInterface.class) {
            id = ++sNotificationId;
        }
        Notification notification = new Notification.Builder(app)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(app, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        log("deliver " + title + ": " + alert + " " + extras);
    }

    /**
     * Sets the alias and tags of this device: a null argument leaves that value as it is, an empty
     * alias or tag set clears it. The callback gets code 0 with the resulting alias and tags,
     * posted to the main thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (alias != null) {
                sAlias = alias;
            }
            if (tags != null) {
                sTags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
            }
            resultAlias = sAlias;
            resultTags = sTags;
        }
        log("setAliasAndTags alias=" + resultAlias + " tags=" + resultTags + (sInitialized ? "" : " (before init)"));
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, resultAlias, resultTags);
                }
            });
        }
    }

    /** Marks the page as resumed; only logged, there are no statistics to report. */
    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    private static void log(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }
}
