/*
 * Shows one column's details on a TV screen and plays its videos. The column id comes from the
 * intent, and getColumnDetail fetches the column and renders the header. Only after that succeeds
 * does it fetch the video list into mVideoList and the adapter. Row binding and every play or buy
 * decision read mColumn, so the list is never requested before mColumn is set. Login, logout,
 * not-logged-in and purchase events all call getColumnDetail again, which refreshes the header
 * and, through it, the list.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.BuyResultEvent;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseTVActivity;
import com.ralsavia.pelvibex.ui.view.span.SpanTextUtil;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.CollectionUtils;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.TimeUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVColumnDetailActivity extends BaseTVActivity implements BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener {

    /**
     * Holds the rows shown; it is filled in one step from the same list stored in mVideoList.
     */
    protected BaseQuickAdapter mAdapter;
    protected RecyclerViewTV mRecyclerView;
    protected LinearLayoutManagerTV mLinearLayoutManager;

    private TextView mColumnTitleTextView;
    private TextView mColumnSubTitleTextView;
    private TextView mColumnIntroduceTextView;
    private TextView mColumnTotalVideoTextView;
    private TextView mColumnUpdateVideoTextView;
    private TextView mColumnUserTextView;
    private TextView mColumnPriceTextView;
    private ImageView mVideoCoverImageView;

    private TextView mColumnPlayTextView;

    private TextView mLoginTextView;
    private ImageView mUserHeadImageView;

    private int mColumnId;

    /**
     * Full video list from the last successful fetch; player navigation gets this list and an
     * index into it, so it stays null until the list request succeeds.
     */
    private ArrayList<Video> mVideoList;

    /**
     * Set only by renderColumnInfoView with a non-null result; a later null response leaves the
     * previous column in place.
     */
    private Column mColumn;


    @Override
    public int getContentId() {
        return R.layout.activity_tv_column_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read before any request is made, because both getColumnDetail and the purchase popup use
        // this id.
        mColumnId = getColumnId();

        mColumnPlayTextView = (TextView)findViewById(R.id.text_column_play);

        mLoginTextView = (TextView)findViewById(R.id.text_user_login);
        mUserHeadImageView = (ImageView) findViewById(R.id.img_user_head);
        mColumnPriceTextView = (TextView)findViewById(R.id.text_column_price);
        mVideoCoverImageView = (ImageView) findViewById(R.id.img_video_cover);
        mColumnUserTextView = (TextView)findViewById(R.id.text_column_user);
        mColumnTitleTextView = (TextView)findViewById(R.id.text_column_title);
        mColumnSubTitleTextView = (TextView)findViewById(R.id.text_column_subtitle);
        mColumnIntroduceTextView = (TextView)findViewById(R.id.text_column_introduce);
        mColumnTotalVideoTextView = (TextView)findViewById(R.id.text_total_video);
        mColumnUpdateVideoTextView = (TextView)findViewById(R.id.text_update_video);

        mRecyclerView =  (RecyclerViewTV)findViewById(R.id.recycler_video);

        mLinearLayoutManager = new LinearLayoutManagerTV(getActivity());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setSelectedItemAtCentered(true);
        mRecyclerView.setDefaultSelect(1);
        // Each row is bound through convertBean, which reads mColumn; rows only exist after the
        // detail request has set it.
        mAdapter = new BaseQuickAdapter<Video,BaseViewHolder>(R.layout.item_tv_column_video,new ArrayList<Video>()) {
            @Override
            protected void convert(BaseViewHolder helper, Video item) {
                convertBean(helper,item);
            }
        };
        // With a preload number of 0, the adapter asks for more only when the last row is reached.
        mAdapter.setPreLoadNumber(0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                Video video = (Video)mAdapter.getItem(position);
                // Paid videos in a column that needs buying either show a toast (not logged in) or
                // open the buy popup; free videos in such a column open the free list; in a column
                // that needs no buying, any video opens the full list.
                if (mColumn.isNeedBuy() && !video.isFree()) {
                    if (!UserDAO.isLogin()) {
                        ToastUtil.show("请先登录");
                    }else {
                        NavHelper.toColumnBuyPopActicity(getActivity(),mColumnId);
                    }
                }else if(mColumn.isNeedBuy() && video.isFree()){
                     playFreeVideoList(position);
                }else {
                    playAllVideoList(position);
                }
            }
        });

        if (UserDAO.isLogin()) {
            showUserLoginViews();
        }else {
            showUserNotLoginViews();
        }

        getColumnDetail();

        // Two seconds after setup, logs whichever view holds focus at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View rootview = getWindow().getDecorView();
                View focusedView = rootview.findFocus();
                LogUtil.d("findFocus",String.valueOf(focusedView));
            }
        },2000);
    }

    /**
     * Always requests the whole list in one call, so the isLoadMore flag does not change the
     * request.
     */
    private void getColumnVideoList(boolean isLoadMore) {
        Api.getColumnVideoList(mColumnId,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<ArrayList<Video>>>(getActivity(),true,true,new BaseApiListener<DataResult<ArrayList<Video>>>() {
                    @Override
                    public void onApiSuccess(DataResult<ArrayList<Video>> invalidVideoDataResult) {
                        // Stored before the adapter update, so a non-empty list is already
                        // available for playback when the rows appear.
                        mVideoList = invalidVideoDataResult.getValue();
                        onGetDataSuccess(invalidVideoDataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    /**
     * Passes mode 0 with the full list and the tapped index to the player.
     */
    private void playAllVideoList(int position){
        NavHelper.toSingleVideoPlayer(getActivity(),mColumn,mVideoList,position,0);
    }

    /**
     * Same as playAllVideoList, but passes mode 1.
     */
    private void playFreeVideoList(int position){
        NavHelper.toSingleVideoPlayer(getActivity(),mColumn,mVideoList,position,1);
    }

    /**
     * Scans in list order and returns the index of the first free video, or -1 if there is none;
     * for [paid, free, free] it returns 1.
     */
    private int getFirstFreeVideoPosition(){
        int position = -1;
      for(int i = 0; i < mVideoList.size(); i ++){
          Video video = mVideoList.get(i);
          if(video.isFree()){
              position = i;
              break;
          }
      }
      return position;
    }

    private void playGuideVideo(Video video) {
        NavHelper.toPlayGuideVideo(getActivity(),mColumn,video);
    }

    protected void onGetDataSuccess(List<Video> dataList) {
        // An empty or null list leaves the adapter as it was.
        if (CollectionUtils.isNotEmpty(dataList)) {
            mAdapter.setNewData(dataList);
            // The whole list arrives at once, so loading is marked as ended, which stops further
            // onLoadMoreRequested calls.
            mAdapter.loadMoreEnd();
            mAdapter.loadMoreComplete();
        }
    }


    @Override
    public void onLoadMoreRequested() {
        getColumnVideoList(true);
    }

    private void convertBean(BaseViewHolder helper, final Video bean){
        if (helper.getLayoutPosition() == 0) {
            helper.itemView.setId(R.id.img_account_qq);
        }

        helper.setText(R.id.text_video_sequence,bean.getSequence()+"." );
        helper.setText(R.id.text_content_time,TimeUtil.convertSecToStr(bean.getTimeLength()));
        helper.setText(R.id.text_content_watch_count,bean.getVisitCountText());

        final SpanTextView spanTextView = helper.getView(R.id.text_content_title);
        // The trial marker is added only when the user has not subscribed, the column needs
        // buying, the video is free and its type is not 4; in every other case the plain title is
        // shown.
        if(!mColumn.isSubscribe() && mColumn.isNeedBuy()){
            if(bean.getType() != 4 && bean.isFree()){
                SpanTextUtil.setSpanView(spanTextView,1,"试看",bean.getTitle());
            }else {
                spanTextView.setText(bean.getTitle());
            }
        }else {
            spanTextView.setText(bean.getTitle());
        }
    }


    protected void getColumnDetail() {
        Api.getColumnDetail(mColumnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<Column>>(getActivity(),true,true,new BaseApiListener<DataResult<Column>>() {

                    @Override
                    public void onApiSuccess(DataResult<Column> apiResult) {
                        // The list is requested only when mColumn is non-null after rendering. If
                        // this response is null, mColumn still holds the earlier column, so the
                        // list is requested again.
                        renderColumnInfoView(apiResult.getValue());
                        if (mColumn != null) {
                            getColumnVideoList(false);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException ex) {

                    }
                }));
    }

    private void renderColumnInfoView(Column column){
        if(column == null){
            return;
        }
        mColumn = column;
        mColumnTitleTextView.setText(column.getTitle());
        // Assumes the column always carries a user model.
        mColumnUserTextView.setText(column.getUserModel().getName());
        mColumnSubTitleTextView.setText(column.getIntroduce());
        mColumnIntroduceTextView.setText(column.getPelvibexTVIntro());
        mColumnTotalVideoTextView.setText(column.getTotalPeriodsText());
        mColumnUpdateVideoTextView.setText(column.getUpdateText());
        ViewUtils.setColumnCover(mVideoCoverImageView,column.getCoverUrl());
        // The price label is shown only for columns that need buying, so the buy-or-login click
        // below can only start from a visible label.
        if (mColumn.isNeedBuy()) {
            mColumnPriceTextView.setVisibility(View.VISIBLE);
            mColumnPriceTextView.setText(MoneyUtil.convertToAppPrice(column.getPrice(),true));
        }else {
            mColumnPriceTextView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.ll_login).setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.layout_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColumn == null) {
                    return;
                }
                // Builds a local Video marked free and as a guide, wrapping the column's guide
                // video, so it plays without any purchase check.
                Video video = new Video();
                video.setFree(true);
                video.setGuideVideo(true);
                video.setDefaultVideo(mColumn.getGuideVideo());
                playGuideVideo(video);
            }
        });

        findViewById(R.id.text_column_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both the column and the video list; a tap before the list arrives does
                // nothing.
                if (mColumn == null || mVideoList == null) {
                    return;
                }
                // A column that needs buying starts at its first free video, or shows a toast when
                // none is free; otherwise playback starts at index 0 of the full list.
                if(mColumn.isNeedBuy()){
                    int firstFreeVideoPos = getFirstFreeVideoPosition();
                    if(firstFreeVideoPos == -1){
                        ToastUtil.show("没有可播放内容");
                    }else {
                        playFreeVideoList(firstFreeVideoPos);
                    }
                }else {
                    playAllVideoList(0);
                }

            }
        });

        mColumnPriceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike tapping a paid row, which only shows a toast, tapping the price opens the
                // login popup when the user is not logged in.
                if (!UserDAO.isLogin()) {
                    NavHelper.toLoginPopActivity(getActivity());
                }else {
                    NavHelper.toColumnBuyPopActicity(getActivity(),mColumnId);
                }
            }
        });
    }

    public int getColumnId() {
        // A non-zero intent extra wins. Otherwise the URI query is used: "?columnId=42" gives 42.
        // A missing, empty or non-digit value leaves 0. A digit string too long for an int makes
        // Integer.valueOf throw.
        int columnId = getIntent().getIntExtra("columnId",0);
        if (columnId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String columnIdStr =  uri.getQueryParameter("columnId");
                String path = uri.getPath();
                String urlStr = uri.toString();
                if (!TextUtils.isEmpty(columnIdStr)) {
                    if(TextUtils.isDigitsOnly(columnIdStr)){
                        columnId = Integer.valueOf(columnIdStr);
                    }
                }
            }
        }
        return columnId;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyProductSuccess(BuyResultEvent buyResultEvent) {
        // Fetching the detail again updates the buy and subscribe flags, and the list fetched
        // after it rebinds rows without the trial markers.
        getColumnDetail();
    }

    private void showUserLoginViews(){
        String headUrl = UserDAO.get().getIconUrlSmall();
        mLoginTextView.setText("退出");
        ViewUtils.setTVUserHead(mUserHeadImageView,headUrl);
    }

    private void showUserNotLoginViews() {
        mLoginTextView.setText("登录");
        mUserHeadImageView.setImageResource(R.drawable.ic_login_user);
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // Reloads the column because the login state changes what the user may play and how rows
        // are labelled.
        getColumnDetail();
        showUserLoginViews();
    }
    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        getColumnDetail();
        showUserNotLoginViews();
    }

    @Override
    public void onEvent(UserNotLoginEvent event) {
        super.onEvent(event);
        getColumnDetail();
        showUserNotLoginViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_login:{
                loginOrLogout();
                break;
            }
            case R.id.ll_home:{
                // Closes this screen first, then opens the main TV screen.
                finish();
                NavHelper.toTVMainActivity(getActivity());
                break;
            }
        }

    }

    private void loginOrLogout(){
        if (UserDAO.isLogin()) {
            showLogoutDialog();
        }else {
            showLoginDialog();
        }
    }
}
