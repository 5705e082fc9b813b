// Stand-in for PLDroidPlayer's PLOnSeekCompleteListener (not served): only the members this app calls.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
