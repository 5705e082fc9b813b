// Stand-in for PLDroidPlayer's PLMediaPlayer (not served): only the members this app calls.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import stub.media.WavDuration;

/**
 * A player with no picture or sound. Playing means a position that advances with the main
 * looper's clock ({@link SystemClock#uptimeMillis()}) times the play speed, so a test that
 * advances that clock moves playback on.
 *
 * <p>prepareAsync reads the duration: for an http(s) source whose body is a WAV file, the size of
 * its "data" chunk divided by the byte rate of its "fmt " chunk (read on a background thread), an HLS
 * playlist the sum of its segments, a local WAV file the same as one served; otherwise {@link #DEFAULT_DURATION_MS}. An empty source or a local file that does not exist
 * cannot be opened and is reported as {@link PLOnErrorListener#ERROR_CODE_OPEN_FAILED}. Every listener is called on the
 * main thread: prepared, rendering start after the first start, seek complete, and completion at
 * the end (a looping player starts over from 0 instead).
 */
public class PLMediaPlayer {

    private static final int DEFAULT_DURATION_MS = 60_000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_RELEASED = 6;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            onReachEnd();
        }
    };

    private PLOnPreparedListener mOnPreparedListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnSeekCompleteListener mOnSeekCompleteListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnInfoListener mOnInfoListener;

    private String mPath;
    private Map<String, String> mHeaders;
    private boolean mLooping;
    private float mSpeed = 1f;

    private int mState = STATE_IDLE;
    private long mDuration;
    /** Position (ms) when playback last started, or the position while not playing. */
    private long mBasePosition;
    private long mStartedAt;
    private long mPendingSeek = -1;
    private boolean mRenderingStarted;
    /** Bumped on release, so a late prepare result is dropped. */
    private int mGeneration;

    /**
     * The context and options are ignored in this stub, unlike PLDroidPlayer, which applies the
     * AVOptions settings to the player it creates.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mPath = path;
        mHeaders = headers;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlaySpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (mState == STATE_STARTED) {
            mBasePosition = getCurrentPosition();
            mStartedAt = SystemClock.uptimeMillis();
            mSpeed = speed;
            scheduleEnd();
        } else {
            mSpeed = speed;
        }
    }

    /**
     * Nothing is drawn, so the surface is not used.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * Nothing is heard, so the volume is not used.
     */
    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void prepareAsync() {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        final int generation = mGeneration;
        final long requestedAt = SystemClock.uptimeMillis();
        final String path = mPath;
        final Map<String, String> headers = mHeaders;
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    final long duration = WavDuration.read(path, headers);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPrepared(generation, requestedAt, duration);
                        }
                    });
                }
            }, "PLMediaPlayer-prepare");
            reader.setDaemon(true);
            reader.start();
            return;
        }
        final boolean missing = path == null || path.isEmpty()
                || path.startsWith("/") && !new File(path).exists()
                || path.startsWith("file://") && !new File(path.substring("file://".length())).exists();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (missing) {
                    onOpenFailed(generation);
                } else {
                    onPrepared(generation, requestedAt, path.startsWith("/") ? WavDuration.read(new File(path).toURI().toString(), null) : -1);
                }
            }
        });
    }

    public void start() {
        switch (mState) {
            case STATE_COMPLETED:
                mBasePosition = 0;
                play();
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                play();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mState == STATE_STARTED) {
            mBasePosition = getCurrentPosition();
            mHandler.removeCallbacks(mEnd);
            mState = STATE_PAUSED;
        }
    }

    public void seekTo(long msec) {
        if (mState == STATE_PREPARING) {
            mPendingSeek = Math.max(0, msec);
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED
                && mState != STATE_COMPLETED) {
            return;
        }
        mBasePosition = Math.max(0, Math.min(msec, mDuration));
        if (mState == STATE_STARTED) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        } else if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration && mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    public long getCurrentPosition() {
        if (mState == STATE_STARTED) {
            long elapsed = (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed);
            long position = mBasePosition + elapsed;
            if (mLooping && mDuration > 0) {
                return position % mDuration;
            }
            return Math.min(mDuration, position);
        }
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            return mBasePosition;
        }
        return 0;
    }

    public long getDuration() {
        return mDuration;
    }

    public void release() {
        mHandler.removeCallbacks(mEnd);
        mGeneration++;
        mState = STATE_RELEASED;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    private void onPrepared(int generation, long requestedAt, long duration) {
        if (generation != mGeneration || mState != STATE_PREPARING) {
            return;
        }
        // A source whose length cannot be read gets a fixed 60-second duration in this stub.
        // PLDroidPlayer instead reports the duration of the media it actually opened.
        mDuration = duration > 0 ? duration : DEFAULT_DURATION_MS;
        mState = STATE_PREPARED;
        if (mPendingSeek >= 0) {
            mBasePosition = Math.min(mPendingSeek, mDuration);
            mPendingSeek = -1;
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared((int) (SystemClock.uptimeMillis() - requestedAt));
        }
    }

    private void onOpenFailed(int generation) {
        if (generation != mGeneration || mState != STATE_PREPARING) {
            return;
        }
        mState = STATE_IDLE;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
        }
    }

    private void play() {
        mStartedAt = SystemClock.uptimeMillis();
        mState = STATE_STARTED;
        scheduleEnd();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            final int generation = mGeneration;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == mGeneration && mOnInfoListener != null) {
                        // This stub sends only the audio rendering-start event, with extra 0, even
                        // for a video source. PLDroidPlayer also reports video rendering start
                        // when it draws the first frame of a video.
                        mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        long left = mDuration - mBasePosition;
        mHandler.postDelayed(mEnd, Math.max(0, (long) Math.ceil(left / mSpeed)));
    }

    private void onReachEnd() {
        if (mState != STATE_STARTED) {
            return;
        }
        if (mLooping) {
            mBasePosition = 0;
            mStartedAt = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        mBasePosition = mDuration;
        mState = STATE_COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }
}
