/*
 * Fetches share content from the server, caches it, and passes it to the Umeng share SDK or copies
 * it to the clipboard. share checks the static cache first; on a miss getTargetShareInfoAndShare
 * calls one of three endpoints chosen by shareType, stores the result and continues the same way.
 * The numeric sharePlatform selects which per-platform ShareBean is used and which analytics event
 * is logged, while the SHARE_MEDIA value selects the target, with null meaning copy. When the SDK
 * reports success or cancel, bonus info is requested for logged-in users and the optional listener
 * is notified.
 */
package com.ralsavia.pelvibex.manager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.model.ShareInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class ShareManager {

    /**
     * Static, so cached entries outlive each ShareManager and its activity until clear runs; keys
     * are getKey results, with a dash and the rid added for share type 2.
     */
    private static HashMap<String, ShareInfo> mShareInfoMaps = new HashMap<>();
    private OnShareListener mOnShareListener;
    /**
     * Used as the subscriber context for requests, for the clipboard and toast on copy, and as the
     * activity that handleShareInfo shares from or finishes.
     */
    private Activity mActivity;

    public ShareManager(Activity activity) {
        mActivity = activity;

    }

    public OnShareListener getOnShareListener() {
        return mOnShareListener;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    /**
     * A null poaltform means copy the link instead of opening a target app; sharePlatform is the
     * numeric code that picks the bean, and shareBonusRid matters only when shareType is 2.
     */
    public void share(int shareType, SHARE_MEDIA poaltform, int sharePlatform,int shareContentType, int objectId, String shareBonusRid) {
        // Content type 2, object 15 and rid "a" give "2-15-2-a" for share type 2. The success
        // callbacks build the same string, so a later call with equal arguments hits the cache.
        String key = getKey(shareContentType, objectId,shareType) + (shareType == 2 ? "-" + shareBonusRid : "");
        // A cache hit shares at once with no request and no analytics event.
        if (mShareInfoMaps.containsKey(key)) {
            ShareInfo shareInfo = mShareInfoMaps.get(key);
            ShareInfo.ShareBean shareBean = getShareBean(sharePlatform, shareInfo);
            handleShareInfo(poaltform, shareBean);
        } else {
            getTargetShareInfoAndShare(shareType, poaltform, sharePlatform, shareContentType, objectId, shareBonusRid);
        }
    }

    /**
     * Content type 2, object 15, share type 1 gives "2-15-1". shareBonusRid is not part of this
     * key; for share type 2 the caller appends it, so each rid gets its own entry.
     */
    private static String getKey(int shareContentType, int id ,int mShareType) {
        return String.format("%d-%d-%d", shareContentType, id,mShareType);
    }

    /**
     * shareType picks one endpoint: 3 for special content, 1 for content, 2 for a present with a
     * rid. Any other value starts no request, so nothing is shared and no listener is called.
     */
    private void getTargetShareInfoAndShare(int shareType, SHARE_MEDIA poaltform, int sharePlatform,int shareContentType, int objectId, String shareBonusRid) {
        //特殊内容分享
        if (shareType == 3) {
            Api.shareContentSpecial(shareContentType, objectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber(mActivity, new BaseApiListener<DataResult<ShareInfo>>() {
                        @Override
                        public void onApiSuccess(DataResult<ShareInfo> dataResult) {
                            ShareInfo shareInfo = dataResult.getValue();
                            // Same key as share builds for types 1 and 3, so the stored entry is
                            // found on the next call.
                            String key = getKey(shareContentType, objectId,shareType);
                            mShareInfoMaps.put(key, shareInfo);
                            ShareInfo.ShareBean shareBean = getShareBean(sharePlatform, shareInfo);
                            handleShareInfo(poaltform, shareBean);
                            // The event title comes from the bean chosen for this platform.
                            mobClickInfo(sharePlatform, shareBean.getTitle());
                        }

                        // Failure caches nothing and starts no share.
                        @Override
                        public void onApiFailed(ApiException e) {

                        }
                    }));
        }
        //内容分享
        if (shareType == 1) {
            Api.shareContent(shareContentType, objectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber(mActivity, new BaseApiListener<DataResult<ShareInfo>>() {
                        @Override
                        public void onApiSuccess(DataResult<ShareInfo> dataResult) {
                            ShareInfo shareInfo = dataResult.getValue();
                            String key = getKey(shareContentType, objectId,shareType);
                            mShareInfoMaps.put(key, shareInfo);
                            ShareInfo.ShareBean shareBean = getShareBean(sharePlatform, shareInfo);
                            handleShareInfo(poaltform, shareBean);
                            mobClickInfo(sharePlatform, shareBean.getTitle());
                        }

                        @Override
                        public void onApiFailed(ApiException e) {

                        }
                    }));
        }

        //仅享赠送
        if (shareType == 2){
            // This endpoint takes no content type; shareContentType only enters the cache key.
            Api.sharePresent(objectId, shareBonusRid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber(mActivity, new BaseApiListener<DataResult<ShareInfo>>() {
                        @Override
                        public void onApiSuccess(DataResult<ShareInfo> dataResult) {
                            ShareInfo shareInfo = dataResult.getValue();
                            String key = getKey(shareContentType, objectId,shareType) + "-" + shareBonusRid;
                            mShareInfoMaps.put(key, shareInfo);
                            ShareInfo.ShareBean shareBean = getShareBean(sharePlatform, shareInfo);
                            // Unlike types 1 and 3, a present fetch sends no analytics event.
                            handleShareInfo(poaltform, shareBean);
                        }

                        @Override
                        public void onApiFailed(ApiException e) {

                        }
                    }));
        }
    }

    /**
     * For a copy the activity closes at once when its requested orientation is portrait and stays
     * open otherwise; for an SDK share it closes only when the SDK reports success.
     */
    public void handleShareInfo(SHARE_MEDIA poaltform, ShareInfo.ShareBean shareBean) {
        if (poaltform == null) {
            String resultContent=shareBean.getContent();
            copyLink(mActivity, resultContent, shareBean.getUrl(), shareBean.getTitle(), shareBean.getImgUrl());
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏
                mActivity.finish();
            }
        } else {
            shareAction(mActivity, poaltform, shareBean);
        }
    }


    /**
     * The media object depends on shareBean.getType(): 1 an image, local file preferred over
     * network URL; 2 music; 3 video; 4 a local image file only; 0 or any other value a web link.
     * Full images are JPEG-compressed by quality, thumbnails are scaled.
     */
    public void shareAction(Activity context, SHARE_MEDIA platform, ShareInfo.ShareBean shareBean) {
        final String shareUrl = shareBean.getUrl();
        final String shareContent = shareBean.getContent();
        final String shareTitle = shareBean.getTitle();
        final String shareImageUrl = shareBean.getImgUrl();
        ShareAction shareAction = new ShareAction(context);
        UMImage umImage;
        switch (shareBean.getType()) {
            case 1://图文
                // Type 1 requires the network image URL even when a local path is present; without
                // it a toast shows and the method returns before the SDK is called.
                if (TextUtils.isEmpty(shareBean.getBigImgUrl())) {
                    ToastUtil.show("数据异常，请稍后尝试");
                    return;
                }
                if (!TextUtils.isEmpty(shareBean.getBigImgUrlToCode())) {
                    umImage = new UMImage(context, new File(shareBean.getBigImgUrlToCode()));//本地文件
                } else {
                    umImage = new UMImage(context, shareBean.getBigImgUrl());//网络图片
                }
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                umImage.compressFormat = Bitmap.CompressFormat.JPEG;
                umImage.isLoadImgByCompress = true;
                shareAction.withMedia(umImage);
                break;
            case 2://音乐
                UMusic uMusic = new UMusic(shareBean.getMusicDataUrl());
                uMusic.setTitle(shareTitle);
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    UMImage musicImage = new UMImage(context, shareImageUrl);//网络图片
                    musicImage.compressStyle = UMImage.CompressStyle.SCALE;
                    uMusic.setThumb(musicImage);
                }
                uMusic.setmTargetUrl(shareBean.getMusicUrl());
                uMusic.setDescription(shareContent);
                shareAction.withMedia(uMusic);
                break;
            case 3://视频网页
                UMVideo video = new UMVideo(shareBean.getVideoUrl());
                video.setTitle(shareTitle);
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    UMImage videoImage = new UMImage(context, shareImageUrl);//网络图片
                    videoImage.compressStyle = UMImage.CompressStyle.SCALE;
                    video.setThumb(videoImage);
                }
                video.setDescription(shareContent);
                shareAction.withMedia(video);
                break;

            case 4://仅图文
                // Unlike type 1 there is no network fallback; the local path from
                // getBigImgUrlToCode is always used.
                UMImage shareImage = new UMImage(context, new File(shareBean.getBigImgUrlToCode()));//本地文件
                shareImage.compressStyle = UMImage.CompressStyle.QUALITY;
                shareImage.compressFormat = Bitmap.CompressFormat.JPEG;
                shareImage.isLoadImgByCompress = true;
                shareAction.withMedia(shareImage);
                break;

            case 0:
            default://网页
                UMWeb web = new UMWeb(shareUrl);
                web.setDescription(shareContent);
                web.setTitle(shareTitle);
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    UMImage thumb = new UMImage(context, shareImageUrl);//网络图片
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    web.setThumb(thumb);
                } else {
                    // Web shares always carry a thumbnail; the launcher icon is used when no image
                    // URL is given.
                    umImage = new UMImage(context, R.mipmap.ic_launcher);
                    web.setThumb(umImage);
                }
                shareAction.withMedia(web);
                break;
        }
        // share() starts the SDK flow and returns; the callbacks arrive later and act on the
        // passed context, not on mActivity.
        shareAction.setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.d("shareAction", "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtil.d("shareAction", "onResult");
                        // The listener is told before the hosting activity finishes, so the result
                        // it sets goes back with it. Cancel notifies without finishing, and an error
                        // only logs, so the listener hears nothing on error.
                        onShareSuccess(context);
                        context.finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtil.d("shareAction", "onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtil.d("shareAction", "onCancel");
                        onShareCancel(context);
                    }
                }).share();
    }

    /**
     * Bonus info is requested before the listener call, but that request is asynchronous, so the
     * listener runs before any response.
     */
    private void onShareCancel(Activity activity) {
        getBonusInfo(activity);
        if (mOnShareListener != null) {
            mOnShareListener.onShareCancel();
        }
    }

    private void onShareSuccess(Activity activity) {
        getBonusInfo(activity);
        if (mOnShareListener != null) {
            mOnShareListener.onShareSuccess();
        }
    }

    /**
     * 分享完成获取奖励信息
     */
    private static void getBonusInfo(Activity activity) {
        // Logged-out users skip the request; the listener is still notified by the caller.
        if (!UserDAO.isLogin()) {
            return;
        }
        // Both handlers are empty, so the response is not read and a failure is not reported here.
        Api.getBonusInfoForShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(activity, false, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {

                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    /**
     * Codes match getShareBean one for one. A code outside 1 to 6 leaves event empty, and onEvent
     * is still called with it.
     */
    private static void mobClickInfo(int sharePlatform, String shareTitle) {
        String event = "";
        switch (sharePlatform) {
            case 1:
                event = "share_qq";
                break;
            case 5:
                event = "share_qzone";
                break;
            case 2:
                event = "share_weixin";
                break;
            case 4:
                event = "share_weichat";
                break;
            case 3:
                event = "share_weibo";
                break;
            case 6:
                event = "share_link";
                break;
        }

        MobclickAgentWrapper.onEvent(MainApplication.getInstance(), event, shareTitle);
    }


    /**
     * 复制分享链接
     */
    public static void copyLink(Context context, String shareContent, String shareUrl, String shareTitle, String shareImageUrl) {
        // Title "T", content "C" and url "U" give "T:C U" on the clipboard.
        String msg = String.format("%s:%s %s", shareTitle, shareContent, shareUrl);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(msg);
        ToastUtil.show("复制成功");
    }


    /**
     * Returns null for a code outside 1 to 6.
     */
    private static ShareInfo.ShareBean getShareBean(int sharePlatform, ShareInfo shareInfo) {
        ShareInfo.ShareBean shareBean = null;
        switch (sharePlatform) {
            case 1:
                shareBean = shareInfo.getQq();
                break;
            case 5:
                shareBean = shareInfo.getQqspace();
                break;
            case 2:
                shareBean = shareInfo.getWeixin();
                break;
            case 4:
                shareBean = shareInfo.getWxpen();
                break;
            case 3:
                shareBean = shareInfo.getWeibo();
                break;
            case 6:
                shareBean = shareInfo.getLink();
                break;
        }
        return shareBean;
    }

    /**
     * Emptying the static cache makes the next share of any item fetch its info from the server
     * again.
     */
    public static void clear() {
        if (mShareInfoMaps != null)
            mShareInfoMaps.clear();
    }

    /**
     * Optional; each call is guarded by a null check. Neither method runs on a share error or
     * after a copied link.
     */
    public interface OnShareListener {
        void onShareSuccess();

        void onShareCancel();
    }
}
