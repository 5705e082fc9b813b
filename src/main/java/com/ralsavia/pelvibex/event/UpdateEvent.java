/*
 * Pairs a status code with a progress value, both public and mutable.
 */
package com.ralsavia.pelvibex.event;

/**
 * 安装包下载进度：status 1 下载中（progress 0-100），status 2 下载失败
 */
public class UpdateEvent {

    public int status;

    public int progress;

    public UpdateEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
