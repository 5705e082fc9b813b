// Stand-in for PlayerBase's OnTimerUpdateListener (library not served): receivers implementing it get the play clock.
package com.kk.taurus.playerbase.player;

/** Implemented by a receiver that wants the play position while playing (about once a second). */
public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration);
}
