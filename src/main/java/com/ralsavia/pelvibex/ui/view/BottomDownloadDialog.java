/*
 * Builds a bottom dialog that offers to download the current video or its audio track, each row
 * labelled with its formatted file size. setData must be called before build, because build reads
 * the default video's size straight away. Tapping either download row queues the video with
 * DownLoadManager, starts the manager and closes the dialog. The dismiss row only closes it.
 */
package com.ralsavia.pelvibex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavia.common.dialog.BaseBuilder;
import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.manager.download.DownLoadManager;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class BottomDownloadDialog extends BaseBuilder {

    private TextView mDismissTextView;
    private TextView mDownloadVideoTextView;
    private TextView mDownloadAudioTextView;
    private Video mVideo;

    public BottomDownloadDialog(Context context) {
        super(context);
    }

    private List<Device> mDeviceList = new ArrayList<>();

    @Override
    public CustomDialog build() {
        view(R.layout.bottom_download);
        setGravity(Gravity.BOTTOM);
        // Final so the click listeners below can dismiss it.
        final CustomDialog dialog = new CustomDialog(context, resStyle, this);
        if (view != null) {
        } else {
            throw new RuntimeException("dialog view is null");
        }
        dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        mDismissTextView = view.findViewById(R.id.text_dismiss);
        mDownloadVideoTextView = view.findViewById(R.id.text_download_video);
        mDownloadAudioTextView = view.findViewById(R.id.text_download_audio);

        mDownloadVideoTextView.setText(String.format("下载视频（%s）", DeviceUtil.formatFileSize(mVideo.getDefaultVideo().getSize(), false)));
        // The audio row is changed only when a default audio exists. It is then shown only in
        // audio mode; otherwise its visibility and text stay as the layout defines them.
        if (mVideo.getDefaultAudio() != null) {
            mDownloadAudioTextView.setVisibility(mVideo.isAudioMode() ? View.VISIBLE : View.GONE);
            mDownloadAudioTextView.setText(String.format("下载音频（%s）", DeviceUtil.formatFileSize(mVideo.getDefaultAudio().getSize(), false)));
        }


        mDismissTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mDownloadVideoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideo == null) {
                    return;
                }
                // 1 requests the video download
                DownLoadManager.add((Activity) context, 0, mVideo, 1);
                DownLoadManager.start();
                dialog.dismiss();
            }
        });

        mDownloadAudioTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideo == null) {
                    return;
                }
                // 2 requests the audio download
                DownLoadManager.add((Activity) context, 0, mVideo, 2);
                DownLoadManager.start();
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        return dialog;
    }


    /**
     * Returns the builder for chaining, e.g. new
     * BottomDownloadDialog(context).setData(video).build().
     */
    public BottomDownloadDialog setData(Video video) {
        mVideo = video;
        return this;
    }

}
