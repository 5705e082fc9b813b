/*
 * Wraps the FileDownloader BaseDownloadTask reference given to the constructor and exposes it as a
 * public field.
 */
package com.ralsavia.pelvibex.event;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloadEvent {

    public BaseDownloadTask task;

    public DownloadEvent(BaseDownloadTask task) {
        this.task = task;
    }
}
