// Stand-in for PlayerBase's BaseReceiver (library not served): the base of covers and other receivers.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.playerbase.assist.InterEvent;

/**
 * A receiver with a context, access to its group's shared values, and helpers to send events and
 * requests to the video view. Event callbacks do nothing until overridden.
 */
public abstract class BaseReceiver implements IReceiver {

    private final Context mContext;
    private String mKey;
    private ReceiverGroup mGroup;
    private OnReceiverEventListener mEventListener;

    public BaseReceiver(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public final void bindGroup(String key, ReceiverGroup group) {
        mKey = key;
        mGroup = group;
    }

    @Override
    public final void bindReceiverEventListener(OnReceiverEventListener listener) {
        mEventListener = listener;
    }

    /** The values shared by the group, or null before the receiver is added to a group. */
    protected GroupValue getGroupValue() {
        return mGroup == null ? null : mGroup.getGroupValue();
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Sends an event to the video view, which passes it to its event handler, its
     * OnReceiverEventListener and the other receivers. Dropped while not attached to a video view.
     */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (mEventListener != null) {
            mEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    protected void requestPause(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_PAUSE, bundle);
    }

    protected void requestResume(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_RESUME, bundle);
    }

    /** {@code bundle} carries the target position (ms) under EventKey.INT_DATA. */
    protected void requestSeek(Bundle bundle) {
        notifyReceiverEvent(InterEvent.CODE_REQUEST_SEEK, bundle);
    }
}
