// Stand-in for JPush's JPushInterface (library not served): only the members this app calls. There is no push
// server: alias and tags are kept in memory for the life of the process.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean sDebug;
    private static boolean sInitialized;
    private static String sAlias = "";
    private static Set<String> sTags = Collections.emptySet();

    private JPushInterface() {
    }

    /** Turns the stand-in's logging on or off. */
    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
        log("init");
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
