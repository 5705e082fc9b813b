/*
 * Shows a fixed purchase-success notice through one custom Toast kept in static fields. init
 * inflates the success layout and builds the Toast on the application context, and show displays
 * it only after init has run. Unlike the failure toast, show takes no text, so the layout's own
 * content appears unchanged.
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

public class ProductBuySuccessToast {
    private static TextView tv_message;
    private static Toast toast;
    private static boolean isShow = false;

    public static void init(Context context) {
        final View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.alert_product_buy_success, null, false);
        tv_message = (TextView) view.findViewById(R.id.alert_list);
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
    }

    public static void show() {
        if (toast != null && tv_message != null) {
            // Calls made while the toast is still visible are ignored, so it is not queued again.
            if (!toast.getView().isShown()) {
                toast.show();
            }
        }
    }


}
