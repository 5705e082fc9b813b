// Stand-in for PlayerBase's IPlayer (library not served): the decoder contract a DecoderPlan class implements.
package com.kk.taurus.playerbase.player;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

/**
 * A decoder driven by the video view. Implementations need a public no-argument constructor, run on
 * the main thread and report through the {@link OnPlayerEventListener}.
 */
public interface IPlayer {

    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_INITIALIZED = 1;
    int STATE_PREPARED = 2;
    int STATE_STARTED = 3;
    int STATE_PAUSED = 4;
    int STATE_STOPPED = 5;
    int STATE_PLAYBACK_COMPLETE = 6;

    void setDataSource(DataSource dataSource);

    /** Prepares first when needed; resumes when paused; restarts after stop or completion. */
    void start();

    void pause();

    void resume();

    void seekTo(int msc);

    void stop();

    /** Stops and forgets the data source and the listener. */
    void destroy();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getState();

    void setOnPlayerEventListener(OnPlayerEventListener listener);
}
