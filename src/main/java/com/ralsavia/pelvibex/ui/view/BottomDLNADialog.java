/*
 * Shows a bottom sheet listing the DLNA devices the shared DLNAContainer currently knows and
 * reports the one the user taps. The single-context constructor inflates the sheet, wires the
 * dismiss text, registers a device-change listener with the container and fills the list. onStart
 * registers that listener again and rebuilds the list; onStop clears the container's listener by
 * setting it to null. The other constructors inflate nothing and set no listener, so onStart and
 * onStop skip their work for them.
 */
package com.ralsavia.pelvibex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dlna.engine.DLNAContainer;
import com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import org.cybergarage.upnp.Device;

public class BottomDLNADialog extends BottomSheetDialog{

    private TextView mDismissTextView;
    private NestedScrollView mScrollView;
    private ViewGroup mDlnaView;
    /**
     * Kept in a field so onStart can hand the same instance back to the container after onStop
     * cleared it.
     */
    private DLNAContainer.DeviceChangeListener mDeviceChangeListener;

    /**
     * The context must be an Activity, because device changes are posted with runOnUiThread
     * through a cast to Activity.
     */
    public BottomDLNADialog(@NonNull Context context) {
        super(context);
        final View view = getLayoutInflater().inflate(R.layout.bottom_dlna, null);
        mScrollView = view.findViewById(R.id.scroll_dlna);
        mDlnaView = view.findViewById(R.id.ll_dlna);
        mDismissTextView = view.findViewById(R.id.text_dismiss);
        mDismissTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // refresh rebuilds views, so the listener posts it to the UI thread instead of running it
        // on whatever thread reports the change.
        mDeviceChangeListener = new DLNAContainer.DeviceChangeListener() {
            @Override
            public void onDeviceChange(Device device) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        };
        DLNAContainer.getInstance().setDeviceChangeListener(mDeviceChangeListener);
        refresh();
    }

    /**
     * Rebuilds every row from scratch. Old rows are removed, then one item_dlna row per device in
     * the container's current list is added, showing its friendly name. Tapping a name reports
     * that device to the selection listener when one is set, and dismisses the dialog either way.
     * An empty device list leaves the list area empty.
     */
    private void refresh() {
        mDlnaView.removeAllViews();
        ViewGroupUtils.addViews(mDlnaView, new SingleAdapter<Device>(getContext(), DLNAContainer.getInstance().getDevices(), R.layout.item_dlna) {
            @Override
            public void onBindViewHolder(ViewGroup viewGroup, ViewHolder viewHolder, final Device device, int i) {
                viewHolder.setText(R.id.text_device_name, device.getFriendlyName());
                viewHolder.setOnClickListener(R.id.text_device_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnDeviceSelectedListener != null) {
                            mOnDeviceSelectedListener.onDeviceSelected(device);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    public BottomDLNADialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    protected BottomDLNADialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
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
     * Refreshing on each start lets devices found while the dialog was hidden appear.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mDeviceChangeListener != null) {
            DLNAContainer.getInstance().setDeviceChangeListener(mDeviceChangeListener);
            refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDeviceChangeListener != null) {
            DLNAContainer.getInstance().setDeviceChangeListener(null);
        }
    }

    private OnDeviceSelectedListener mOnDeviceSelectedListener;

    public OnDeviceSelectedListener getOnDeviceSelectedListener() {
        return mOnDeviceSelectedListener;
    }

    public void setOnDeviceSelectedListener(OnDeviceSelectedListener onDeviceSelectedListener) {
        this.mOnDeviceSelectedListener = onDeviceSelectedListener;
    }

    /**
     * After dismissing, the sheet behaviour is reset to collapsed, so the next show of this dialog
     * starts collapsed.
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
    public interface OnDeviceSelectedListener {
        void onDeviceSelected(Device device);
    }
}
