/*
 * Video detail model filled by Gson and observed by data binding. It carries descriptive text,
 * price and free flags, counters, playable files, and optional user and promotion objects. Only
 * the favorite property notifies bound views when it changes; every other setter just stores its
 * value, so bound layouts see those changes only on rebinding. Fields without an annotation are
 * read from JSON keys of the same name.
 */
package com.ralsavia.pelvibex.model.videoDetail;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.ralsavia.pelvibex.model.PromotionBean;
import com.ralsavia.pelvibex.model.UserModel;

import java.io.Serializable;
import java.util.List;

public class Video extends BaseObservable implements Serializable{
    private int id;//视频id
    private String title;//视频标题
    private String introduce;//视频介绍
    private String htmlIntroduce;//图文介绍
    /**
     * Read from the JSON key "coverUrl", not "imgUrl".
     */
    @SerializedName("coverUrl")
    private String imgUrl;//视频的封面
    private int type;//视频的类型
    private int price;//购买需要的价格
    private boolean free;//是否免费
    private int visitCount;//浏览次数
    private int commentCount;//评论数量
    private int timeLength;//课程的时间长
    private boolean needBuy;
    private boolean favorite;//个人是否收藏了此视频
    private int favoriteCount;//收藏数量
    private String htmlNote;//视频笔记
    private String htmlNoteUrl;//视频图文笔记地址
    private boolean promotion;
    private String htmlIntroduceUrl;//视频图文介绍地址


    /**
     * Read from "videoFiles". Each element is a VideoFile, and the list stays null when the key is
     * absent.
     */
    @SerializedName("videoFiles")
    private List<VideoFile> videoUrls;//播放视频的url

    private UserModel userModel;
    /**
     * Read from "haveAudio". Because the field starts with "is", the accessors are isAudioMode and
     * setAudioMode rather than getIsAudioMode.
     */
    @SerializedName("haveAudio")
    private boolean isAudioMode;//是不是课程是音频课程
    /**
     * defaultVideo and defaultAudio carry no annotation, so they come either from JSON keys of the
     * same name or from the setters. Nothing here derives them from videoUrls.
     */
    private VideoFile defaultVideo;
    private VideoFile defaultAudio;
    private boolean guideVideo;//是不是指导视频
    @SerializedName("promotionVO")
    private PromotionBean promotionBean;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Declared below its accessors. Field order matters neither to Java nor to Gson.
     */
    private int sequence;


    /**
     * Kept as text, so whoever sets progress decides how it is formatted.
     */
    private String progress;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Builds the view-count label with String.format under the default locale. For a visitCount of
     * 120 it returns "120已观看".
     */
    public String getVisitCountText() {
        return String.format("%d已观看", visitCount);
    }

    public String getHtmlIntroduceUrl() {
        return htmlIntroduceUrl;
    }

    public void setHtmlIntroduceUrl(String htmlIntroduceUrl) {
        this.htmlIntroduceUrl = htmlIntroduceUrl;
    }

    public boolean isGuideVideo() {
        return guideVideo;
    }

    public void setGuideVideo(boolean guideVideo) {
        this.guideVideo = guideVideo;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public boolean isAudioMode() {
        return isAudioMode;
    }

    public void setAudioMode(boolean audioMode) {
        isAudioMode = audioMode;
    }

    public List<VideoFile> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<VideoFile> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getHtmlIntroduce() {
        return htmlIntroduce;
    }

    public void setHtmlIntroduce(String htmlIntroduce) {
        this.htmlIntroduce = htmlIntroduce;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Bindable getter: layouts bound to favorite re-read it whenever setFavorite fires its change
     * notification.
     */
    @Bindable
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Stores the value before notifying, so a listener that re-reads isFavorite during the
     * callback sees the new state.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // generated binding id of the "favorite" property
        notifyPropertyChanged(2);
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * needBuy, free and price are plain stored values; this class computes none of them from the
     * others.
     */
    public boolean isNeedBuy() {
        return needBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }

    public VideoFile getDefaultVideo() {
        return defaultVideo;
    }

    public void setDefaultVideo(VideoFile defaultVideo) {
        this.defaultVideo = defaultVideo;
    }

    public VideoFile getDefaultAudio() {
        return defaultAudio;
    }

    public void setDefaultAudio(VideoFile defaultAudio) {
        this.defaultAudio = defaultAudio;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getHtmlNote() {
        return htmlNote;
    }

    public void setHtmlNote(String htmlNote) {
        this.htmlNote = htmlNote;
    }

    /**
     * promotion is a flag read from the key of the same name, while promotionBean holds the detail
     * object read from "promotionVO". The two are set independently.
     */
    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public PromotionBean getPromotionBean() {
        return promotionBean;
    }

    public void setPromotionBean(PromotionBean promotionBean) {
        this.promotionBean = promotionBean;
    }

    public String getHtmlNoteUrl() {
        return htmlNoteUrl;
    }

    public void setHtmlNoteUrl(String htmlNoteUrl) {
        this.htmlNoteUrl = htmlNoteUrl;
    }
}
