// Stand-in for PlayerBase's OnVideoViewEventHandler (library not served): only the members this app calls.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Carries out the {@link InterEvent} requests that receivers send: pause, resume and seek.
 * Other event codes are left alone. Subclasses may override to change a request.
 */
public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case InterEvent.CODE_REQUEST_PAUSE:
                videoView.pause();
                break;
            case InterEvent.CODE_REQUEST_RESUME:
                videoView.resume();
                break;
            case InterEvent.CODE_REQUEST_SEEK:
                if (bundle != null) {
                    videoView.seekTo(bundle.getInt(EventKey.INT_DATA));
                }
                break;
            default:
                break;
        }
    }
}
