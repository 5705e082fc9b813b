/*
 * Switches the activity between portrait and landscape, either by following the orientation sensor
 * or on a full-screen button click, and remembers the requested orientation in mScreenType. The
 * sensor listener is enabled in the constructor and stays on until releaseListener. A sensor
 * reading is ignored while setEnable(false) is in force, while the player reports a locked screen,
 * or while system auto-rotate is off. Clicks and backToProtVideo set mClickChanged, which stops
 * onSensorChanged from rotating until a reading matches the clicked orientation.
 */
package com.pelvibex.customijkplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.pelvibex.customijkplayer.video.VideoPlayer;

/**
 * 播放界面的横竖屏：随重力旋转，或由全屏按钮切换。
 * <p>
 * After a click has turned the screen, the sensor is followed again only once the device has been
 * held the way the click chose, so the click is not undone at once.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final VideoPlayer mVideoPlayer;
    private final OrientationEventListener mOrientationEventListener;

    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean mEnable = true;
    /**
     * True after resolveByClick or backToProtVideo has set the orientation; only onSensorChanged
     * clears it.
     */
    private boolean mClickChanged;

    public OrientationUtils(Activity activity, VideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                onSensorChanged(rotation);
            }
        };
        mOrientationEventListener.enable();
    }

    private void onSensorChanged(int rotation) {
        // ORIENTATION_UNKNOWN, reported when the device lies flat, returns before the settings are
        // read.
        if (!mEnable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN || mVideoPlayer.getLockCurScreen()) {
            return;
        }
        // Read on each sensor event, so a change to the system auto-rotate switch takes effect at
        // once; a missing setting defaults to 0 and counts as off.
        boolean autoRotate = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (!autoRotate) {
            return;
        }
        int target;
        // The angle bands leave gaps: 0–30 and 330–359 give portrait, 240–300 landscape, 60–120
        // reverse landscape; a reading such as 45 or 180 returns and keeps the current
        // orientation, so the screen does not flip at band edges and upside-down portrait is never
        // chosen.
        if (rotation <= 30 || rotation >= 330) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (rotation >= 240 && rotation <= 300) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation >= 60 && rotation <= 120) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        if (mClickChanged) {
            // Compares landscape against portrait only, so after a click to LANDSCAPE a reading of
            // 90 (reverse landscape) still clears the flag; that reading does not rotate, and the
            // next one at 90 then switches to REVERSE_LANDSCAPE.
            if (isLandscape(target) == isLandscape(mScreenType)) {
                mClickChanged = false;
            }
            return;
        }
        if (target != mScreenType) {
            setScreenType(target);
        }
    }

    /**
     * Anything but portrait counts as landscape, REVERSE_LANDSCAPE included.
     */
    private static boolean isLandscape(int screenType) {
        return screenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private void setScreenType(int screenType) {
        mScreenType = screenType;
        mActivity.setRequestedOrientation(screenType);
    }

    /**
     * 点击全屏按钮：竖屏转横屏，横屏转竖屏
     */
    public void resolveByClick() {
        mClickChanged = true;
        // From either landscape variant the click goes to portrait; from portrait it always goes
        // to plain LANDSCAPE.
        setScreenType(isLandscape(mScreenType)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 回到竖屏
     */
    public void backToProtVideo() {
        // Already in portrait it returns without setting mClickChanged, so the sensor keeps
        // control.
        if (isLandscape(mScreenType)) {
            mClickChanged = true;
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenType() {
        return mScreenType;
    }

    /**
     * 是否跟随重力旋转
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void releaseListener() {
        // Nothing here enables the listener again, so a new instance is needed to follow the
        // sensor afterwards.
        mOrientationEventListener.disable();
    }
}
