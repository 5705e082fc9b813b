/*
 * Renders the home banner as one vlayout row that contains a horizontal, page-snapping
 * RecyclerView which appears endless. The inner adapter reports Integer.MAX_VALUE items and maps
 * each position onto the shelf list with a modulo, and the holder starts scrolled far into that
 * range so the user can swipe both ways. A five-second Rx interval, observed on the main thread,
 * moves the banner forward one page per tick. An attach-state listener stops the interval when the
 * row leaves the window and, if it was stopped, starts a new one with the same observer when the
 * row returns.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeSectionBannerAdapter extends BaseHomeSectionAdapter<HomeSectionBannerAdapter.HomeSectionBannerItemHolder> implements OnHomeShelfRefreshListener {

    /**
     * Each holder gets this list by reference when it is created; refresh does nothing, so this is
     * the list the banners show for the adapter's lifetime.
     */
    private List<HomeShelf.ItemsBean> data;
    private LayoutHelper layoutHelper;
    private Activity mActivity;

    public HomeSectionBannerAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeSectionBannerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", viewType + "");
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_section_banner, null);
        // Each holder builds its own inner adapter and timer in its constructor.
        return new HomeSectionBannerItemHolder(itemView, data);
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_BANNER;
    }

    @Override
    public void bindHolder(HomeSectionBannerItemHolder holder, int position) {
        // Only the outer params are reset on bind, because the banner content and the timer live
        // entirely in the holder.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

    }

    @Override
    public int getItemCount() {
        // There is one banner row; the page count comes from the inner adapter.
        return 1;
    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> newData) {
    }

    public static class HomeSectionBannerItemHolder extends RecyclerView.ViewHolder {
        // start deep inside the endless list so the banner can be swiped both ways
        private int position = 1073741824;
        public RecyclerView mBannerRecyclerView;
        public RecyclerView.Adapter mAdapter;
        /**
         * This field is replaced on each restart, so it refers to the latest interval
         * subscription, which the detach listener and finalize then stop.
         */
        private Subscription timerObservable;
        /**
         * The observer is kept so that a restarted interval can reuse it instead of building a new
         * one.
         */
        private Observer<Long> tickObserver;

        public HomeSectionBannerItemHolder(View itemView, List<HomeShelf.ItemsBean> data) {
            super(itemView);
            mBannerRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_list_recycler);
            final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
            // The snap helper settles every fling on a whole page, so both swipes and auto-scrolls
            // land on one banner.
            mPagerSnapHelper.attachToRecyclerView(mBannerRecyclerView);
            mAdapter = new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
                    BannerViewHolder bannerViewHolder = new BannerViewHolder(v);

                    return bannerViewHolder;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // The position is reduced modulo the list size, so pages cycle through the
                    // items. For example, with 3 items the starting position 1073741824 maps to
                    // index 1 and the next page maps to index 2. The list must not be empty,
                    // because a size of 0 makes the modulo throw ArithmeticException.
                    final HomeShelf.ItemsBean item = data.get(position % data.size());
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;

                    GlideImageLoader.loadBitmap(item.getImgUrl(), bannerViewHolder.bannerImageView);

                    bannerViewHolder.bannerImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap routes to the URL captured for this bind, using the row's
                            // context cast to Activity.
                            UrlRouter.route((Activity) itemView.getContext(), item.getUrl());
                        }
                    });

                }

                @Override
                public int getItemCount() {
                    // The count is effectively endless: starting from the midpoint, a user would
                    // need about a billion swipes to reach either end.
                    return Integer.MAX_VALUE;
                }
            };

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBannerRecyclerView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mBannerRecyclerView.setLayoutManager(linearLayoutManager);
            mBannerRecyclerView.setAdapter(mAdapter);
            // This jump has no animation and happens before the timer is subscribed, so the first
            // tick scrolls onward from the middle.
            mBannerRecyclerView.scrollToPosition(position);

            // Ticks are produced on the io scheduler but delivered on the main thread, because
            // onNext touches the RecyclerView.
            timerObservable = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tickObserver = new Observer<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Only a fully visible page counts here; during a swipe, or while the
                            // banner is off screen, the result can be -1.
                            int currentPosition = ((LinearLayoutManager) mBannerRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                            LogUtil.d("timerObservable", currentPosition + "");
                            if (currentPosition == -1) //不可见
                            {
                                return;
                            }
                            // The scroll moves one page forward from whatever page is showing, so
                            // after a manual swipe it continues from the new page.
                            mBannerRecyclerView.smoothScrollToPosition(currentPosition + 1);
                        }
                    });

            // The timer runs only while the row is attached to a window.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // This check keeps a second interval from stacking on a running one: the first
                    // attach after construction finds the original subscription still live and
                    // does nothing.
                    if (timerObservable.isUnsubscribed()) {
                        timerObservable = Observable.interval(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(tickObserver);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Ticks stop while the row is detached, and the next attach then builds a
                    // fresh interval.
                    timerObservable.unsubscribe();
                }
            });
        }

        /**
         * The timer subscription is also stopped here, when the holder is garbage collected.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            timerObservable.unsubscribe();
        }

        /**
         * This is an inner, non-static class, so each page holder keeps a reference to its
         * enclosing banner holder.
         */
        public class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView bannerImageView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                bannerImageView = itemView.findViewById(R.id.img_banner);
            }
        }
    }
}
