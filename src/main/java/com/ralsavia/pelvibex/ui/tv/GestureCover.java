/*
 * Turns drags reported through OnTouchGestureListener into seek, volume and brightness changes.
 * Timer ticks store the latest position and duration. onDown() clears the gesture, and the first
 * onScroll() fixes its kind and records the starting value. Later onScroll() calls recompute the
 * value from the total movement since the touch began, and onEndGesture() sends the seek, if any,
 * and hides the boxes. Volume and brightness are applied during the drag; a seek is requested only
 * when it ends.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Touch gestures on the video: a horizontal drag previews a seek in the fast-forward box and seeks
 * when the finger lifts; a vertical drag on the right half sets the volume, on the left half the
 * screen brightness, each shown in its box. All boxes are hidden until a drag starts and hidden
 * again when it ends.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    private static final String TAG = "GestureCover";

    /** A drag across the whole width moves this far (ms), capped by the video's length. */
    private static final int FULL_WIDTH_SEEK_MS = 120 * 1000;

    View mVolumeBox;
    View mBrightnessBox;
    ImageView mVolumeIcon;
    TextView mVolumeText;
    TextView mBrightnessText;
    View mFastForwardBox;
    TextView mFastForwardStepTime;
    TextView mFastForwardProgressTime;

    private Unbinder mUnbinder;
    private AudioManager mAudioManager;

    /**
     * The kind of the current drag is fixed on its first scroll and reset by onDown() and
     * onEndGesture().
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;
    private int mGesture = GESTURE_NONE;

    /**
     * Both are copied from the timer. mDuration is 0 before any tick, and that blocks the seek
     * gesture.
     */
    private int mCurrentPosition;
    private int mDuration;

    /**
     * Each scroll applies its offset to these start values, not to the previous scroll's result,
     * so the change tracks the finger's total movement.
     */
    private int mStartPosition;
    private int mSeekTarget;
    private int mStartVolume;
    private float mStartBrightness;

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_tv_gesture_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mUnbinder = ButterKnife.bind(this, getView());
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        hideBoxes();
    }

    @Override
    public void onReceiverUnBind() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onReceiverUnBind();
    }

    @Override
    public void onTimerUpdate(int curr, int duration) {
        mCurrentPosition = curr;
        mDuration = duration;
    }

    @Override
    public void onDown(MotionEvent event) {
        mGesture = GESTURE_NONE;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return;
        }
        View view = getView();
        // At least 1, so the divisions below can never be by zero before layout.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        // This is the movement since the touch began, not the per-event distanceX/distanceY.
        float dx = e2.getX() - e1.getX();
        float dy = e1.getY() - e2.getY(); // up is positive

        if (mGesture == GESTURE_NONE) {
            // The first move decides what the whole drag does.
            if (Math.abs(dx) >= Math.abs(dy)) {
                // With no known duration the gesture stays unset, so a later scroll in the same
                // drag decides again, for example as a vertical one.
                if (mDuration <= 0) {
                    return;
                }
                mGesture = GESTURE_SEEK;
                mStartPosition = mCurrentPosition;
                mSeekTarget = mStartPosition;
            } else if (e1.getX() > width / 2f) {
                mGesture = GESTURE_VOLUME;
                mStartVolume = mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } else {
                mGesture = GESTURE_BRIGHTNESS;
                mStartBrightness = currentBrightness();
            }
        }

        switch (mGesture) {
            case GESTURE_SEEK:
                // Movement is passed as a fraction of the view size: on a 1920-px-wide view, dx
                // 480 gives 0.25.
                onSeekScroll(dx / width);
                break;
            case GESTURE_VOLUME:
                onVolumeScroll(dy / height);
                break;
            case GESTURE_BRIGHTNESS:
                onBrightnessScroll(dy / height);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEndGesture() {
        // A drag that ends back at its start position sends no seek.
        if (mGesture == GESTURE_SEEK && mSeekTarget != mStartPosition) {
            LogUtil.d(TAG, "seek by gesture to " + mSeekTarget);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mSeekTarget);
            requestSeek(bundle);
        }
        mGesture = GESTURE_NONE;
        hideBoxes();
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    private void onSeekScroll(float fraction) {
        // For example, with duration 600000 ms and fraction 0.25, the step is round(0.25 × 120000)
        // = 30000. The target is start + 30000, clamped to 0..600000, and shows as +30s. For a
        // 60000 ms video, a full-width drag covers 60000.
        int step = Math.round(fraction * Math.min(FULL_WIDTH_SEEK_MS, mDuration));
        mSeekTarget = Math.max(0, Math.min(mDuration, mStartPosition + step));
        int realStep = mSeekTarget - mStartPosition;
        // The shown step is the clamped one, and its seconds truncate toward zero, so -4500 ms
        // shows as -4s.
        mFastForwardStepTime.setText(String.format(Locale.US, "%s%ds", realStep >= 0 ? "+" : "-", Math.abs(realStep) / 1000));
        mFastForwardProgressTime.setText(formatTime(mSeekTarget) + "/" + formatTime(mDuration));
        showBox(mFastForwardBox);
    }

    private void onVolumeScroll(float fraction) {
        if (mAudioManager == null) {
            return;
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, max 15, start 5 and fraction 0.2 give round(3) = 3 and volume 8, shown as 8
        // × 100 / 15 = 53%. Flag 0 sets the volume without the system volume UI.
        int volume = Math.max(0, Math.min(max, mStartVolume + Math.round(fraction * max)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = max > 0 ? volume * 100 / max : 0;
        mVolumeIcon.setImageResource(volume == 0 ? R.drawable.ic_tv_cover_volume_off : R.drawable.ic_tv_cover_volume);
        mVolumeText.setText(percent + "%");
        showBox(mVolumeBox);
    }

    private void onBrightnessScroll(float fraction) {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        // Brightness runs from 0.01 to 1, and the full height spans the whole range. For example,
        // start 0.5 and an upward drag of 0.3 of the height give 0.8, shown as 80%. Only this
        // window's attributes change.
        float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness + fraction));
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.screenBrightness = brightness;
        ((Activity) context).getWindow().setAttributes(lp);
        mBrightnessText.setText(Math.round(brightness * 100) + "%");
        showBox(mBrightnessBox);
    }

    /**
     * The window's own brightness, or the middle when it follows the system setting.
     */
    private float currentBrightness() {
        Context context = getContext();
        if (context instanceof Activity) {
            // A negative screenBrightness means the window has no override of its own.
            float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            if (brightness >= 0) {
                return brightness;
            }
        }
        return 0.5f;
    }

    private void showBox(View box) {
        // At most one box is visible at a time, and null hides all three.
        mVolumeBox.setVisibility(box == mVolumeBox ? View.VISIBLE : View.GONE);
        mBrightnessBox.setVisibility(box == mBrightnessBox ? View.VISIBLE : View.GONE);
        mFastForwardBox.setVisibility(box == mFastForwardBox ? View.VISIBLE : View.GONE);
    }

    private void hideBoxes() {
        showBox(null);
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from an hour on.
     */
    private static String formatTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
