/*
 * Builds a bottom-aligned CustomDialog around layout_bottom_dialog that fills the screen width and
 * wraps its content height, taking touch-outside cancellation from the builder.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralsavia.common.dialog.BaseBuilder;
import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.pelvibex.R;

public class BottomDialog extends BaseBuilder {
    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    public CustomDialog build() {
        view(R.layout.layout_bottom_dialog);
        setGravity(Gravity.BOTTOM);
        CustomDialog dialog = new CustomDialog(context, resStyle, this);
        // A missing view aborts the build with a RuntimeException rather than producing an empty
        // dialog.
        if (view != null) {
        } else {
            throw new RuntimeException("dialog view is null");
        }
        dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -2));

        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        return dialog;
    }

}
