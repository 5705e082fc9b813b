// Stand-in for PLDroidPlayer's PLOnErrorListener (not served): only the members this app calls.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    /** The data source could not be opened. */
    int ERROR_CODE_OPEN_FAILED = -2;

    /**
     * @return true when the error was handled
     */
    boolean onError(int errorCode);
}
