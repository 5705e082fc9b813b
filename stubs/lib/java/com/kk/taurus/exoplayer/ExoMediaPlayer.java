// Stand-in for PlayerBase's ExoPlayer decoder ExoMediaPlayer (library not served): a decoder that "plays" the data
// source on a clock instead of decoding it.
package com.kk.taurus.exoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;

import stub.media.WavDuration;

/**
 * A decoder with no picture or sound. Playing means a position that advances with the main
 * looper's clock ({@link SystemClock#uptimeMillis()}), so a test that advances that clock moves
 * playback on.
 *
 * <p>The first start prepares the source: for an http(s) address whose body is a WAV file the
 * duration is read from its RIFF header (data size / byte rate); otherwise it is
 * {@link #DEFAULT_DURATION_MS}. The header is read on a background thread; the result is posted to
 * the main thread, which reports PREPARED and then starts playing. A seek made before that is
 * applied when prepared. While playing, TIMER_UPDATE is reported about every second, and COMPLETION
 * when the position reaches the duration. All calls and events are on the main thread.
 */
public class ExoMediaPlayer implements IPlayer {

    public static final int DEFAULT_DURATION_MS = 60_000;
    private static final long TIMER_INTERVAL_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    private OnPlayerEventListener mListener;
    private DataSource mDataSource;
    private int mState = STATE_IDLE;
    private int mDuration;
    /** Position (ms) when playback last started or the position while not playing. */
    private int mBasePosition;
    private long mStartedAt;
    private int mPendingSeek = -1;
    private boolean mPreparing;
    private boolean mStartWhenPrepared;
    /** Bumped when the source changes, so a late prepare result of an old source is dropped. */
    private int mGeneration;

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        clear();
        mDataSource = dataSource;
        mState = STATE_INITIALIZED;
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
        emit(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
    }

    @Override
    public void start() {
        switch (mState) {
            case STATE_INITIALIZED:
                mStartWhenPrepared = true;
                if (!mPreparing) {
                    prepare();
                }
                break;
            case STATE_PREPARED:
                play(OnPlayerEventListener.PLAYER_EVENT_ON_START);
                break;
            case STATE_PAUSED:
                resume();
                break;
            case STATE_STOPPED:
            case STATE_PLAYBACK_COMPLETE:
                mBasePosition = 0;
                play(OnPlayerEventListener.PLAYER_EVENT_ON_START);
                break;
            default:
                break;
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mBasePosition = getCurrentPosition();
            mHandler.removeCallbacks(mTick);
            mState = STATE_PAUSED;
            emit(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        } else if (mState == STATE_INITIALIZED) {
            mStartWhenPrepared = false;
        }
    }

    @Override
    public void resume() {
        if (mState == STATE_PAUSED) {
            play(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME);
        }
    }

    @Override
    public void seekTo(int msc) {
        if (mState == STATE_INITIALIZED) {
            mPendingSeek = Math.max(0, msc);
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED
                && mState != STATE_PLAYBACK_COMPLETE) {
            return;
        }
        int position = Math.max(0, Math.min(msc, mDuration));
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_DATA, position);
        emit(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
        mBasePosition = position;
        if (mState == STATE_STARTED) {
            mStartedAt = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        } else if (mState == STATE_PLAYBACK_COMPLETE) {
            // Ready to play on from the new position.
            mState = STATE_PREPARED;
        }
        Bundle done = BundlePool.obtain();
        done.putInt(EventKey.INT_DATA, position);
        emit(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, done);
    }

    @Override
    public void stop() {
        if (mState == STATE_IDLE || mState == STATE_STOPPED) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mGeneration++;
        mPreparing = false;
        mStartWhenPrepared = false;
        mBasePosition = 0;
        mState = STATE_STOPPED;
        emit(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
    }

    @Override
    public void destroy() {
        clear();
        mDataSource = null;
        mState = STATE_IDLE;
        mListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public int getCurrentPosition() {
        if (mState == STATE_STARTED) {
            long elapsed = SystemClock.uptimeMillis() - mStartedAt;
            return (int) Math.min((long) mDuration, mBasePosition + elapsed);
        }
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETE) {
            return mBasePosition;
        }
        return 0;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int getState() {
        return mState;
    }

    // ---------------------------------------------------------------- internals

    private void clear() {
        mHandler.removeCallbacks(mTick);
        mGeneration++;
        mDuration = 0;
        mBasePosition = 0;
        mPendingSeek = -1;
        mPreparing = false;
        mStartWhenPrepared = false;
    }

    private void prepare() {
        mPreparing = true;
        final int generation = mGeneration;
        final String url = mDataSource == null ? null : mDataSource.getData();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    final int duration = (int) Math.min(WavDuration.read(url, null), Integer.MAX_VALUE);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPrepared(generation, duration);
                        }
                    });
                }
            }, "ExoMediaPlayer-prepare");
            reader.setDaemon(true);
            reader.start();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPrepared(generation, -1);
                }
            });
        }
    }

    private void onPrepared(int generation, int duration) {
        if (generation != mGeneration || mState != STATE_INITIALIZED) {
            return;
        }
        mPreparing = false;
        mDuration = duration > 0 ? duration : DEFAULT_DURATION_MS;
        mState = STATE_PREPARED;
        if (mPendingSeek >= 0) {
            mBasePosition = Math.min(mPendingSeek, mDuration);
            mPendingSeek = -1;
        }
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_DATA, mDuration);
        emit(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, bundle);
        if (mStartWhenPrepared && mState == STATE_PREPARED) {
            mStartWhenPrepared = false;
            play(OnPlayerEventListener.PLAYER_EVENT_ON_START);
        }
    }

    private void play(int eventCode) {
        mStartedAt = SystemClock.uptimeMillis();
        mState = STATE_STARTED;
        emit(eventCode, null);
        if (mState == STATE_STARTED) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    private void onTick() {
        if (mState != STATE_STARTED) {
            return;
        }
        int position = getCurrentPosition();
        if (position >= mDuration) {
            mBasePosition = mDuration;
            mState = STATE_PLAYBACK_COMPLETE;
            emitTimer(mDuration);
            emit(OnPlayerEventListener.PLAYER_EVENT_ON_COMPLETION, null);
            return;
        }
        emitTimer(position);
        if (mState == STATE_STARTED) {
            mHandler.postDelayed(mTick, Math.min(TIMER_INTERVAL_MS, mDuration - position));
        }
    }

    private void emitTimer(int position) {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_ARG1, position);
        bundle.putInt(EventKey.INT_ARG2, mDuration);
        emit(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
    }

    private void emit(int eventCode, Bundle bundle) {
        if (mListener != null) {
            mListener.onPlayerEvent(eventCode, bundle);
        }
    }
}
