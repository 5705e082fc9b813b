// Stand-in for PlayerBase's ReceiverGroup (library not served): only the members this app calls.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The receivers (covers) of a video view, by key, in the order they were added, plus the values
 * they share. Covers added later are drawn above earlier ones.
 */
public class ReceiverGroup {

    /** Told when receivers come and go; the video view uses it to add and remove covers. */
    public interface OnReceiverGroupChangeListener {
        void onReceiverAdded(String key, IReceiver receiver);

        void onReceiverRemoved(String key, IReceiver receiver);
    }

    private final Map<String, IReceiver> mReceivers = new LinkedHashMap<>();
    private final GroupValue mGroupValue;
    private OnReceiverGroupChangeListener mChangeListener;

    public ReceiverGroup() {
        this(null);
    }

    /** @param groupValue values to share; null for a new, empty set */
    public ReceiverGroup(GroupValue groupValue) {
        mGroupValue = groupValue != null ? groupValue : new GroupValue();
    }

    public GroupValue getGroupValue() {
        return mGroupValue;
    }

    /** Adds the receiver under the key, replacing one already there, and binds it to this group. */
    public void addReceiver(String key, IReceiver receiver) {
        if (mReceivers.containsKey(key)) {
            removeReceiver(key);
        }
        mReceivers.put(key, receiver);
        receiver.bindGroup(key, this);
        receiver.onReceiverBind();
        if (mChangeListener != null) {
            mChangeListener.onReceiverAdded(key, receiver);
        }
    }

    public void removeReceiver(String key) {
        IReceiver receiver = mReceivers.remove(key);
        if (receiver == null) {
            return;
        }
        if (mChangeListener != null) {
            mChangeListener.onReceiverRemoved(key, receiver);
        }
        receiver.onReceiverUnBind();
        receiver.bindGroup(null, null);
    }

    /** The receiver added under this key, or null. */
    public IReceiver getReceiver(String key) {
        return mReceivers.get(key);
    }

    /** A snapshot of the receivers, in the order they were added. */
    public List<IReceiver> getReceivers() {
        return new ArrayList<>(mReceivers.values());
    }

    public void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        mChangeListener = listener;
    }
}
