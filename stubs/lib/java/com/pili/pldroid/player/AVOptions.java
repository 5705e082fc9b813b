// Stand-in for PLDroidPlayer's AVOptions (not served): only the members this app calls.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Named integer and string options handed to {@link PLMediaPlayer} when it is created.
 */
public class AVOptions {

    private final Map<String, Integer> mIntegers = new HashMap<>();
    private final Map<String, String> mStrings = new HashMap<>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }

    public void setString(String key, String value) {
        mStrings.put(key, value);
    }
}
