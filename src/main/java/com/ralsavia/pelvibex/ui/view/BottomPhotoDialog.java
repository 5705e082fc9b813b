/*
 * Bottom sheet dialog whose constructor, content-view and show-listener overrides pass straight to
 * the support library parent. Its only added behaviour is in dismiss. The nested listener
 * interface declares a single onShow callback.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsavia.pelvibex.R;

public class BottomPhotoDialog extends BottomSheetDialog {

    public BottomPhotoDialog(@NonNull Context context) {
        super(context);
    }

    public BottomPhotoDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    protected BottomPhotoDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    /**
     * Collapses the sheet after dismissing, so the next show of the same dialog starts collapsed
     * rather than in whatever state the user left it. The sheet is looked up by the support
     * library's design_bottom_sheet id.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        FrameLayout bottomSheet = (FrameLayout) findViewById(android.support.design.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public interface OnTListener
    {
        void onShow(DialogInterface dialog);
    }
}
