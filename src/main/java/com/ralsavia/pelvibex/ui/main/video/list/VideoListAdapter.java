/*
 * RecyclerView adapter that shows one ItemVideoPlayer per Video, with a cover image, the default
 * video URL and title, looping, and landscape-locked fullscreen. Only the row at visiblePosition
 * starts playing when bound, and only on Wi-Fi. notifyVideoPlayer moves that position and rebinds
 * the row so it can autoplay. A tap on a blank area opens fullscreen, which unmutes the player;
 * inline, the player is muted on Wi-Fi once prepared.
 */
package com.ralsavia.pelvibex.ui.main.video.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.listener.MediaListener;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.ui.main.video.view.ItemVideoPlayer;
import com.ralsavia.pelvibex.util.NetworkUtils;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The one row allowed to autoplay; it starts at 0, so the first item plays when it is first
     * bound on Wi-Fi.
     */
    private int visiblePosition = 0;
    private Context mContext;
    private List<Video> mVideos;

    public VideoListAdapter(Context context) {
        mContext = context;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ItemVideoPlayer mVideoPlayer;

        public ItemHolder(View itemView) {
            super(itemView);
            mVideoPlayer = itemView.findViewById(R.id.videoPlayer);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_video, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind rebuilds the cover view and resets every player setting and listener,
        // overwriting what the previous video left on a recycled holder.
        final Video mVideo = mVideos.get(position);
        final ItemVideoPlayer mVideoPlayer = ((ItemHolder) holder).mVideoPlayer;
        //增加封面
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoader.displayImage(mVideo.getImgUrl(), imageView);
        if (imageView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            viewGroup.removeView(imageView);
        }
        mVideoPlayer.setThumbImageView(imageView);

        //增加title
        mVideoPlayer.setUp(mVideo.getDefaultVideo().getUrl(), mVideo.getTitle());

        //隐藏标题
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);

        //隐藏返回键
        mVideoPlayer.getBackButton().setVisibility(View.GONE);

        //设置旋转
        mVideoPlayer.setRotateViewAuto(true);

        //锁定横屏
        mVideoPlayer.setLockLand(true);

        //设置 tag
        mVideoPlayer.setPlayTag(getClass().getSimpleName());

        //设置循环播放
        mVideoPlayer.setLooping(true);

        //设置 position
        mVideoPlayer.setPlayPosition(position);

        mVideoPlayer.setShowFullAnimation(true);

        mVideoPlayer.setStandardVideoAllCallBack(new MediaListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);

                //静音
                if (!mVideoPlayer.isIfCurrentIsFullscreen() && NetworkUtils.isWifiConnected(mContext)) {
                    // Muting happens only inline and on Wi-Fi, the same condition under which rows
                    // autoplay; a player prepared in fullscreen is not muted.
                    mVideoPlayer.mute(true);
                }
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
                // 全屏
                resolveFullBtn(mVideoPlayer);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Entering fullscreen undoes the Wi-Fi mute applied in onPrepared.
                mVideoPlayer.mute(false);
            }
        });

        // Rows other than visiblePosition are only configured here, and on mobile data even the
        // visible row is not started.
        if (visiblePosition == position) {
            //wifi环境下自动播放
            if (NetworkUtils.isWifiConnected(mContext)) {
                mVideoPlayer.startPlayLogic();
            }
        }
    }

    public void notifyVideoPlayer(int position) {
        visiblePosition = position;
        // Only the new position is rebound; this call does not rebind the previously visible row.
        notifyItemChanged(visiblePosition);
    }

    public int getVisiblePosition() {
        return visiblePosition;
    }

    @Override
    public int getItemCount() {
        // setData must run before the RecyclerView asks for the count, because mVideos starts as
        // null.
        return mVideos.size();
    }

    public void setData(List<Video> videos) {
        // Stores the list reference without notifying, so the caller must trigger a notify call
        // after replacing the data.
        mVideos = videos;
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final ItemVideoPlayer detailVideoPlayer) {
        detailVideoPlayer.startWindowFullscreen(mContext, true, true);
    }

}
