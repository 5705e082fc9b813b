// Stand-in for PlayerBase's IReceiver (library not served): a member of a ReceiverGroup.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

/**
 * Something attached to a video view through a {@link ReceiverGroup}: it gets the player's events
 * and the other receivers' events, and sends its own. Extend {@link BaseReceiver} or
 * {@link BaseCover} rather than implementing this directly.
 */
public interface IReceiver {

    /** The key it was added to its group under. */
    String getKey();

    /** Called by the group when the receiver is added (group set) or removed (group null). */
    void bindGroup(String key, ReceiverGroup group);

    /** Called by the video view: where the receiver's own events go (null when detached). */
    void bindReceiverEventListener(OnReceiverEventListener listener);

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    /** An event sent by another receiver of the same video view. */
    void onReceiverEvent(int eventCode, Bundle bundle);
}
