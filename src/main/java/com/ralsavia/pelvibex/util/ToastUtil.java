/*
 * Keeps one application-wide Toast with a custom layout. init must run first; until it does, every
 * show call does nothing because the static fields are null. Each show is skipped while the
 * toast's view is still on screen, so rapid calls drop messages instead of queueing them.
 */
package com.ralsavia.pelvibex.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.MainApplication;

public class ToastUtil {

    private static TextView tv_message;
    private static Toast toast;
	private static boolean isShow = false;

    public static void init(Context context) {
        // Inflates with the application context so the static views and toast keep no Activity
        // alive.
        View roots = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.alert_toast, null, false);
        tv_message = (TextView) roots.findViewById(R.id.alert_list);
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(roots);
    }

    public static void show(@NonNull String message) {
        if(toast != null && tv_message !=null && !toast.getView().isShown()) {
            // Trims the message; a null message throws.
            tv_message.setText(message.trim());
            toast.show();
        }
    }

    public static void show(@NonNull String message, int duration) {
        if(toast != null && tv_message !=null && !toast.getView().isShown()) {
            tv_message.setText(message.trim());
            // The duration stays set on the shared toast, so later show(String) calls keep using
            // it.
            toast.setDuration(duration);
            toast.show();
        }
    }

    public static void show(int strRes) {
        if(toast != null && tv_message !=null && !toast.getView().isShown()) {
            // strRes must be a string resource ID; its text is shown without trimming.
            tv_message.setText(MainApplication.getInstance().getResources().getText(strRes));
            toast.show();
        }
    }
}
