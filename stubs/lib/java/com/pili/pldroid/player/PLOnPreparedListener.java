// Stand-in for PLDroidPlayer's PLOnPreparedListener (not served): only the members this app calls.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    /**
     * @param preparedTime milliseconds from prepareAsync to prepared
     */
    void onPrepared(int preparedTime);
}
