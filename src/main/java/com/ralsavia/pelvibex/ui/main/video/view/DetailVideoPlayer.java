/*
 * Loads a Video into the state of the base StandardVideoPlayer. It picks the playback URL from the
 * audio stream, the saved definition index or the default video. It then wires the player's
 * buttons to side-panel dialogs built with FunctionBuilder, for definition switching, episode
 * choice, download and sharing. mVideo, mUrlList, mSourcePosition and mFunctionSetDatas are shared
 * by these paths, so setUp must load a Video before the menu, download or definition actions are
 * used. Episode choice, next, collect and DLNA actions are forwarded to mStandardVideoAllCallBack,
 * and playback progress is stored through ConfigUtil together with the column id.
 */
package com.ralsavia.pelvibex.ui.main.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvibex.customijkplayer.utils.NetWorkState;
import com.pelvibex.customijkplayer.video.StandardVideoPlayer;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.pelvibex.customijkplayer.view.dialog.FunctionBuilder;
import com.pelvibex.customijkplayer.view.dialog.FunctionBuilder.FunctionType;
import com.pelvibex.customijkplayer.view.dialog.FunctionBuilder.ViewConvert;
import com.pelvibex.customijkplayer.view.dialog.adapter.FunctionListAdapter;
import com.pelvibex.customijkplayer.view.dialog.adapter.FunctionViewHolder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.manager.ShareManager;
import com.ralsavia.pelvibex.manager.download.DownLoadManager;
import com.ralsavia.pelvibex.model.FunctionShareModel;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.model.videoDetail.VideoFile;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.ui.view.BottomDownloadDialog;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailVideoPlayer extends StandardVideoPlayer {

    public final static String TAG = "DetailVideoPlayer";

    //所有的清晰度
    private List<VideoFile> mUrlList = new ArrayList<>();
    /**
     * Passed to ConfigUtil.saveVideoProgress on every save; it stays 0 until setVideoColumnId is
     * called.
     */
    public int mVideoColumnId;//保存进度时使用的专栏id

    /**
     * Filled only by updateFunctionSetState from the base class's mFunctionSetData; while it is
     * null, functionSet returns without opening the episode dialog.
     */
    private List<Video> mFunctionSetDatas; // 选集数据
    /**
     * Set from objects[0] in setUp and read by the menu click, progress saving and the definition
     * and download dialogs, so those paths need setUp to have run first.
     */
    private Video mVideo;


    public DetailVideoPlayer(Context context) {
        super(context);
    }

    public DetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailVideoPlayer(Context context, Boolean faceOrientation) {
        super(context, faceOrientation);
    }


    public void setUp(Video video) {
        // The url argument is not read by the overriding setUp, which derives mUrl from the Video
        // itself.
        setUp(mUrl, 0, false, false, null, video);
    }

    /**
     * objects[0] must be a Video, or the cast fails. Returns false without changing anything when
     * this player is the current media listener and less than 2000 ms have passed since
     * CLICK_QUIT_FULLSCREEN_TIME. For example, a call 1500 ms after leaving fullscreen is ignored
     * and one at 2500 ms proceeds; otherwise it returns true.
     */
    @Override
    public boolean setUp(String url, int videoId, boolean isLiving, boolean cacheWithPlay, File cachePath, Object... objects) {
        //刚退出全屏时不重新设置
        if (isCurrentMediaListener()
                && System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < 2000L)
            return false;
        mObjects = objects;
        mVideo = (Video) mObjects[0];
        mUrlList = mVideo.getVideoUrls();
        mIsFavorite = mVideo.isFavorite();
        mVideoId = mVideo.getId();
        mTitle = mVideo.getTitle();

        // A missing default entry gives an empty string rather than null, so the TextUtils.isEmpty
        // check below treats it as having no URL.
        mUrl = mVideo.getDefaultVideo() == null ? "" : mVideo.getDefaultVideo().getUrl();
        mAudioUrl = mVideo.getDefaultAudio() == null ? "" : mVideo.getDefaultAudio().getUrl();

        // Audio mode plays the audio URL. Otherwise a non-empty definition list overrides the
        // default video URL with the entry at the saved definition index, which falls back to 0
        // when out of range: a saved index of 3 with two entries selects entry 0. With a null or
        // empty list, the default video URL stays.
        if (isAudioMode()) {
            mUrl = mAudioUrl;
        } else if (mUrlList != null && mUrlList.size() > 0) {
            mSourcePosition = ConfigUtil.getSourcesDefinition();
            if (mSourcePosition >= mUrlList.size()) {
                mSourcePosition = 0;
            }
            mSourceName = mUrlList.get(mSourcePosition).getName();
            // Updates the switch button label so it names the definition actually chosen.
            getSwitchDefinitionButton().setText(mSourceName);
            mUrl = mUrlList.get(mSourcePosition).getUrl();

        }
        mOriginUrl = mUrl;//原始的链接
        // Re-evaluates the episode buttons here as well, since episode data may have been set
        // before this Video was loaded.
        updateFunctionSetState();
        setStateAndUi(0);
        // A non-live stream with no URL at all leaves the full-window view.
        if (TextUtils.isEmpty(mUrl) && !isLiving) {
            backFromWindowFull(getContext());
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_video;
    }


    @Override
    protected void initView(Context context) {
        super.initView(context);
        mSwitchDefinitionButton = (TextView) findViewById(R.id.switchSize);
        mSwitchDefinitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The definition dialog is offered only when there are at least two definitions to
                // choose from.
                if (mUrlList != null && mUrlList.size() > 1) {
                    showDefinitionDialog();
                }
            }
        });
        mPromotionTextView = (TextView) findViewById(R.id.text_promotion);
        mMenuBtn = findViewById(R.id.menuBtn);
        mMenuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads mVideo, so this click depends on setUp having loaded a Video.
                showMenuFunctionPanel(mVideo.isFavorite());
                hideAllWidget();
            }
        });

        mShareButton = findViewById(R.id.shareBtn);
        if (mShareButton != null) {
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    functionShare();
                }
            });
        }

        mChangeSetButton = (TextView) findViewById(R.id.changeSet);
        if (mChangeSetButton != null) {
            mChangeSetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    functionSet();
                }
            });
        }

        mCheckButton = (ImageView) findViewById(R.id.checkBtn);
        if (mCheckButton != null) {
            mCheckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStandardVideoAllCallBack != null) {
                        mStandardVideoAllCallBack.onFunctionNextVideo();
                    }
                }
            });
        }

        // Fullscreen hides the enlarge button; the inline view shows it with the enlarge icon.
        if (mFullscreenButton != null) {
            if (isIfCurrentIsFullscreen()) {
                setVisibility(mFullscreenButton, GONE);
            } else {
                setVisibility(mFullscreenButton, VISIBLE);
                mFullscreenButton.setImageResource(getEnlargeImageRes());
            }
        }
    }

    @Override
    public void saveVideoProgress(int videoId, long progress) {
        // Ignores the passed videoId's origin and stores duration and title from mVideo with the
        // column id from setVideoColumnId.
        ConfigUtil.saveVideoProgress(videoId, progress, mVideo.getTimeLength(), mVideoColumnId, mVideo.getTitle());
    }

    @Override
    public long getVideoProgress(int videoId) {
        return ConfigUtil.getVideoProgress(videoId);
    }

    public void setVideoColumnId(int mVideoColumnId) {
        this.mVideoColumnId = mVideoColumnId;
    }

    /**
     * 根据选集数据更新选集和下一集按钮状态
     */
    private void updateFunctionSetState() {
        if (mChangeSetButton == null || mCheckButton == null) {
            return;
        }
        if (mFunctionSetData != null) {
            mFunctionSetDatas = (List<Video>) mFunctionSetData;
            if (mChangeSetButton != null) {
                if (mFunctionSetDatas.size() > 1) {
                    mChangeSetButton.setTextColor(getContext().getResources().getColor(R.color.white));
                    mChangeSetButton.setEnabled(true);
                    mCheckButton.setImageResource(R.mipmap.ic_check);
                    mCheckButton.setEnabled(true);
                } else {
                    mChangeSetButton.setTextColor(0x99999999);
                    mChangeSetButton.setEnabled(false);
                    mCheckButton.setImageResource(R.mipmap.ic_check_normal);
                    mCheckButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * 设置价格, 原价
     */
    public void isFreeVideo(boolean isColumn, boolean isFree, String priceStr, String promotionStr) {
        getFreeVideoBtn().setText(priceStr);
        getFreeView().setVisibility(VISIBLE);
        // AND with the inverted flag clears only the strike-through bit and keeps the other paint
        // flags.
        getPromotionTextView().setPaintFlags(getPromotionTextView().getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        getPromotionTextView().setVisibility(GONE);

        if (isColumn) {
            if (!isFree) {
                getFreeTipsTextView().setText("请订购后观看");
                getFreeVideoBtn().setVisibility(VISIBLE);
                //price
                if (!TextUtils.isEmpty(promotionStr)) {
                    getFreeVideoBtn().setText(promotionStr);//现价
                    getPromotionTextView().setText(String.format("原价%s", priceStr));//原价
                    getPromotionTextView().setPaintFlags(getPromotionTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    getPromotionTextView().setVisibility(VISIBLE);
                }
            } else {
                getFreeView().setVisibility(GONE);
            }
        } else {
            if (!isFree) {
                getFreeTipsTextView().setText("请购买后观看");
                getFreeVideoBtn().setVisibility(VISIBLE);
                //price
                if (!TextUtils.isEmpty(promotionStr)) {
                    getFreeVideoBtn().setText(MoneyUtil.convertBuyMoney(promotionStr));//现价
                    getPromotionTextView().setText(String.format("原价%s", priceStr));//原价
                    getPromotionTextView().setPaintFlags(getPromotionTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    getPromotionTextView().setVisibility(VISIBLE);
                }
            } else {
                getFreeView().setVisibility(GONE);
            }
        }
    }

    /**
     * 清晰度选择
     */
    public void showDefinitionDialog() {

        // The list is re-read from mVideo on every open. No dialog appears until mHadPlay is set,
        // and the item at mSourcePosition is drawn in the primary colour.
        mUrlList = mVideo.getVideoUrls();
        if (!mHadPlay) {
            return;
        }
        hideAllWidget();

        mFunctionListDialog = new FunctionBuilder<VideoFile>(getContext())
                .setFunctionType(FunctionType.DEFINITION)
                .setData(mUrlList)
                .setConvert(new ViewConvert<VideoFile>() {

                    @Override
                    public void convert(FunctionViewHolder viewHolder, int position, VideoFile item) {

                        TextView titleView = viewHolder.getView(R.id.text_title);
                        titleView.setText(item.getName());

                        //设置清晰度的颜色值
                        if (mSourcePosition == position) {
                            titleView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else {
                            titleView.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                })
                .setOnItemCliskListener(new FunctionListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FunctionListAdapter adapter, int position) {

                        // Picking the current definition only shows a toast. Picking another one
                        // in state 2 or 5 with an existing media player does the following: it
                        // pauses, releases the player, stores the index as the new default and
                        // updates mSourcePosition. The stored index must come before setUp, which
                        // picks the URL from it. In other states the dialog just closes.
                        if (mSourcePosition != position) {
                            // 仅在播放或暂停状态下切换
                            if ((mCurrentState == 2
                                    || mCurrentState == 5)) {
                                if (VideoManager.instance().getMediaPlayer() != null) {
                                    final String url = mUrlList.get(position).getUrl();
                                    onVideoPause();
                                    VideoManager.instance().releaseMediaPlayer();
                                    cancelProgressTimer();
                                    ConfigUtil.setSourcesDefinition(position);
                                    mSourcePosition = position;
                                    hideAllWidget();

                                    // The restart runs 500 ms later on a Handler. The setUp call
                                    // there ignores url and rebuilds mUrl from the newly saved
                                    // index before startPlayLogic.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            setUp(url, mVideoId, false, mCache, mCachePath, mObjects);
                                            startPlayLogic();
                                            cancelProgressTimer();
                                            hideAllWidget();
                                        }
                                    }, 500);
                                    // Redraws the list so the highlight moves to the new
                                    // mSourcePosition.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtil.show(String.format("已经是 %s", mSourceName));
                        }
                        // Reached on every click path, so the dialog closes whatever was chosen.
                        mFunctionListDialog.dismiss();
                    }
                })
                .setDismissCallback(this)
                .view(R.layout.dialog_function_list)
                .setDimAmount(0f)
                .setAnim(R.style.RightAnimation)
                .windowWidthScale(0.35f)
                .windowHeightMatch(true)
                .build();
        mFunctionListDialog.show();


    }

    /**
     * 切换 音频 <---> 视频
     */
    public void switchMediaMode() {
        // Refuses to switch when the network state is NONE or UNKNOWN.
        if (mNetSate == NetWorkState.NONE || mNetSate == NetWorkState.UNKNOWN) {
            ToastUtil.show(getResources().getString(R.string.no_net));
            return;
        }
        onVideoPause();
        setAudioMode(!isAudioMode());
        if (mObjects != null) {//切换视频文件
            // setUp runs only once objects have been set. In audio mode it plays mAudioUrl;
            // otherwise it re-picks the video URL from the saved definition.
            setUp(isAudioMode() ? mAudioUrl : mUrl, mVideoId, mLiving, false, null, mObjects);
        }
        hideAllWidget();
    }

    //收藏
    @Override
    protected void functionCollectionVideo() {
        super.functionCollectionVideo();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onFunctionCollect();
        }
    }

    //下载功能
    @Override
    protected void functionDownVideo() {
        // Needs a loaded Video. The inline view uses the bottom download dialog. Fullscreen uses a
        // side list whose first row is the video and, when mVideo.isAudioMode() is true, a second
        // row with the same Video for its audio.
        super.functionDownVideo();
        if (mVideo == null) {
            return;
        }
        // 竖屏时从底部选择下载视频或音频，全屏时用右侧面板
        if (!isIfCurrentIsFullscreen()) {
            new BottomDownloadDialog(getContext()).setData(mVideo).build().show();
            return;
        }
        final List<Video> videos = new ArrayList<>();
        videos.add(0, mVideo);
        //判断当前视频是否有音频
        if (mVideo.isAudioMode()) {
            videos.add(1, mVideo);
        }

        mFunctionListDialog = new FunctionBuilder<Video>(getContext())
                .setFunctionType(FunctionType.DOWN)
                .setData(videos)
                .setConvert(new ViewConvert<Video>() {

                    @Override
                    public void convert(FunctionViewHolder viewHolder, int position, Video item) {

                        TextView titleView = viewHolder.getView(R.id.text_title);
                        if (position == 0) {
                            // Row labels show the size of the default video or default audio file,
                            // formatted by DeviceUtil.formatFileSize.
                            titleView.setText(String.format("下载视频（%s）",
                                    DeviceUtil.formatFileSize(item.getDefaultVideo().getSize(), false)));
                        } else {
                            titleView.setText(String.format("下载音频（%s）",
                                    DeviceUtil.formatFileSize(item.getDefaultAudio().getSize(), false)));
                        }

                    }
                })
                .setOnItemCliskListener(new FunctionListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FunctionListAdapter adapter, int position) {

                        // Row 0 is queued with type 1 and row 1 with type 2, then downloading
                        // starts. The cast requires the player to sit in an Activity context.
                        DownLoadManager.add((Activity) getContext(), 0, videos.get(position), position == 0 ? 1 : 2);
                        DownLoadManager.start();
                        mFunctionListDialog.dismiss();
                    }
                })
                .setDismissCallback(this)
                .view(R.layout.dialog_function_list)
                .setDimAmount(0f)
                .setAnim(R.style.RightAnimation)
                .windowWidthScale(0.35f)
                .windowHeightMatch(true)
                .build();
        mFunctionListDialog.show();
    }

    //分享
    private void functionShare() {
        // Six fixed targets, each pairing a platform code, a SHARE_MEDIA value, an icon and a
        // label. Their list order is the order of the dialog's rows.
        hideAllWidget();

        final List<FunctionShareModel> shareModels = new ArrayList<>();
        shareModels.add(0, new FunctionShareModel(4, SHARE_MEDIA.WEIXIN_CIRCLE, R.mipmap.ic_wx_circle, "朋友圈"));
        shareModels.add(1, new FunctionShareModel(2, SHARE_MEDIA.WEIXIN, R.mipmap.ic_function_wx, "微信"));
        shareModels.add(2, new FunctionShareModel(3, SHARE_MEDIA.SINA, R.mipmap.ic_sina, "新浪微博"));
        shareModels.add(3, new FunctionShareModel(1, SHARE_MEDIA.QQ, R.mipmap.ic_qq, "QQ"));
        shareModels.add(4, new FunctionShareModel(5, SHARE_MEDIA.QZONE, R.mipmap.ic_qzone, "QQ空间"));
        shareModels.add(5, new FunctionShareModel(6, SHARE_MEDIA.WEIXIN_CIRCLE, R.mipmap.ic_link, "复制链接"));

        mFunctionListDialog = new FunctionBuilder<FunctionShareModel>(getContext())
                .setFunctionType(FunctionType.SHAE)
                .setData(shareModels)
                .setConvert(new ViewConvert<FunctionShareModel>() {

                    @Override
                    public void convert(FunctionViewHolder viewHolder, int position, FunctionShareModel item) {

                        ImageView img_share = viewHolder.getView(R.id.img_share);
                        img_share.setImageResource(item.getShareDrawable());

                        TextView text_share = viewHolder.getView(R.id.text_share);
                        text_share.setText(item.getShareStr());
                    }
                })
                .setOnItemCliskListener(new FunctionListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FunctionListAdapter adapter, int position) {

                        FunctionShareModel mShareModel = shareModels.get(position);
                        boolean isInstall;
                        // Codes 2 and 4 check for WEIXIN, 1 and 5 for QQ, and 3 for SINA, and a
                        // toast is shown when the app is absent. The share call below runs in
                        // every case.
                        switch (mShareModel.getLiveSharePlatform()) {
                            case 2:
                            case 4:
                                isInstall = UMShareAPI.get(getContext()).isInstall((Activity) getContext(), SHARE_MEDIA.WEIXIN);
                                if (!isInstall) {
                                    ToastUtil.show("您还未安装微信");
                                }
                                break;
                            case 1:
                            case 5:
                                isInstall = UMShareAPI.get(getContext()).isInstall((Activity) getContext(), SHARE_MEDIA.QQ);
                                if (!isInstall) {
                                    ToastUtil.show("您还未安装QQ");
                                }
                                break;
                            case 3:
                                isInstall = UMShareAPI.get(getContext()).isInstall((Activity) getContext(), SHARE_MEDIA.SINA);
                                if (!isInstall) {
                                    ToastUtil.show("您还未安装微博");
                                }
                                break;
                            default:
                                break;
                        }
                        ShareManager mShareManager = new ShareManager((Activity) getContext());
                        // Code 6 is shared with a null SHARE_MEDIA and a null last argument. Every
                        // other code passes its SHARE_MEDIA and an empty string.
                        if (mShareModel.getLiveSharePlatform() == 6) {
                            mShareManager.share(1, null, mShareModel.getLiveSharePlatform(), 1, mVideoId, null);
                        } else {
                            mShareManager.share(1, mShareModel.getShare_media(), mShareModel.getLiveSharePlatform(), 1, mVideoId, "");
                        }
                        mFunctionListDialog.dismiss();
                    }
                })
                .setDismissCallback(this)
                .view(R.layout.dialog_function_list)
                .setDimAmount(0f)
                .setAnim(R.style.RightAnimation)
                .windowWidthScale(0.35f)
                .windowHeightMatch(true)
                .build();
        mFunctionListDialog.show();
    }

    //选集数据
    @Override
    public void setFunctionSetData(Object data) {
        // After the base class stores the data, this recomputes mFunctionSetDatas and the button
        // states.
        super.setFunctionSetData(data);
        updateFunctionSetState();
    }

    /**
     * Lists the episodes with the one matching mVideoId highlighted. Tapping the current episode
     * returns early and leaves the dialog open. Tapping another sends its id and isNeedBuy to the
     * callback and closes the dialog.
     */
    private void functionSet() {

        if (mFunctionSetDatas == null) {
            return;
        }
        hideAllWidget();
        mFunctionListDialog = new FunctionBuilder<Video>(getContext())
                .setFunctionType(FunctionType.CHECK_SET)
                .setData(mFunctionSetDatas)
                .setConvert(new ViewConvert<Video>() {

                    @Override
                    public void convert(FunctionViewHolder viewHolder, int position, Video item) {


                        TextView mVideoTitleView = viewHolder.getView(R.id.text_video_title);
                        mVideoTitleView.setText(item.getTitle());

                        //设置选中的颜色
                        if (mVideoId == item.getId()) {//当前选中集的title的颜色值
                            mVideoTitleView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

                        } else {
                            mVideoTitleView.setTextColor(getContext().getResources().getColor(R.color.white));
                        }
                    }
                })
                .setOnItemCliskListener(new FunctionListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FunctionListAdapter adapter, int position) {

                        int currentVideoId = mFunctionSetDatas.get(position).getId();
                        if (currentVideoId == mVideoId) {
                            return;
                        } else if (mStandardVideoAllCallBack != null) {
                            mStandardVideoAllCallBack.onFunctionCheckVideo(mFunctionSetDatas.get(position).getId(),
                                    mFunctionSetDatas.get(position).isNeedBuy());
                        }

                        if (mFunctionListDialog != null) {
                            mFunctionListDialog.dismiss();
                        }
                    }
                })
                .setDismissCallback(this)
                .view(R.layout.dialog_function_list)
                .setDimAmount(0f)
                .setAnim(R.style.RightAnimation)
                .windowWidthScale(0.35f)
                .windowHeightMatch(true)
                .build();
        mFunctionListDialog.show();
    }


    //投屏
    @Override
    protected void functionDlanVideo() {
        // Base handling runs first; the DLNA request then goes to the callback when one is set.
        super.functionDlanVideo();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onFunctionDlnaVideo();
        }
    }


}
