package com.pelvibex.customijkplayer.video;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

/**
 * The view a player draws its picture into. By default the picture is stretched over the whole
 * view; after transformVideo it keeps the video's aspect ratio, fitted inside the given area and
 * centred.
 */
public class VideoTextureView extends TextureView {

    private int mAreaWidth;
    private int mAreaHeight;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    /**
     * Fits a video of videoWidth x videoHeight inside an area of viewWidth x viewHeight.
     */
    public void transformVideo(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        mAreaWidth = viewWidth;
        mAreaHeight = viewHeight;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        applyTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    private void applyTransform() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || mAreaWidth <= 0 || mAreaHeight <= 0 || mVideoWidth <= 0
                || mVideoHeight <= 0) {
            return;
        }
        float scale = Math.min((float) mAreaWidth / mVideoWidth, (float) mAreaHeight / mVideoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(mVideoWidth * scale / width, mVideoHeight * scale / height, width / 2f, height / 2f);
        setTransform(matrix);
        invalidate();
    }
}
