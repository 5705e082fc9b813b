/*
 * Shows the purchase-success layout as the entire window content over a transparent window
 * background; show adds nothing to the parent's behaviour.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.ralsavia.pelvibex.R;

public class BuySuccessDialog extends AlertDialog {
    private Context mContext;
    private ImageView loadingImage;

    public BuySuccessDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Only this constructor stops touches outside the dialog from closing it.
     */
    public BuySuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.alert_product_buy_success, null, false);
        getWindow().setContentView(contentView);
        // A ColorDrawable made with no color is transparent, so only the inflated layout shows
        // instead of the theme's dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void show() {
        super.show();
    }
};
