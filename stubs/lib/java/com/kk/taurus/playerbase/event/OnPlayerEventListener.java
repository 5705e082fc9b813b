// Stand-in for PlayerBase's OnPlayerEventListener (library not served): only the members this app calls.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Receives the player's events. Bundle contents (keys from {@link EventKey}):
 * DATA_SOURCE_SET: SERIALIZABLE_DATA = the DataSource; PREPARED: INT_DATA = duration (ms);
 * SEEK_TO / SEEK_COMPLETE: INT_DATA = position (ms); TIMER_UPDATE: INT_ARG1 = position,
 * INT_ARG2 = duration (ms). The others carry nothing.
 */
public interface OnPlayerEventListener {

    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_PREPARED = -99002;
    int PLAYER_EVENT_ON_START = -99003;
    int PLAYER_EVENT_ON_PAUSE = -99004;
    int PLAYER_EVENT_ON_RESUME = -99005;
    int PLAYER_EVENT_ON_STOP = -99006;
    int PLAYER_EVENT_ON_SEEK_TO = -99007;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99008;
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99009;
    /** Playback reached the end of the media. */
    int PLAYER_EVENT_ON_COMPLETION = -99010;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
