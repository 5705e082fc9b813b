/*
 * Video detail screen. initView wraps the player view in a PlayerViewModel, attaches it to the
 * lifecycle and loads the video for the id extra. setupListeners, which BaseActivity runs next,
 * observes the view models: a source change reloads the page, a DLNA connection shows the tips
 * view, and a buy order goes to toBuy. loadVideo rebuilds the list from fetched items;
 * showAttachItem stores the video and column in VideoViewModel, which loadVideo, sendComment and
 * toBuy then read. Posted comments and replies are inserted into that list without reloading.
 */
package com.ralsavia.pelvibex.ui.main.video;

import android.arch.lifecycle.Observer;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.architecture.repository.NetworkState;
import com.ralsavia.pelvibex.architecture.repository.Resource;
import com.ralsavia.pelvibex.databinding.ItemVideoColumnBinding;
import com.ralsavia.pelvibex.databinding.ItemVideoHeaderBinding;
import com.ralsavia.pelvibex.dic.Argument;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.ColumnModel;
import com.ralsavia.pelvibex.model.CommentReply;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.videoDetail.CommentModel;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.model.videoDetail.VideoComment;
import com.ralsavia.pelvibex.model.videoDetail.VideoContainModel;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.main.video.view.DetailVideoPlayer;
import com.ralsavia.pelvibex.ui.main.video.viewModel.PlayerViewModel;
import com.ralsavia.pelvibex.ui.main.video.viewModel.VideoViewModel;
import com.ralsavia.pelvibex.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 视频详情：DetailVideoPlayer 播放，下面是视频、专栏和评论，底部发表评论。
 * Hosts PlayerViewModel (as a lifecycle observer) and VideoViewModel; extras "id" and "audio_mode".
 */
public class VideoDetailActivity extends BaseActivity {

    private DetailVideoPlayer mVideoPlayer;
    private PlayerViewModel mPlayerViewModel;
    /**
     * Created with the field rather than in initView; it holds the video and column LiveData that
     * showAttachItem fills.
     */
    private VideoViewModel mVideoViewModel = new VideoViewModel();
    private LinearLayout mAttachLayout;
    private EditText mCommentEdit;
    /**
     * The comment being replied to, or null for a new top-level comment; set by tapping a
     * comment's text and cleared after a successful post.
     */
    private CommentModel mReplyComment;

    @Override
    public int getContentId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mVideoPlayer = (DetailVideoPlayer) findViewById(R.id.detail_player);
        mAttachLayout = (LinearLayout) findViewById(R.id.layout_video_attach);
        mCommentEdit = (EditText) findViewById(R.id.edit_comment);
        mPlayerViewModel = new PlayerViewModel(mVideoPlayer);
        // A missing audio-mode extra passes false.
        mPlayerViewModel.setDefaultRenderMode(getIntent().getBooleanExtra(Argument.AUIDO_MODE, false));
        showSwitchMediaLabel();
        // As a lifecycle observer, the player view model receives this activity's lifecycle events
        // without explicit forwarding.
        getLifecycle().addObserver(mPlayerViewModel);
        // A missing id extra loads id 0.
        loadVideo(getIntent().getIntExtra(Argument.ID, 0));
    }

    @Override
    protected void setupListeners() {
        findViewById(R.id.btn_comment_send).setOnClickListener(this);
        findViewById(R.id.text_switch_media).setOnClickListener(this);
        mVideoPlayer.getFreeVideoBtn().setOnClickListener(this);
        // A source change reported by the player view model reloads the whole page for the new
        // video id.
        mPlayerViewModel.checkVideoSources().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer videoId) {
                loadVideo(videoId);
            }
        });
        mPlayerViewModel.connectDlnaSuccess().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {
                mVideoPlayer.getDlnaTipsView().setVisibility(connected ? View.VISIBLE : View.GONE);
            }
        });
        mVideoViewModel.getBuyOrder().observe(this, new Observer<ProductInfo>() {
            @Override
            public void onChanged(@Nullable ProductInfo productInfo) {
                toBuy(productInfo);
            }
        });
    }

    /**
     * 视频、专栏和评论一起取回后再设置播放器：需要购买时显示购买层，否则开始播放
     */
    private void loadVideo(final int videoId) {
        mVideoViewModel.getVideoAttachData(videoId).observe(this, new Observer<Resource>() {
            @Override
            public void onChanged(@Nullable Resource resource) {
                // Loading and error states are ignored; the list and player change only on
                // success.
                if (resource.status != NetworkState.SUCCESS) {
                    return;
                }
                // Cleared before the rebuild, so a video with no column item leaves it null; that
                // sets column id 0 and passes false as isFreeVideo's first argument.
                mVideoViewModel.getColumnData().setValue(null);
                // The list is rebuilt from scratch each time, so comments and replies added
                // locally are replaced by whatever the new data holds.
                mAttachLayout.removeAllViews();
                for (VideoContainModel item : (List<VideoContainModel>) resource.data) {
                    showAttachItem(item);
                }
                Video video = mVideoViewModel.getVideoData().getValue();
                // A response with no video item, or whose video differs from the requested id,
                // still rebuilds the list but leaves the player untouched.
                if (video == null || video.getId() != videoId) {
                    return;
                }
                ColumnModel column = mVideoViewModel.getColumnData().getValue();
                mVideoPlayer.setVideoColumnId(column == null ? 0 : column.getId());
                mVideoViewModel.setNeedBuyView();
                mVideoPlayer.isFreeVideo(column != null, !video.isNeedBuy(), mVideoViewModel.mBuyPrice.get(),
                        mVideoViewModel.mBuyPromotion.get());
                // The video is given to the player view model before playVideo; a video that needs
                // buying is set but not started.
                mPlayerViewModel.getVideoObservable().setValue(video);
                if (!video.isNeedBuy()) {
                    mPlayerViewModel.playVideo();
                }
            }
        });
    }

    private void showAttachItem(VideoContainModel item) {
        LayoutInflater inflater = getLayoutInflater();
        // Item types: 0 is the video header, 1 the column card, 2 one comment or the no-comment
        // note, and 3 a plain text row built like that note; unknown types are skipped.
        switch (item.getType()) {
            case 0:
                // Stored before inflating so loadVideo can read the video once the loop ends.
                mVideoViewModel.getVideoData().setValue((Video) item.getObject());
                ItemVideoHeaderBinding header = ItemVideoHeaderBinding.inflate(inflater, mAttachLayout, true);
                header.setData((Video) item.getObject());
                header.executePendingBindings();
                break;
            case 1:
                mVideoViewModel.getColumnData().setValue((ColumnModel) item.getObject());
                ItemVideoColumnBinding column = ItemVideoColumnBinding.inflate(inflater, mAttachLayout, true);
                column.setData((ColumnModel) item.getObject());
                column.executePendingBindings();
                // the binding sets plain ViewGroup params, as a list item's; this list is a LinearLayout
                column.getRoot().setLayoutParams(new LinearLayout.LayoutParams(column.getRoot().getLayoutParams()));
                column.textColumnBuy.setOnClickListener(this);
                break;
            case 2:
                VideoComment comment = (VideoComment) item.getObject();
                // The comment item holds either the no-comment flag or one comment, which is
                // appended at the end.
                if (comment.isNoComment()) {
                    addText("暂无评论");
                } else {
                    showComment(comment.getCommentModel(), -1);
                }
                break;
            case 3:
                addText((String) item.getObject());
                break;
            default:
                break;
        }
    }

    private void addText(String text) {
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_detail_footer, mAttachLayout, false);
        textView.setText(text);
        mAttachLayout.addView(textView);
    }

    /**
     * 一条评论：点内容回复，点赞数点赞
     */
    private void showComment(final CommentModel comment, int index) {
        final View view = getLayoutInflater().inflate(R.layout.item_video_comment, mAttachLayout, false);
        // Index -1 appends; sendComment passes a position just under the comments heading.
        mAttachLayout.addView(view, index);
        VideoViewModel.identificationName((TextView) view.findViewById(R.id.text_comment_user), comment.getIdentification());
        ((TextView) view.findViewById(R.id.text_comment_user)).setText(comment.getUserName());
        ((TextView) view.findViewById(R.id.text_comment_content)).setText(comment.getContent());
        VideoViewModel.commentSendTime((TextView) view.findViewById(R.id.text_comment_time), comment.getCreateTime());
        final TextView like = (TextView) view.findViewById(R.id.text_comment_like);
        like.setText(String.valueOf(comment.getThumbsupCount()));
        VideoViewModel.showCommentThumbsup(like, comment.isThumbsup());
        final LinearLayout replies = (LinearLayout) view.findViewById(R.id.layout_comment_reply);
        if (comment.getReplyList() != null) {
            for (CommentReply reply : comment.getReplyList()) {
                showReply(replies, reply);
            }
        }
        // Tapping the text selects this comment for a reply; its reply container is kept in the
        // edit box's tag so sendComment adds the new reply under this comment.
        view.findViewById(R.id.text_comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyComment = comment;
                mCommentEdit.setHint(String.format("回复 %s", comment.getUserName()));
                mCommentEdit.setTag(replies);
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new like request; on each emission the count is raised by one
                // locally instead of being read back from the server.
                mVideoViewModel.likeCommentObservable(comment.getId()).observe(VideoDetailActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean liked) {
                        comment.setThumbsup(true);
                        comment.setThumbsupCount(comment.getThumbsupCount() + 1);
                        like.setText(String.valueOf(comment.getThumbsupCount()));
                        VideoViewModel.showCommentThumbsup(like, true);
                    }
                });
            }
        });
    }

    private void showReply(LinearLayout replies, CommentReply reply) {
        TextView textView = new TextView(this);
        VideoViewModel.showCommentReply(textView, reply);
        replies.addView(textView);
    }

    private void sendComment() {
        final String content = mCommentEdit.getText().toString().trim();
        final Video video = mVideoViewModel.getVideoData().getValue();
        // Empty or blank input, or no loaded video yet, shows the same prompt toast and sends
        // nothing.
        if (TextUtils.isEmpty(content) || video == null) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        if (mReplyComment != null) {
            final LinearLayout replies = (LinearLayout) mCommentEdit.getTag();
            mVideoViewModel.addCommentReplyObservable(content, video.getId(), mReplyComment.getId(), mReplyComment.getUserId())
                    .observe(this, new Observer<CommentReply>() {
                        @Override
                        public void onChanged(@Nullable CommentReply reply) {
                            showReply(replies, reply);
                            clearCommentInput();
                        }
                    });
        } else {
            mVideoViewModel.addCommentObservable(video.getId(), content).observe(this, new Observer<CommentModel>() {
                @Override
                public void onChanged(@Nullable CommentModel comment) {
                    // 新评论放在"评论"标题下面
                    int index = 0;
                    // Finds the first TextView whose text is the comments heading. Example: for
                    // children [header, column, heading, comment] the loop stops at 2, so the new
                    // comment goes in at 3, above the older one. With no heading the index reaches
                    // the child count, and min keeps the insert at the end.
                    while (index < mAttachLayout.getChildCount() && !"评论".equals(textOf(mAttachLayout.getChildAt(index)))) {
                        index++;
                    }
                    showComment(comment, Math.min(index + 1, mAttachLayout.getChildCount()));
                    clearCommentInput();
                }
            });
        }
    }

    private static String textOf(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Shared by both post paths after success: it resets reply mode, empties the field and
     * restores the default hint.
     */
    private void clearCommentInput() {
        mReplyComment = null;
        mCommentEdit.setText("");
        mCommentEdit.setHint("写评论");
        ToastUtil.show("评论成功");
    }

    /**
     * 购买进入下单页，免费专栏直接订阅
     */
    private void toBuy(ProductInfo productInfo) {
        ColumnModel column = mVideoViewModel.getColumnData().getValue();
        // A free column is subscribed directly and the page reloaded. A batch buy opens product
        // selection. Any other non-null pay node opens the order page with request code 1, which
        // onActivityResult handles. A null pay node does nothing.
        if (productInfo.getPayNode() == PayNode.SUBSCRIBE_FREE_COLUMN) {
            mVideoViewModel.getSubscribeFreeColumn(column.getId()).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean subscribed) {
                    ToastUtil.show("订阅成功");
                    loadVideo(mVideoPlayer.getVideoId());
                }
            });
        } else if (productInfo.getPayNode() == PayNode.BATCHT_BUY_VIDEO) {
            NavHelper.toProductSelectActivity(this, column.getId());
        } else if (productInfo.getPayNode() != null) {
            NavHelper.toProductBuyOrderActivityForResult(this, productInfo, productInfo.getPayNode(), 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment_send:
                sendComment();
                break;
            case R.id.text_switch_media:
                // Switches the player between video and audio, updates the label to name the other
                // mode, then starts playback again in the new mode.
                mVideoPlayer.switchMediaMode();
                showSwitchMediaLabel();
                mPlayerViewModel.playVideo();
                break;
            case R.id.text_free_buy:
                mVideoViewModel.buyVideoSources();
                break;
            case R.id.text_column_buy:
                mVideoViewModel.buyColumnSources();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the order page from toBuy; only a successful purchase reloads, which
        // starts playback if the video no longer needs buying.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadVideo(mVideoPlayer.getVideoId());
        }
    }

    /**
     * 切换按钮显示另一种模式
     */
    private void showSwitchMediaLabel() {
        ((TextView) findViewById(R.id.text_switch_media)).setText(mVideoPlayer.isAudioMode() ? "切换视频" : "切换音频");
    }

    /**
     * 购买成功后重新加载，解锁后播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyProductSuccess(ProductInfo productInfo) {
        // Delivered through the EventBus registration BaseActivity makes in onCreate; reloads the
        // current video so a completed purchase takes effect.
        loadVideo(mVideoPlayer.getVideoId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerViewModel.configurationChanged(newConfig);
    }

    @Override
    public void onBackPressedSupport() {
        // The player view model sees back first; only when it returns true does the normal back
        // handling close the screen.
        if (mPlayerViewModel.onBackPressedSupport()) {
            super.onBackPressedSupport();
        }
    }
}
