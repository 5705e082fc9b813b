/*
 * Drives the TV player's on-screen controller from three inputs. Player events and timer ticks set
 * the play icon, title, seek bar and time texts. Group values set flags for the top bar, a
 * following video and network media. User input on the seek bar and icons sends seek, pause and
 * resume requests back to the player. Visibility and auto-hide share one main-thread Handler and
 * one Runnable. The hide is posted only by scheduleHide(), which first removes any pending one, so
 * at most one hide is ever queued.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The TV player's controller: a top bar (back icon, title) and a bottom bar (play state, current
 * time, seek bar, total time) over the video. Shown by showController()/toggleController(), it
 * hides itself after {@link #HIDE_DELAY_MS} while playing and stays while paused.
 *
 * <p>Group values read: "controller_top_enable" shows the top bar with the bottom one;
 * "is_has_next" keeps the controller hidden at the end of a video, since the next one follows
 * (without it the controller stays up on the play icon); "network_resource" marks network media,
 * for which a lost connection brings the controller up and keeps it until the network is back.
 */
public class ControllerCover extends BaseCover implements OnTimerUpdateListener {

    private static final String TAG = "ControllerCover";

    /**
     * Whoever puts these keys must use Boolean values: anything other than Boolean.TRUE, null
     * included, reads as false.
     */
    static final String KEY_CONTROLLER_TOP_ENABLE = "controller_top_enable";
    static final String KEY_IS_HAS_NEXT = "is_has_next";
    static final String KEY_NETWORK_RESOURCE = "network_resource";

    /**
     * The delay is restarted by each showController() and by the end of a seek drag, so it counts
     * from the last of those.
     */
    private static final int HIDE_DELAY_MS = 5000;

    /**
     * onReceiverBind() already uses mSeekBar and calls setPlayState() and setProgress() right
     * after ButterKnife.bind(), so these views must be filled by that bind before anything else
     * runs.
     */
    View mTopContainer;
    View mBottomContainer;
    ImageView mBackIcon;
    TextView mTopTitle;
    ImageView mStateIcon;
    TextView mCurrTime;
    TextView mTotalTime;
    SeekBar mSeekBar;

    private Unbinder mUnbinder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * mControllerShowing mirrors the bars' visibility. The rest feed scheduleHide(): mPaused comes
     * from the last play or pause event, mSeekDragging is set while the thumb is held, and
     * mNetworkLost comes from a negative network state.
     */
    private boolean mControllerShowing;
    private boolean mTopEnable;
    private boolean mHasNext;
    private boolean mNetworkResource;
    private boolean mNetworkLost;
    private boolean mPaused;
    private boolean mSeekDragging;

    /**
     * scheduleHide(), hideController() and the unbind remove the task by this reference, so it
     * must stay one shared instance.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_tv_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mUnbinder = ButterKnife.bind(this, getView());
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // Start state before any player event is the play icon, 00:00 on both times and an empty
        // bar. mControllerShowing is still false, so the scheduleHide() inside setPlayState()
        // posts nothing.
        setPlayState(false);
        setProgress(0, 0);
        // Registering replays the values already put, so the flags are right from the start.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        // A pending hide is dropped first so the Runnable cannot reach the views after they are
        // unbound below.
        mHandler.removeCallbacks(mHideRunnable);
        GroupValue groupValue = getGroupValue();
        if (groupValue != null) {
            groupValue.unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }
        mSeekBar.setOnSeekBarChangeListener(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onReceiverUnBind();
    }

    private final GroupValue.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new GroupValue.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            // Only these keys reach onValueUpdate(). PlayerConfig.KEY_NETWORK_STATE is the player
            // library's own key, not one defined by this cover.
            return new String[]{KEY_CONTROLLER_TOP_ENABLE, KEY_IS_HAS_NEXT, KEY_NETWORK_RESOURCE,
                    PlayerConfig.KEY_NETWORK_STATE};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (KEY_CONTROLLER_TOP_ENABLE.equals(key)) {
                mTopEnable = Boolean.TRUE.equals(value);
                // A change while showing takes effect at once.
                if (mControllerShowing) {
                    mTopContainer.setVisibility(mTopEnable ? View.VISIBLE : View.GONE);
                }
            } else if (KEY_IS_HAS_NEXT.equals(key)) {
                mHasNext = Boolean.TRUE.equals(value);
            } else if (KEY_NETWORK_RESOURCE.equals(key)) {
                mNetworkResource = Boolean.TRUE.equals(value);
            } else if (PlayerConfig.KEY_NETWORK_STATE.equals(key)) {
                // Any negative Integer counts as lost; null or a non-Integer counts as connected.
                // mNetworkResource is read as it stands now, so a lost state that arrives before
                // network_resource is put does not bring the controller up. With both true,
                // scheduleHide() posts no hide.
                mNetworkLost = value instanceof Integer && (Integer) value < 0;
                if (mNetworkResource && mNetworkLost) {
                    LogUtil.d(TAG, "network lost, keeping the controller up");
                    showController();
                } else if (mControllerShowing) {
                    // Back online: the usual auto-hide applies again.
                    showController();
                }
            }
        }
    };

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // A missing bundle or DataSource, or a null title, leaves an empty title rather
                // than the previous video's.
                DataSource dataSource = bundle == null ? null : (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                mTopTitle.setText(dataSource == null || dataSource.getTitle() == null ? "" : dataSource.getTitle());
                // Both times read 00:00 until PREPARED supplies a duration.
                setProgress(0, 0);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED:
                if (bundle != null) {
                    // On this event the INT_DATA value is used as the duration, and the position
                    // starts at zero.
                    setProgress(0, bundle.getInt(EventKey.INT_DATA));
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                setPlayState(true);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
                setPlayState(false);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO:
                // During a drag the thumb follows the finger only. Passing the current max back
                // keeps the total-time text unchanged.
                if (bundle != null && !mSeekDragging) {
                    setProgress(bundle.getInt(EventKey.INT_DATA), mSeekBar.getMax());
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP:
                setPlayState(false);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_COMPLETION:
                setPlayState(false);
                if (mHasNext) {
                    // The next video follows straight away; its title and times come with it.
                    hideController();
                } else {
                    LogUtil.d(TAG, "completed with no next video");
                    // Progress equal to the max fills the bar and makes both times read the total,
                    // e.g. 10:00 / 10:00. Because mPaused was just set, showController() posts no
                    // hide, so the bars stay on the play icon.
                    setProgress(mSeekBar.getMax(), mSeekBar.getMax());
                    showController();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimerUpdate(int curr, int duration) {
        // Ticks are skipped during a drag so the thumb does not jump back under the finger.
        if (!mSeekDragging) {
            setProgress(curr, duration);
        }
    }

    /**
     * Shows the bars (the top one only when "controller_top_enable") and restarts the hide delay.
     */
    public void showController() {
        mControllerShowing = true;
        mTopContainer.setVisibility(mTopEnable ? View.VISIBLE : View.GONE);
        mBottomContainer.setVisibility(View.VISIBLE);
        // mControllerShowing must be true before this call, since scheduleHide() posts nothing
        // while it is false.
        scheduleHide();
    }

    /**
     * Hides the controller when it shows, shows it otherwise.
     */
    public void toggleController() {
        if (mControllerShowing) {
            hideController();
        } else {
            showController();
        }
    }

    private void hideController() {
        // Removing the task also covers hides from the completion and toggle paths, so no stale
        // hide stays queued while the bars are down.
        mHandler.removeCallbacks(mHideRunnable);
        mControllerShowing = false;
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
    }

    /**
     * Hides after the delay only while playing; paused, dragging or (network media) offline it stays.
     */
    private void scheduleHide() {
        mHandler.removeCallbacks(mHideRunnable);
        // For example, while showing and playing online, one hide is posted for 5000 ms. A pause 2
        // s later removes it, and the next resume posts a fresh full 5000 ms.
        if (mControllerShowing && !mPaused && !mSeekDragging && !(mNetworkResource && mNetworkLost)) {
            mHandler.postDelayed(mHideRunnable, HIDE_DELAY_MS);
        }
    }

    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cover_player_controller_image_view_back_icon:
                // Back goes to the hosting Activity's back handling; with any other context the
                // icon does nothing.
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
                break;
            case R.id.cover_player_controller_image_view_play_state:
                // The choice follows mPaused from the last play or pause event. The icon itself
                // changes only when the player reports START, RESUME, PAUSE, STOP or COMPLETION.
                if (mPaused) {
                    requestResume(null);
                } else {
                    requestPause(null);
                }
                // Showing again restarts the delay, so the bars stay up for a full delay after a
                // press while playing.
                showController();
                break;
            default:
                break;
        }
    }

    private void setPlayState(boolean playing) {
        mPaused = !playing;
        // The icon shows what a press does: pause while playing, play while paused.
        mStateIcon.setImageResource(playing ? R.drawable.ic_tv_cover_pause : R.drawable.ic_tv_cover_play);
        // This rescheduling is what keeps the bars up on a pause and starts the hide again on a
        // resume.
        scheduleHide();
    }

    private void setProgress(int curr, int duration) {
        // A negative duration becomes 0, and the thumb is clamped to 0..duration. For example,
        // curr 7000 with duration 5000 puts the thumb at 5000.
        if (duration < 0) {
            duration = 0;
        }
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(Math.max(0, Math.min(curr, duration)));
        mCurrTime.setText(formatTime(curr));
        mTotalTime.setText(formatTime(duration));
    }

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the text follows a user drag; no seek is sent until the touch ends.
            if (fromUser) {
                mCurrTime.setText(formatTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mSeekDragging = true;
            // This keeps the bars up for the whole drag, and mSeekDragging also stops
            // scheduleHide() from posting while it lasts.
            mHandler.removeCallbacks(mHideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mSeekDragging = false;
            // The target is the thumb position, in the same units as the max set by setProgress().
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, seekBar.getProgress());
            requestSeek(bundle);
            // Running after the flag is cleared, this restarts the full delay from the end of the
            // drag.
            scheduleHide();
        }
    };

    /**
     * Milliseconds as mm:ss, or h:mm:ss from an hour on.
     */
    private static String formatTime(int timeMs) {
        // Negative input counts as 0 and seconds are truncated. For example, 3725999 ms gives 3725
        // s, so hours 1, minutes 2, seconds 5 and 1:02:05; 65000 ms gives 01:05.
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
