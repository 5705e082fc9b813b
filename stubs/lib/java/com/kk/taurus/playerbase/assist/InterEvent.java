// Stand-in for PlayerBase's InterEvent (library not served): the requests receivers send to the video view.
package com.kk.taurus.playerbase.assist;

/**
 * Receiver event codes that ask the video view to act; {@link OnVideoViewEventHandler} carries them
 * out. CODE_REQUEST_SEEK reads the position (ms) from EventKey.INT_DATA.
 */
public final class InterEvent {

    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_SEEK = -66005;

    private InterEvent() {
    }
}
