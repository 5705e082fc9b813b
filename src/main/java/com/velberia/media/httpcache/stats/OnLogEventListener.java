/*
 * Callback that receives one log line as a string.
 */
package com.velberia.media.httpcache.stats;

public interface OnLogEventListener {

    void onLogEvent(String log);
}
