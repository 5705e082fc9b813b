// Stand-in for PlayerBase's OnReceiverEventListener (library not served): only the members this app calls.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

/** Receives the events a receiver (cover) sends, e.g. a back-button tap or an InterEvent request. */
public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
