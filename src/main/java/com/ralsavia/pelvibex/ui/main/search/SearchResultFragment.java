/*
 * Shows a combined search result as three stacked sections (columns, videos and lives) plus an
 * empty-state view. A search reads the query from the host activity's search box, clears the three
 * section containers, hides the empty view and calls the search API on the IO scheduler, handling
 * the reply on the main thread. Each request gets a sequence number so that replies to older
 * searches are dropped. renderSearchResultViews fills each section that has items through a
 * single-layout adapter, puts a title row on top, and shows the empty view when no section has
 * data. Item taps route by the item's URI, and video taps also check login and whether the video
 * is free.
 */
package com.ralsavia.pelvibex.ui.main.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.model.SearchAllResult;
import com.ralsavia.pelvibex.model.VideoPayInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.ralsavia.pelvibex.util.TimeUtil;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;
import com.mcxtzhang.commonadapter.viewgroup.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchResultFragment extends BaseFragment {


    /**
     * Last query; initView only tests it for emptiness, and searchData overwrites it with the
     * search box text, so it decides whether a first search runs rather than what is sent.
     */
    private String mSearchStr = "";

    /**
     * Incremented once per searchData call; each reply compares its captured value with this, e.g.
     * search A gets 1, search B gets 2, and a late reply for A sees 1 != 2 and is ignored.
     */
    private int mSearchSeq;


    /**
     * Section containers are cleared before every search, then get item rows and a title row at
     * index 0 when their list has items; with an empty or null list they are set to GONE.
     */
    private ViewGroup mSearchResultColumnView;

    private ViewGroup mSearchResultVideoView;

    private ViewGroup mSearchResultLiveView;

    /**
     * Hidden at the start of each search and shown again only when a non-null result has no items
     * in any section.
     */
    private View mEmptyView;


    /**
     * The query is stored under the "searchName" argument, which initView reads only if
     * setSearchStr has not already set a non-empty query.
     */
    public static SearchResultFragment newInstance(String searchStr) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchName", searchStr);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_search_result_all;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mSearchResultColumnView = rootView.findViewById(R.id.ll_search_column);
        mSearchResultVideoView = rootView.findViewById(R.id.ll_search_video);
        mSearchResultLiveView = rootView.findViewById(R.id.ll_search_live);
        mEmptyView = rootView.findViewById(R.id.layout_empty);
        // Start with every section hidden so nothing appears until a reply with items arrives.
        setAllResultViewHide();
        // A query stored with setSearchStr (or passed to newInstance) before the view exists
        // triggers the first search once the section views have been found.
        Bundle args = getArguments();
        // A query from setSearchStr takes priority over the argument; the argument falls back to
        // "" when the key is absent.
        if (TextUtils.isEmpty(mSearchStr) && args != null) {
            mSearchStr = args.getString("searchName", "");
        }
        // With no query, no request is made and the sections stay hidden.
        if (!TextUtils.isEmpty(mSearchStr)) {
            searchData();
        }
    }


    /**
     * Only stores the value and does not search; it is picked up by initView, so after the view
     * exists use search instead.
     */
    public void setSearchStr(String inputStr) {
        mSearchStr = inputStr;
    }

    private void setAllResultViewHide() {
        setSearchResultColumnViewShow(false);
        setSearchResultVideoViewShow(false);
        setSearchResultLiveViewShow(false);
    }

    /**
     * The null guard lets these helpers run safely before initView has found the views.
     */
    private void setSearchResultColumnViewShow(boolean isShow) {
        if (mSearchResultColumnView == null) {
            return;
        }
        mSearchResultColumnView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setSearchResultVideoViewShow(boolean isShow) {
        if (mSearchResultVideoView == null) {
            return;
        }
        mSearchResultVideoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setSearchResultLiveViewShow(boolean isShow) {
        if (mSearchResultLiveView == null) {
            return;
        }
        mSearchResultLiveView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Call only after initView has run, because searchData dereferences the section views and the
     * empty view without null checks.
     */
    public void search(String searchStr) {
        mSearchStr = searchStr;
        searchData();
    }

    /**
     * Returns "" when the fragment is detached; otherwise the trimmed text of the edit_search
     * view, which must exist in the host activity.
     */
    private String getSearchStr() {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        EditText searchEditText = (EditText) activity.findViewById(R.id.edit_search);
        return searchEditText.getText().toString().trim();
    }

    /**
     * isEmpty stays true only if all three lists are null or empty, e.g. columns empty, videos
     * with one item and lives null shows just the video section and keeps the empty view hidden.
     */
    private void renderSearchResultViews(SearchAllResult searchAllResult) {
        boolean isEmpty = true;

        // A null result renders nothing and leaves the empty view hidden as searchData set it.
        if (searchAllResult != null) {
            //专栏
            if (searchAllResult.getColumns() != null && !CollectionUtils.isEmpty(searchAllResult.getColumns())) {
                renderSearchResultColumnView(searchAllResult.getColumns());
                isEmpty = false;
            } else {
                setSearchResultColumnViewShow(false);
            }

            //视频
            if (searchAllResult.getVideos() != null && !CollectionUtils.isEmpty(searchAllResult.getVideos())) {
                renderSearchResultVideoView(searchAllResult.getVideos());
                isEmpty = false;
            } else {
                setSearchResultVideoViewShow(false);
            }

            //直播
            if (searchAllResult.getLives() != null && !CollectionUtils.isEmpty(searchAllResult.getLives())) {
                renderSearchResultLiveView(searchAllResult.getLives());
                isEmpty = false;
            } else {
                setSearchResultLiveViewShow(false);
            }

            // The empty view is shown only after all three sections were checked, so a single
            // section with items is enough to keep it hidden.
            if (isEmpty) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a title row holding the given text; the row is not attached here, callers insert it
     * at the top of their section.
     */
    private View renderSearchResultTitleView(String title, ViewGroup parent) {
        View titleView = mInflater.inflate(R.layout.item_search_all_title, null);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.text_search_title);
        titleTextView.setText(title);

        return titleView;
    }

    /**
     * Binds one row per column item and routes a tap on row position to that item's URI.
     */
    private void renderSearchResultColumnView(final List<SearchAllResult.ColumnsBean> columnsBeanList) {
        View columnTitleView = renderSearchResultTitleView("专栏", mSearchResultColumnView);

        ViewGroupUtils.addViews(mSearchResultColumnView,
                new SingleAdapter<SearchAllResult.ColumnsBean>(getContext(), columnsBeanList, R.layout.item_search_column) {

                    @Override
                    public void onBindViewHolder(ViewGroup viewGroup, ViewHolder viewHolder, SearchAllResult.ColumnsBean searchColumnBean, int position) {

                        viewHolder.setText(R.id.text_column_title, searchColumnBean.getTitle());
                        viewHolder.setText(R.id.text_column_name, searchColumnBean.getUserModel().getName());
                        viewHolder.setText(R.id.text_column_subtitle, searchColumnBean.getIntroduce());


                        ImageView columnCoverImageView = (ImageView) viewHolder.getView(R.id.img_cover);
                        ViewUtils.setColumnRoundedCover(columnCoverImageView, searchColumnBean.getSquareImg());

                        View bottomLineView = viewHolder.getView(R.id.line_bottom);
                        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
                        // The last row's divider drops its left alignment, while every other row's
                        // divider starts at the title text's left edge; the rule is set both ways
                        // because row views may be bound more than once.
                        if (position == columnsBeanList.size() - 1) {
                            lineLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                            bottomLineView.setLayoutParams(lineLayoutParams);
                        } else {
                            lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.getView(R.id.text_column_title).getId());
                            bottomLineView.setLayoutParams(lineLayoutParams);
                        }
                    }
                },
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup viewGroup, View view, int position) {
                        String url = columnsBeanList.get(position).getUri();
                        UrlRouter.route(getActivity(), url);
                    }
                });

        // The title goes in at index 0 after the item rows were added, so it sits above them.
        mSearchResultColumnView.addView(columnTitleView, 0);
        mSearchResultColumnView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds one row per video item; taps need a logged-in user and go straight to the URI only for
     * free videos.
     */
    private void renderSearchResultVideoView(final List<SearchAllResult.VideosBean> videosBeanList) {
        View columnTitleView = renderSearchResultTitleView("视频", mSearchResultVideoView);

        ViewGroupUtils.addViews(mSearchResultVideoView,
                new SingleAdapter<SearchAllResult.VideosBean>(getContext(), videosBeanList, R.layout.item_search_video) {

                    @Override
                    public void onBindViewHolder(ViewGroup viewGroup, ViewHolder viewHolder, SearchAllResult.VideosBean videoArrayBean, int position) {

                        viewHolder.setText(R.id.text_video_title, videoArrayBean.getTitle());
                        // The video length in seconds is turned into display text by
                        // TimeUtil.convertSecToStr.
                        viewHolder.setText(R.id.text_video_date, TimeUtil.convertSecToStr(videoArrayBean.getTimeLength()));
                        viewHolder.setText(R.id.text_video_watch_count, String.format("%d人已观看", videoArrayBean.getVisitCount()));
                        // Video rows share a layout with a playback tag that is always hidden
                        // here.
                        viewHolder.setVisible(R.id.img_playback_tag, false);

                        ImageView columnCoverImageView = viewHolder.findViewById(R.id.img_video_cover);
                        ViewUtils.setVideoCover(columnCoverImageView, videoArrayBean.getSearchImg());

                        View bottomLineView = viewHolder.getView(R.id.line_bottom);
                        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();

                        // Same divider rule as the column rows, aligned to the video title
                        // instead.
                        if (position == videosBeanList.size() - 1) {
                            lineLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                            bottomLineView.setLayoutParams(lineLayoutParams);
                        } else {
                            lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.getView(R.id.text_video_title).getId());
                            bottomLineView.setLayoutParams(lineLayoutParams);
                        }
                    }
                },
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup viewGroup, View view, int position) {

                        // A tap by a user who is not logged in only opens the login dialog,
                        // whatever the video.
                        if(!UserDAO.isLogin()){
                            showLoginDialog();
                            return;
                        }

                        SearchAllResult.VideosBean videosBean = videosBeanList.get(position);
                        if (videosBean.isFree()) {
                            String url = videosBeanList.get(position).getUri();
                            UrlRouter.route(getActivity(), url);
                        } else {
                            // A paid video instead requests its pay information by id, on the IO
                            // scheduler with the reply handled on the main thread.
                            Api.getVideoPayInfo(videosBean.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CommonSubscriber<>(getActivity(), new BaseApiListener<DataResult<VideoPayInfo>>() {
                                        @Override
                                        public void onApiSuccess(DataResult<VideoPayInfo> dataResult) {
                                            VideoPayInfo videoPayInfo = dataResult.getValue();
                                        }

                                        @Override
                                        public void onApiFailed(ApiException apiException) {

                                        }
                                    }));
                        }
                    }
                });

        // Title row placed above the video rows once they are added.
        mSearchResultVideoView.addView(columnTitleView, 0);
        mSearchResultVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds one row per live item with its live-status icon shown, and routes taps to the item's
     * URI.
     */
    private void renderSearchResultLiveView(final List<SearchAllResult.LiveBackBean> liveBackBeanList) {
        View columnTitleView = renderSearchResultTitleView("直播", mSearchResultLiveView);

        ViewGroupUtils.addViews(mSearchResultLiveView,
                new SingleAdapter<SearchAllResult.LiveBackBean>(getContext(), liveBackBeanList, R.layout.item_search_playback) {

                    @Override
                    public void onBindViewHolder(ViewGroup viewGroup, ViewHolder viewHolder, SearchAllResult.LiveBackBean liveArrayBean, int position) {

                        viewHolder.setText(R.id.text_content_title, liveArrayBean.getTitle());
                        viewHolder.setText(R.id.text_content_title_sub, liveArrayBean.getIntroduce());
                        viewHolder.setVisible(R.id.img_live_status, true);

                        ImageView columnCoverImageView = viewHolder.findViewById(R.id.img_content_cover);
                        ViewUtils.setColumnRoundedCover(columnCoverImageView, liveArrayBean.getSearchImg());

                        View bottomLineView = viewHolder.getView(R.id.line_bottom);
                        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();

                        // Same divider rule as the other sections, aligned to the content title.
                        if (position == liveBackBeanList.size() - 1) {
                            lineLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                            bottomLineView.setLayoutParams(lineLayoutParams);
                        } else {
                            lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.getView(R.id.text_content_title).getId());
                            bottomLineView.setLayoutParams(lineLayoutParams);
                        }
                    }
                },
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup viewGroup, View view, int position) {
                        String url = liveBackBeanList.get(position).getUri();
                        UrlRouter.route(getActivity(), url);
                    }
                });

        // Title row placed above the live rows once they are added.
        mSearchResultLiveView.addView(columnTitleView, 0);
        mSearchResultLiveView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the old results before the request, so a stale list never shows while a new search is
     * running.
     */
    private void searchData() {
        mEmptyView.setVisibility(View.GONE);
        // The query sent is the current search box text, not the value passed to search or
        // setSearchStr.
        mSearchStr = getSearchStr();
        mSearchResultColumnView.removeAllViews();
        mSearchResultLiveView.removeAllViews();
        mSearchResultVideoView.removeAllViews();
        // Capture the sequence number after incrementing, so the reply callback can tell whether a
        // newer search has started since.
        final int seq = ++mSearchSeq;

        Api.search(mSearchStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), false, true, new BaseApiListener<DataResult<SearchAllResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<SearchAllResult> dataResult) {
                        // Replies from any search but the latest are discarded, so an older reply
                        // arriving last cannot overwrite newer results.
                        if (seq != mSearchSeq) {
                            return;
                        }
                        renderSearchResultViews(dataResult.getValue());
                    }

                    // On failure the cleared sections and the hidden empty view are left as they
                    // are.
                    @Override
                    public void onApiFailed(ApiException apiException) {

                    }
                }));
    }
}
