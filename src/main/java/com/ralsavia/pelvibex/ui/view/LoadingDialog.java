package com.ralsavia.pelvibex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralsavia.pelvibex.R;

/**
 * A centred spinner shown while a request runs. Callers use the plain Dialog show(), dismiss()
 * and isShowing(); the look comes from the theme passed in (Sign_loading: no title, transparent
 * window).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only back closes it; a stray touch beside the spinner does not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
