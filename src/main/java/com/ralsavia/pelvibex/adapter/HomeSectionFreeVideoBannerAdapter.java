/*
 * Shows a home-page free-video strip as one vlayout cell holding a horizontal RecyclerView snapped
 * by VideoPagerSnapHelper. The first bind of a holder creates the inner FreeVideoItemAdapter;
 * later binds push the current data into it with setNewData. Each inner cell shows a cover image
 * at once, then a 500 ms timer swaps it for a muted ItemVideoPlayer whose blank-area tap routes to
 * the item's URL. The pending timer is kept as a tag on the cell's container, so a later convert
 * on that container cancels it before starting a new one.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.listener.MediaListener;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.ui.main.video.view.ItemVideoPlayer;
import com.ralsavia.pelvibex.ui.view.VideoPagerSnapHelper;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeSectionFreeVideoBannerAdapter extends BaseHomeSectionAdapter<HomeSectionFreeVideoBannerAdapter.HomeFreeVideoItemHolder>implements OnHomeShelfRefreshListener{
    private LayoutHelper layoutHelper ;
    private List<HomeShelf.ItemsBean> data;
    private Activity mActivity;
    /**
     * Assigned only when a holder's RecyclerView has no adapter; later binds reuse the adapter
     * already attached.
     */
    public FreeVideoItemAdapter mItemAdapter;

    public HomeSectionFreeVideoBannerAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeFreeVideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder",""+viewType);
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_section_video_free_banner,null);
        return new HomeFreeVideoItemHolder(itemView);
    }

    @Override
    public void bindHolder(final HomeFreeVideoItemHolder holder, int position) {
        // Position is always 0 here because getItemCount is 1, so this throws if data is empty.
        final HomeShelf.ItemsBean bean = data.get(position);
        if(holder.mBannerRecyclerView.getAdapter()==null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.mBannerRecyclerView.setLayoutManager(linearLayoutManager);
            // The anonymous subclass supplies convert; the named FreeVideoItemAdapter type is what
            // allows the cast in the else branch.
            mItemAdapter = new FreeVideoItemAdapter(R.layout.item_home_section_video_free,data) {
                @Override
                protected void convert(final BaseViewHolder helper, final HomeShelf.ItemsBean item) {
                    helper.setText(R.id.item_video_title,item.getTitle());
                    final ViewGroup contain = helper.getView(R.id.video_contain);
                    // A new ImageView is built on every convert; it is shown during the delay and
                    // later handed to the player as its thumbnail.
                    final ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageLoader.displayImage(item.getImgUrl(),imageView);
                    contain.addView(imageView);
                    // Replace the cover image with the video player after a short delay
                    Object pendingTimer = contain.getTag(R.id.video_contain);
                    // A recycled container may still hold a timer from its previous item;
                    // unsubscribing stops that old item's player from replacing the new cover.
                    if (pendingTimer instanceof Subscription) {
                        ((Subscription) pendingTimer).unsubscribe();
                    }
                    // Timer waits on the io scheduler and delivers on the main thread, which is
                    // required because onCompleted changes views. Observable.timer emits once and
                    // then completes, so the swap lives in onCompleted and onNext has nothing to
                    // do.
                    Subscription coverTimer = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {
                                    // Clears the cover before adding the player, so the container
                                    // holds only the player afterwards.
                                    contain.removeAllViews();
                                    final ItemVideoPlayer mVideoPlayer = new ItemVideoPlayer(mContext);
                                    // getAdapterPosition is read when the timer fires, not when
                                    // convert ran, so it reflects the cell's position at that
                                    // moment.
                                    mVideoPlayer.setPlayPosition(helper.getAdapterPosition());
                                    mVideoPlayer.setThumbImageView(imageView);
                                    mVideoPlayer.setUp(item.getDefaultVideoUrl(), item.getTitle());
                                    mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                                    mVideoPlayer.getBackButton().setVisibility(View.GONE);
                                    mVideoPlayer.setStandardVideoAllCallBack(new MediaListener() {
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            super.onPrepared(url, objects);
                                            // Muted once the video is prepared, so the banner
                                            // video plays without sound.
                                            mVideoPlayer.mute(true);
                                        }

                                        @Override
                                        public void onClickBlank(String url, Object... objects) {
                                            super.onClickBlank(url, objects);
                                            // After MediaListener's own handling, a tap on the
                                            // player's blank area opens the item's URL.
                                            UrlRouter.route(mActivity,item.getUrl());
                                        }
                                    });
                                    contain.addView(mVideoPlayer);
                                }
                                @Override
                                public void onError(Throwable e) {
                                }
                                @Override
                                public void onNext(Long aLong) {
                                }
                            });
                    // The container's own id is the tag key, so the next convert on this container
                    // can find and cancel this timer.
                    contain.setTag(R.id.video_contain, coverTimer);
                }
            };
            holder.mBannerRecyclerView.setAdapter(mItemAdapter);
        } else {
            ((FreeVideoItemAdapter) holder.mBannerRecyclerView.getAdapter()).setNewData(data);
        }
    }

    private void resolveFullBtn(final ItemVideoPlayer detailVideoPlayer){

        detailVideoPlayer.startWindowFullscreen(mActivity,true,true);
    }

    @Override
    public int getItemViewType(int position) {
        // Single fixed view type, matching the one-item count.
        return LayoutItemType.TYPE_VIDEO_FREE;
    }

    public class HomeFreeVideoItemHolder extends RecyclerView.ViewHolder{

        public RecyclerView mBannerRecyclerView;
        public volatile int existing = 0;
        public int createdTimes=0;

        public HomeFreeVideoItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            mBannerRecyclerView = (RecyclerView)itemView.findViewById(R.id.item_list_recycler);
            // Flings on the video strip settle on one page at a time.
            VideoPagerSnapHelper mPagerSnapHelper = new VideoPagerSnapHelper();
            mPagerSnapHelper.attachToRecyclerView(mBannerRecyclerView);
        }



        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }

    @Override
    public int getItemCount() {
        // The whole video strip is one cell regardless of data size.
        return 1;
    }

    /**
     * Named abstract type so bindHolder can cast the RecyclerView's existing adapter back and call
     * setNewData on it.
     */
    abstract class FreeVideoItemAdapter extends BaseQuickAdapter<HomeShelf.ItemsBean,BaseViewHolder>{

        public FreeVideoItemAdapter(int layoutResId, @Nullable List<HomeShelf.ItemsBean> data) {
            super(layoutResId, data);
        }
    }
}
