/*
 * Pairs a new-version flag with an UpdateInfo object; the constructor sets both, and both stay
 * public fields that any holder can overwrite.
 */
package com.ralsavia.pelvibex.event;

import com.ralsavia.pelvibex.util.UpdateInfo;

/**
 * 应用有新版本事件
 */

public class AppNewVersionEvent {

    public boolean hasNewVersion = false;

    public UpdateInfo updateInfo;

    public AppNewVersionEvent(boolean hasNewVersion, UpdateInfo updateInfo) {
        this.hasNewVersion = hasNewVersion;
        this.updateInfo = updateInfo;
    }
}
