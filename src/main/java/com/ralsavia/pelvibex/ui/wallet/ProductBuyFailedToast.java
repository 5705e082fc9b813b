/*
 * Shows purchase-failure messages in one reusable custom Toast held in static fields. init must
 * run first to inflate the failure layout and build the Toast; until then show does nothing.
 */
package com.ralsavia.pelvibex.ui.wallet;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavia.pelvibex.R;

/**
 * 购买商品状态提示
 */

public class ProductBuyFailedToast {
    private static TextView tv_message;
    private static Toast toast;
    private static boolean isShow = false;

    public static void init(Context context) {
        // The application context is used because the view and Toast live in static fields that
        // outlast any single Activity.
        final View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.alert_product_buy_failed, null, false);
        tv_message = (TextView) view.findViewById(R.id.text_message);
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
    }

    public static void show(String msg) {
        if (toast != null && tv_message != null) {
            // A message that arrives while the toast is still on screen is dropped rather than
            // replacing the visible text.
            if (!toast.getView().isShown()) {
                tv_message.setText(msg);
                toast.show();
            }
        }
    }
}
