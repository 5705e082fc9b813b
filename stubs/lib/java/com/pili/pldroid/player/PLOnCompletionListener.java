// Stand-in for PLDroidPlayer's PLOnCompletionListener (not served): only the members this app calls.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
