/*
 * Mutable record of one download: owner, content identity and type, title, a status code,
 * timestamps, byte counts, local and server paths, cover URL and a selected flag. Every field has
 * a setter; createTime and finishTime have no getter, so once set they cannot be read back through
 * this class.
 */
package com.ralsavia.pelvibex.model;

public class DownloadItem {
    private int userId;
    private String userName;
    private int contentId;
    private int contentType;
    private int downloadId;
    private String contentTitle;
    /**
     * A bare int; the class defines and checks no valid codes.
     */
    private int status;
    private long createTime;
    private long finishTime;
    private long totalSize;
    /**
     * Nothing here ties this to totalSize, so a ratio such as 512 of 2048 bytes giving 25 percent,
     * and a totalSize of 0, are left to callers.
     */
    private long soFarBytes;
    private String localPath;
    private String serverPath;
    private String coverUrl;
    /**
     * A plain flag kept beside the download data, with no link to status or progress.
     */
    private boolean selected;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
