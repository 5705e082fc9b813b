/*
 * Builds a right-aligned, undimmed control dialog whose volume and brightness sliders and
 * download, cast and favorite buttons report to one IControllerBuilder listener. The setters store
 * values and return the builder for chaining. build() reads those values once, so they must be set
 * before it is called. The sliders report only when a drag ends, and the three buttons each pass
 * their own ButtonType to onButtonClick.
 */
package com.pelvibex.customijkplayer.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.listener.IControllerBuilder;
import com.ralsavia.common.dialog.BaseBuilder;
import com.ralsavia.common.dialog.CustomDialog;

/**
 * 控制界面：包括音量、亮度、下载、投屏、收藏
 */
public class ControllerBuilder extends BaseBuilder {

    /**
     * Receives every slider and button event. It is null-checked on each event, so leaving it
     * unset makes the controls do nothing.
     */
    private IControllerBuilder mBuilderListener;
    /**
     * Starting volume slider progress, applied unchanged in build().
     */
    private int mVolume;
    /**
     * Starting brightness as a fraction that build() scales by 100 for the slider, so 0.5 becomes
     * progress 50.
     */
    private float mBrightness;
    /**
     * When true, build() shows the favorited icon on the collection button. When false, the
     * layout's own icon stays.
     */
    private boolean mFavorite;
    private CustomDialog.DialogEventCallBack callBack;

    public ControllerBuilder(Context context) {
        super(context);
    }

    public ControllerBuilder setBuilderListener(IControllerBuilder builderListener) {
        mBuilderListener = builderListener;
        return this;
    }

    public ControllerBuilder setVolume(int volume) {
        mVolume = volume;
        return this;
    }

    public ControllerBuilder setBrightness(float brightness) {
        mBrightness = brightness;
        return this;
    }

    public ControllerBuilder setDismissCallback(CustomDialog.DialogEventCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public ControllerBuilder setFavorite(boolean favorite) {
        mFavorite = favorite;
        return this;
    }

    @Override
    public CustomDialog build() {
        setGravity(Gravity.RIGHT);
        setDimAmount(0f);
        // The dismiss callback is passed in here, so setDismissCallback must be called before
        // build() for it to take effect.
        CustomDialog customDialog = new CustomDialog(context, R.style.Function_Dialog, this, callBack);
        // The content view comes from BaseBuilder. Without it there is nothing to attach or
        // search, so build() fails early.
        if (view == null)
            throw new RuntimeException("dialog view is null");
        customDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SeekBar seekBarVolume = (SeekBar) view.findViewById(R.id.seek_function_volume);
        // Setting progress before attaching the listener means this initial value is not reported
        // back.
        seekBarVolume.setProgress(mVolume);
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is reported only on touch release, so one drag gives one call with
                // the final progress rather than one call per step.
                if (mBuilderListener != null)
                    mBuilderListener.functionChangeVolume(seekBar.getProgress());
            }
        });

        SeekBar seekBarBrightness = (SeekBar) view.findViewById(R.id.seek_function_brightness);
        // The float is truncated to an int, so 0.555 becomes progress 55.
        seekBarBrightness.setProgress((int) (mBrightness * 100));
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBuilderListener != null)
                    mBuilderListener.functionChangeBrightness((int) (seekBar.getProgress() * 2.5));
            }
        });


        View btnDownload = view.findViewById(R.id.button_download);
        // The download, cast and collection buttons are optional in the layout, so each one is
        // wired only if the view contains it.
        if (btnDownload != null)
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBuilderListener != null)
                        mBuilderListener.onButtonClick(IControllerBuilder.ButtonType.DownLoad);
                }
            });

        View btnDlna = view.findViewById(R.id.button_dlna);
        if (btnDlna != null)
            btnDlna.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBuilderListener != null)

                        mBuilderListener.onButtonClick(IControllerBuilder.ButtonType.Dlna);
                }
            });

        ImageView btnCollection = (ImageView) view.findViewById(R.id.button_collection);
        // The icon only changes from the layout default toward favorited. A later click does not
        // change it, so the listener must handle any icon update.
        if (mFavorite && btnCollection != null) {
            btnCollection.setImageResource(R.mipmap.ic_function_collectioned);
        }
        if (btnCollection != null)
            btnCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBuilderListener != null)
                        mBuilderListener.onButtonClick(IControllerBuilder.ButtonType.Collection);
                }
            });

        return customDialog;
    }
}
