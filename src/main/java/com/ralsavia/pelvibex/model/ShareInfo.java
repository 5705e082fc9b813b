/*
 * Groups share content for several targets under one object. Each target field (app, qq, weixin,
 * weibo, link, qqspace, wxpen, user) holds its own ShareBean subclass carrying a type, title, text
 * and media URLs, and a top-level url sits beside them. With name-based JSON mapping such as
 * Gson's, each target is read from the key of the same name. The whole tree is Serializable
 * because both ShareInfo and ShareBean implement it, and the SHARE_ constants name the int values
 * 0 to 4 for the type field.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfo implements Serializable {

    /**
     * 分享类型 0网址 1图片 2音频
     */
    public static final int SHARE_WEB = 0;
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_MUSIC = 2;
    /**
     * These two extend the sequence to 3 and 4. ShareBean.type is a plain int, so nothing here
     * limits it to the five values.
     */
    public static final int SHARE_VIDEO = 3;
    public static final int SHARE_GAME = 4;


    /**
     * Each target field stays null unless its key is present or its setter is called, so a reader
     * has to check the result of, for example, getQq() before using it.
     */
    private AppBean app;
    private QqBean qq;

    public QqBean getQq() {
        return qq;
    }

    public void setQq(QqBean qq) {
        this.qq = qq;
    }

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public WeixinBean getWeixin() {
        return weixin;
    }

    public void setWeixin(WeixinBean weixin) {
        this.weixin = weixin;
    }

    public WeiboBean getWeibo() {
        return weibo;
    }

    public void setWeibo(WeiboBean weibo) {
        this.weibo = weibo;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public QqspaceBean getQqspace() {
        return qqspace;
    }

    public void setQqspace(QqspaceBean qqspace) {
        this.qqspace = qqspace;
    }

    public WxpenBean getWxpen() {
        return wxpen;
    }

    public void setWxpen(WxpenBean wxpen) {
        this.wxpen = wxpen;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Declared after their accessors; field order has no effect in Java, and each field is bound
     * by its own name.
     */
    private WeixinBean weixin;
    private WeiboBean weibo;
    private LinkBean link;
    private QqspaceBean qqspace;
    private WxpenBean wxpen;
    private UserBean user;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The outer url is separate from every ShareBean's url; setting one changes none of the
     * others.
     */
    private String url;


    /**
     * Like the seven classes below, it adds no members and inherits all its state from ShareBean.
     * Being static nested, each holds no reference to an enclosing ShareInfo and can be built or
     * deserialized on its own. The separate types give each target field its own declared type.
     */
    public static class AppBean extends ShareBean {

    }

    public static class WeixinBean extends ShareBean {

    }

    public static class WeiboBean extends ShareBean {
    }

    public static class LinkBean extends ShareBean {
    }

    public static class QqspaceBean extends ShareBean {
    }

    public static class WxpenBean extends ShareBean {
    }

    public static class UserBean extends ShareBean {
    }

    public static class QqBean extends ShareBean {
    }

    /**
     * Serializable here, so every subclass is too, and a ShareInfo holding them serializes as one
     * tree. Its fields are stored as given, with nothing derived.
     */
    public static class ShareBean implements Serializable{
        private int type;
        private String title;
        private String content;
        private String imgUrl;
        private String url;
        private String musicUrl;
        private String videoUrl;
        private String bigImgUrl;
        private String musicDataUrl;
        /**
         * imgUrlToCode and bigImgUrlToCode are stored alongside imgUrl and bigImgUrl and are not
         * derived from them.
         */
        private String imgUrlToCode;
        private String bigImgUrlToCode;

        public String getBigImgUrlToCode() {
            return bigImgUrlToCode;
        }

        public void setBigImgUrlToCode(String bigImgUrlToCode) {
            this.bigImgUrlToCode = bigImgUrlToCode;
        }

        public String getImgUrlToCode() {
            return imgUrlToCode;
        }

        public void setImgUrlToCode(String imgUrlToCode) {
            this.imgUrlToCode = imgUrlToCode;
        }

        public String getMusicDataUrl() {
            return musicDataUrl;
        }

        public void setMusicDataUrl(String musicDataUrl) {
            this.musicDataUrl = musicDataUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBigImgUrl() {
            return bigImgUrl;
        }

        public void setBigImgUrl(String bigImgUrl) {
            this.bigImgUrl = bigImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
