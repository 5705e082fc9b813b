// Stand-in for PlayerBase's BaseVideoView (library not served): only the members this app calls.
package com.kk.taurus.playerbase.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that plays a {@link DataSource} with the decoder of the default {@link DecoderPlan} and
 * lays the covers of its {@link ReceiverGroup} over the picture.
 *
 * <p>Player events go to every receiver, then to the {@link OnPlayerEventListener}; timer updates
 * also reach receivers that implement {@link OnTimerUpdateListener}. An event a receiver sends goes
 * to the {@link OnVideoViewEventHandler} (which carries out pause/resume/seek requests), then to
 * the {@link OnReceiverEventListener}, then to the other receivers. Touch gestures on the view go
 * to receivers that implement {@link OnTouchGestureListener}. With the default network event
 * producer on, the network state is kept in the group value {@link PlayerConfig#KEY_NETWORK_STATE}.
 */
public class BaseVideoView extends FrameLayout {

    private final FrameLayout mCoverContainer;
    private final GestureDetector mGestureDetector;

    private IPlayer mPlayer;
    private ReceiverGroup mReceiverGroup;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnReceiverEventListener mOnReceiverEventListener;
    private OnVideoViewEventHandler mEventHandler;
    private BroadcastReceiver mNetworkReceiver;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // Only the cover container is added here, so this view has no surface for the decoder to
        // draw on and shows no picture, unlike PlayerBase, whose BaseVideoView adds a render view
        // (TextureView or SurfaceView) under the covers.
        mCoverContainer = new FrameLayout(context);
        addView(mCoverContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDispatcher());
    }

    // ---------------------------------------------------------------- playback

    public void setDataSource(DataSource dataSource) {
        player().setDataSource(dataSource);
    }

    public void start() {
        player().start();
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    public void seekTo(int msc) {
        if (mPlayer != null) {
            mPlayer.seekTo(msc);
        }
    }

    /** Stops and releases the decoder; a later setDataSource starts with a new one. */
    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    /** One of the IPlayer.STATE_* values. */
    public int getState() {
        return mPlayer == null ? IPlayer.STATE_IDLE : mPlayer.getState();
    }

    private IPlayer player() {
        if (mPlayer == null) {
            mPlayer = createDecoder();
            mPlayer.setOnPlayerEventListener(new OnPlayerEventListener() {
                @Override
                public void onPlayerEvent(int eventCode, Bundle bundle) {
                    dispatchPlayerEvent(eventCode, bundle);
                }
            });
        }
        return mPlayer;
    }

    private static IPlayer createDecoder() {
        DecoderPlan plan = PlayerConfig.getDefaultPlan();
        if (plan == null) {
            throw new IllegalStateException("No default decoder plan: call PlayerConfig.addDecoderPlan and setDefaultPlanId");
        }
        try {
            return (IPlayer) Class.forName(plan.getClassPath()).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create decoder " + plan.getClassPath(), e);
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        mOnReceiverEventListener = listener;
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        ReceiverGroup group = mReceiverGroup;
        if (group != null) {
            for (IReceiver receiver : group.getReceivers()) {
                if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE
                        && receiver instanceof OnTimerUpdateListener && bundle != null) {
                    ((OnTimerUpdateListener) receiver).onTimerUpdate(
                            bundle.getInt(EventKey.INT_ARG1), bundle.getInt(EventKey.INT_ARG2));
                }
                receiver.onPlayerEvent(eventCode, bundle);
            }
        }
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private void dispatchReceiverEvent(IReceiver sender, int eventCode, Bundle bundle) {
        if (mEventHandler != null) {
            mEventHandler.onAssistHandle(this, eventCode, bundle);
        }
        if (mOnReceiverEventListener != null) {
            mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
        }
        ReceiverGroup group = mReceiverGroup;
        if (group != null) {
            for (IReceiver receiver : group.getReceivers()) {
                if (receiver != sender) {
                    receiver.onReceiverEvent(eventCode, bundle);
                }
            }
        }
    }

    // ---------------------------------------------------------------- receivers and covers

    /** Replaces the receiver group: the old group's covers are removed, the new group's added. */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        if (receiverGroup == mReceiverGroup) {
            return;
        }
        if (mReceiverGroup != null) {
            mReceiverGroup.setOnReceiverGroupChangeListener(null);
            for (IReceiver receiver : mReceiverGroup.getReceivers()) {
                detachReceiver(receiver);
            }
        }
        mReceiverGroup = receiverGroup;
        if (receiverGroup != null) {
            for (IReceiver receiver : receiverGroup.getReceivers()) {
                attachReceiver(receiver);
            }
            receiverGroup.setOnReceiverGroupChangeListener(new ReceiverGroup.OnReceiverGroupChangeListener() {
                @Override
                public void onReceiverAdded(String key, IReceiver receiver) {
                    attachReceiver(receiver);
                }

                @Override
                public void onReceiverRemoved(String key, IReceiver receiver) {
                    detachReceiver(receiver);
                }
            });
            publishNetworkState();
        }
    }

    private void attachReceiver(final IReceiver receiver) {
        receiver.bindReceiverEventListener(new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                dispatchReceiverEvent(receiver, eventCode, bundle);
            }
        });
        if (receiver instanceof BaseCover) {
            View cover = ((BaseCover) receiver).getView();
            if (cover.getParent() instanceof ViewGroup) {
                ((ViewGroup) cover.getParent()).removeView(cover);
            }
            mCoverContainer.addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void detachReceiver(IReceiver receiver) {
        receiver.bindReceiverEventListener(null);
        if (receiver instanceof BaseCover) {
            mCoverContainer.removeView(((BaseCover) receiver).getView());
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener listener : gestureReceivers()) {
                listener.onEndGesture();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private List<OnTouchGestureListener> gestureReceivers() {
        List<OnTouchGestureListener> out = new ArrayList<>();
        if (mReceiverGroup != null) {
            for (IReceiver receiver : mReceiverGroup.getReceivers()) {
                if (receiver instanceof OnTouchGestureListener) {
                    out.add((OnTouchGestureListener) receiver);
                }
            }
        }
        return out;
    }

    private final class GestureDispatcher extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            for (OnTouchGestureListener listener : gestureReceivers()) {
                listener.onDown(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (OnTouchGestureListener listener : gestureReceivers()) {
                listener.onSingleTapUp(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            for (OnTouchGestureListener listener : gestureReceivers()) {
                listener.onDoubleTap(e);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            for (OnTouchGestureListener listener : gestureReceivers()) {
                listener.onScroll(e1, e2, distanceX, distanceY);
            }
            return true;
        }
    }

    // ---------------------------------------------------------------- network state

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (PlayerConfig.isUseDefaultNetworkEventProducer() && mNetworkReceiver == null) {
            mNetworkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    publishNetworkState();
                }
            };
            getContext().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            publishNetworkState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mNetworkReceiver != null) {
            getContext().unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    private void publishNetworkState() {
        if (mNetworkReceiver == null || mReceiverGroup == null) {
            return;
        }
        int state = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                state = info.getType();
            }
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown; report offline.
        }
        GroupValue values = mReceiverGroup.getGroupValue();
        if (values.getInt(PlayerConfig.KEY_NETWORK_STATE, Integer.MIN_VALUE) != state) {
            values.putInt(PlayerConfig.KEY_NETWORK_STATE, state);
        }
    }
}
