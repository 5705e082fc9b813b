/*
 * Holds one ShareInfo.ShareBean per share target: qq, weixin, weibo, wxpen, qqspace and link. Each
 * is set and read by reference with no checks, so a target that was never supplied stays null.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

/**
 * Java serialization of this object also writes each non-null ShareBean, so that type must be
 * Serializable for it to succeed.
 */
public class WebH5ShareInfo implements Serializable {
    private ShareInfo.ShareBean qq;
    private ShareInfo.ShareBean weixin;
    private ShareInfo.ShareBean weibo;
    private ShareInfo.ShareBean wxpen;
    private ShareInfo.ShareBean qqspace;
    private ShareInfo.ShareBean link;

    public ShareInfo.ShareBean getQq() {
        return qq;
    }

    public void setQq(ShareInfo.ShareBean qq) {
        this.qq = qq;
    }

    public ShareInfo.ShareBean getWeixin() {
        return weixin;
    }

    public void setWeixin(ShareInfo.ShareBean weixin) {
        this.weixin = weixin;
    }

    public ShareInfo.ShareBean getWeibo() {
        return weibo;
    }

    public void setWeibo(ShareInfo.ShareBean weibo) {
        this.weibo = weibo;
    }

    public ShareInfo.ShareBean getWxpen() {
        return wxpen;
    }

    public void setWxpen(ShareInfo.ShareBean wxpen) {
        this.wxpen = wxpen;
    }

    public ShareInfo.ShareBean getQqspace() {
        return qqspace;
    }

    public void setQqspace(ShareInfo.ShareBean qqspace) {
        this.qqspace = qqspace;
    }

    public ShareInfo.ShareBean getLink() {
        return link;
    }

    public void setLink(ShareInfo.ShareBean link) {
        this.link = link;
    }
}
