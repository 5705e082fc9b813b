// Stand-in for PLDroidPlayer's AVOptions (not served): only the members this app calls.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Named integer options handed to {@link PLMediaPlayer} when it is created.
 */
public class AVOptions {

    private final Map<String, Integer> mIntegers = new HashMap<>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }
}
