// Stand-in for PlayerBase's GroupValue (library not served): only the members this app calls.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values shared by the receivers of a group. Receivers that registered an
 * {@link OnGroupValueUpdateListener} are told when a value they filter for is put. Main thread only.
 */
public final class GroupValue {

    public interface OnGroupValueUpdateListener {
        /** The keys to be told about; null for every key. */
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    private final Map<String, Object> mValues = new HashMap<>();
    private final List<OnGroupValueUpdateListener> mListeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** Registers the listener and tells it at once about the filtered values already present. */
    public void registerOnGroupValueUpdateListener(OnGroupValueUpdateListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        for (Map.Entry<String, Object> entry : new HashMap<>(mValues).entrySet()) {
            if (accepts(listener, entry.getKey())) {
                listener.onValueUpdate(entry.getKey(), entry.getValue());
            }
        }
    }

    public void unregisterOnGroupValueUpdateListener(OnGroupValueUpdateListener listener) {
        mListeners.remove(listener);
    }

    private void put(String key, Object value) {
        mValues.put(key, value);
        for (OnGroupValueUpdateListener listener : new ArrayList<>(mListeners)) {
            if (accepts(listener, key)) {
                listener.onValueUpdate(key, value);
            }
        }
    }

    private static boolean accepts(OnGroupValueUpdateListener listener, String key) {
        String[] keys = listener.filterKeys();
        if (keys == null) {
            return true;
        }
        for (String k : keys) {
            if (key.equals(k)) {
                return true;
            }
        }
        return false;
    }
}
