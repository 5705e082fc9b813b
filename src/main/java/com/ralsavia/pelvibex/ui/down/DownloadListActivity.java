/*
 * Shows the locally cached downloads as a refreshable list. The list is read from DownloadDao on
 * an IO thread and split into a video section (content type 1) and an audio section (content type
 * 2); each section is a DownloadItemAdapter preceded by a title row inside one vlayout
 * DelegateAdapter. Tapping an unfinished row resumes or pauses it through DownLoadManager, which
 * pauses other running rows or resumes the next waiting one. Tapping a finished row plays audio in
 * the embedded AudioPlayer or opens LoadVideoActivity for video. An edit mode, toggled from the
 * toolbar, turns taps into checkbox selection counted in mSelectedDelCount, and the bottom bar
 * deletes the selection on an IO thread and then reloads; DownloadEvent messages on the main
 * thread copy progress and status into the matching row.
 */
package com.ralsavia.pelvibex.ui.down;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.pelvibex.customijkplayer.listener.AudioCallBackListener;
import com.pelvibex.customijkplayer.video.AudioPlayer;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.adapter.BaseHomeSectionAdapter;
import com.ralsavia.pelvibex.adapter.BlankAdapter;
import com.ralsavia.pelvibex.adapter.DownloadTitleAdapter;
import com.ralsavia.pelvibex.db.DownloadDao;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.event.DownloadEvent;
import com.ralsavia.pelvibex.manager.download.DownLoadManager;
import com.ralsavia.pelvibex.model.DownloadItem;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.view.XRecyclerView;
import com.ralsavia.pelvibex.ui.view.span.SpanTextUtil;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnRefreshListener so a pull on the SwipeRefreshLayout calls onRefresh. Clicks from
 * the toolbar edit label, the bottom delete bar and the player's close view are routed to onClick
 * by setupListeners.
 */
public class DownloadListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DownloadListActivity";

    protected XRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected VirtualLayoutManager mVirtualLayoutManager;
    protected DelegateAdapter delegateAdapter;

    private TextView mDelModeTextView;
    /**
     * True while edit (delete-selection) mode is on. It is read by every row's click handler and
     * by bindHolder to decide whether checkboxes are shown.
     */
    private boolean isDel;
    private TextView mSpaceInforTextView;
    private View mEmptyView;
    /**
     * Section adapters for the current load. bindViews replaces both on every reload, and they are
     * the only lists that doNextDownload, stopOtherDownload and delDownload scan.
     */
    private DownloadItemAdapter mDownloadVideoItemAdapter;
    private DownloadItemAdapter mDownloadAudioItemAdapter;

    private View mAudioPlayerView;
    private AudioPlayer mMediaPlayer;
    private View mDownloadBottomDellView;
    private TextView mDownloadDelCountTextView;
    /**
     * Number of rows currently checked. It is raised or lowered by one per checkbox toggle and
     * reset to zero on each reload.
     */
    private int mSelectedDelCount;

    /**
     * Content id of the audio last started in the player. delDownload compares it with selected
     * audio items to know whether the player must be stopped.
     */
    private int mCurrentPlayAudioId = 0;

    /**
     * Keeps the activity's own counter: the checkedCount and position arguments are ignored and
     * only isCheck is used. Example: checking two rows and then unchecking one gives 1 + 1 - 1 =
     * 1, shown as 删除所选(1个).
     */
    private OnItemCheckChangeListener mOnItemCheckChangeListener = new OnItemCheckChangeListener() {
        @Override
        public void onCheckChange(int checkedCount, int position,boolean isCheck) {
            if(isCheck){
                mSelectedDelCount++;
            }else{
                mSelectedDelCount--;
            }

            rederDownloadBottomView(mSelectedDelCount);
        }
    };


    @Override
    public int getContentId() {
        return R.layout.activity_download_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mEmptyView = findViewById(R.id.layout_empty);
        mRecyclerView = (XRecyclerView)findViewById(R.id.recycler_common);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);

        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_ff9900, R.color.yellow_ff9900, R.color.yellow_ff9900);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setSwipeToLoadLayout(mSwipeRefreshLayout);

        // The VirtualLayoutManager lets each sub-adapter of the DelegateAdapter supply its own
        // LayoutHelper, so title rows, item lists and the trailing blank row are laid out as
        // separate sections.
        mVirtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(mVirtualLayoutManager);
        mVirtualLayoutManager.setAutoMeasureEnabled(true);
        // A dedicated pool capped at 10 recycled holders each for view types 0 and 1; other view
        // types keep the pool's default limit.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);

        // The false flag tells DelegateAdapter that item view types are not consistent across
        // sub-adapters, so it maps each sub-adapter's types to numbers of its own.
        delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        // The toolbar title means offline cache.
        setupToolbar(true,"离线缓存");
        mDelModeTextView = (TextView) findViewById(R.id.toolbar_download_edit);
        mAudioPlayerView = findViewById(R.id.layout_audio_player);

        mDownloadBottomDellView = findViewById(R.id.rl_download_bottom_del);
        mDownloadDelCountTextView = (TextView)findViewById(R.id.text_download_del_count);

        updateSpaceInfo();
        // The player must exist before any completed row can be tapped, since row click handlers
        // call mMediaPlayer directly.
        initMediaPlayer();

        refresh();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so only the load is started here;
        // onGetDataSuccess hides the spinner again.
        getListData();
    }

    /**
     * Starts a programmatic reload with the spinner shown. Posting to the swipe layout defers both
     * calls to a later pass of the main message queue, after the layout has been attached.
     */
    public void refresh(){
        // Does nothing before initView has found the swipe layout.
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getListData();
                }
            });
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mDelModeTextView.setOnClickListener(this);
        findViewById(R.id.rl_download_bottom_del).setOnClickListener(this);
        findViewById(R.id.view_small_close).setOnClickListener(this);
    }

    /**
     * Reads used and free storage from DeviceUtil and shows them as 已缓存used/剩余freeG (cached /
     * remaining). It is called at start and again after each delete.
     */
    private void updateSpaceInfo(){
        mSpaceInforTextView = (TextView) findViewById(R.id.text_space_info);
        String totalFree = DeviceUtil.getSDCardFreeSpace();
        String used = DeviceUtil.getSDCardUsedSpace();
        mSpaceInforTextView.setText(String.format("已缓存%s/剩余%sG",used, totalFree));
    }

    /**
     * Splits the loaded items by content type and adds a title row plus an item adapter for each
     * non-empty type, video first. Items whose type is neither 1 nor 2 are dropped. The caller
     * must clear the DelegateAdapter first, because this method only appends.
     */
    public void bindViews(List<DownloadItem> dataList, DelegateAdapter delegateAdapter) {
        // content type 1 is video, 2 is audio
        List<DownloadItem> videoList = new ArrayList<>();
        List<DownloadItem> audioList = new ArrayList<>();
        for(DownloadItem downloadItem : dataList){
            if(downloadItem.getContentType() == 1){
                videoList.add(downloadItem);
            }else if(downloadItem.getContentType() == 2){
                audioList.add(downloadItem);
            }
        }

        // Reset before rebuilding, so a type that is absent from this load leaves no adapter from
        // the previous load behind.
        mDownloadVideoItemAdapter = null;
        mDownloadAudioItemAdapter = null;

        if(!CollectionUtils.isEmpty(videoList)){
            // These fields are read by doNextDownload, stopOtherDownload, delDownload and onEvent.
            // When a type has no items, the field is left null.
            mDownloadVideoItemAdapter = new DownloadItemAdapter(this, videoList, mOnItemCheckChangeListener);
            delegateAdapter.addAdapter(new DownloadTitleAdapter(this,"视频"));
            delegateAdapter.addAdapter(mDownloadVideoItemAdapter);
        }

        if(!CollectionUtils.isEmpty(audioList)){
            delegateAdapter.addAdapter(new DownloadTitleAdapter(this,"音频"));
            mDownloadAudioItemAdapter = new DownloadItemAdapter(this, audioList, mOnItemCheckChangeListener);
            delegateAdapter.addAdapter(mDownloadAudioItemAdapter);
        }

    }

    /**
     * Holds the views of one download row. The same holder class serves both the downloading and
     * the completed layout, which is why every view is looked up here.
     */
    public static class DownloadItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;

        {
            existing ++;
        }

        public int createdTimes = 0;

        {
            createdTimes ++;
        }

        @Override
        protected void finalize() throws Throwable {
            existing --;
            super.finalize();
        }

        public TextView contentUserTextView;
        public TextView contentSizeTextView;
        public TextView downloadSizeTextView;
        public TextView contentStatusTextView;
        public TextView downloadSpeedTextView;
        public TextView contentTitleTextView;
        public ImageView contentCoverImageView;
        public ImageView contentCheckImageView;
        public ProgressBar downloadProgressBar;
        public DownloadItemHolder(View itemView) {
            super(itemView);

            contentUserTextView = (TextView)itemView.findViewById(R.id.text_download_content_user);
            contentSizeTextView = (TextView)itemView.findViewById(R.id.text_content_size);
            downloadSizeTextView = (TextView)itemView.findViewById(R.id.text_download_size);
            contentStatusTextView = (TextView)itemView.findViewById(R.id.text_download_status);
            downloadSpeedTextView = (TextView)itemView.findViewById(R.id.text_download_speed);
            contentTitleTextView = (TextView)itemView.findViewById(R.id.text_content_title);
            contentCoverImageView = (ImageView)itemView.findViewById(R.id.img_content_cover);
            contentCheckImageView = (ImageView)itemView.findViewById(R.id.img_download_check);
            downloadProgressBar = (ProgressBar)itemView.findViewById(R.id.progress_download);
        }
    }

    /**
     * Called by rows on each checkbox toggle in edit mode, with the new checked state.
     */
    public interface  OnItemCheckChangeListener{
        void onCheckChange(int checkedCount, int position, boolean isCheck);
    }

    /**
     * Inner, non-static adapter for one section: it reads the activity's isDel flag and calls the
     * activity's player and download helpers directly. It owns one LinearLayoutHelper with a 10dp
     * bottom margin, so the section lays out as a plain list followed by that gap. The list it
     * receives is stored without copying and is changed in place by updateItem and by row clicks.
     */
    public class DownloadItemAdapter extends BaseHomeSectionAdapter<DownloadItemHolder> {

        private BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
        private List<DownloadItem> data;
        private Activity mActivity;
        private int dp_10;
        private OnItemCheckChangeListener mOnItemCheckChangeListener;
        private int mSelectedDelCount;

        public DownloadItemAdapter(Activity activity,
                                   List<DownloadItem> data,
                                   OnItemCheckChangeListener onItemCheckChangeListener) {
            this.data = data;
            mActivity = activity;
            // 10dp converted to pixels for this device.
            dp_10 = DensityUtil.dip2px(activity, 10.0f);
            mOnItemCheckChangeListener = onItemCheckChangeListener;

            layoutHelper.setMarginBottom(dp_10);
        }

        public List<DownloadItem> getData() {
            return data;
        }

        /**
         * Finds the row with the same content id; type is not compared because a section holds one
         * type. It copies over progress, total size, status and download id, stopping at the first
         * match. The whole section is redrawn even when no row matched.
         */
        public void updateItem(DownloadItem downloadItem){

            for (int i = 0; i < data.size(); i++) {
                DownloadItem temp = data.get(i);
                if(downloadItem.getContentId() == temp.getContentId()){
                    temp.setSoFarBytes(downloadItem.getSoFarBytes());
                    temp.setTotalSize(downloadItem.getTotalSize());
                    temp.setStatus(downloadItem.getStatus());
                    temp.setDownloadId(downloadItem.getDownloadId());
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns, in list order, the rows whose selected flag was set by edit-mode taps; the list
         * is empty when none are selected.
         */
        public List<DownloadItem> getSelected(){
            List<DownloadItem> selectedList = new ArrayList<>();
            for(DownloadItem downloadItem : data){
                if(downloadItem.isSelected()){
                    selectedList.add(downloadItem);
                }
            }

            return selectedList;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtil.d("onCreateViewHolder",""+viewType);

            View itemView ;
            if(viewType != LayoutItemType.TYPE_DOWNLOAD_COMPLETED) {
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_download_lis_video_downloading,parent, false);
            }else{
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_download_lis_video_completed,parent, false);
            }
            return new DownloadItemHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            DownloadItem downloadVideoItem = data.get(position);

            // status -3 is a completed download
            if(downloadVideoItem.getStatus() == -3){
                return LayoutItemType.TYPE_DOWNLOAD_COMPLETED;
            }else{
                return LayoutItemType.TYPE_DOWNLOAD_DOWNLADING;
            }

        }

        @Override
        public void bindHolder(DownloadItemHolder holder, int position) {
            final DownloadItem downloadItem = data.get(position);
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                    new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                            VirtualLayoutManager.LayoutParams.WRAP_CONTENT)));

            // Audio titles go through SpanTextUtil, which needs the title view to be a
            // SpanTextView; video titles are set as plain text.
            if(downloadItem.getContentType() == 2){
                SpanTextUtil.setDownloadSpanView((SpanTextView)holder.contentTitleTextView, downloadItem.getContentTitle());
            }else {
                holder.contentTitleTextView.setText(downloadItem.getContentTitle());
            }

            int itemViewType = getItemViewType(position);
            if(itemViewType != LayoutItemType.TYPE_DOWNLOAD_COMPLETED){
                // Shows progress as downloaded / total bytes, each formatted by
                // DeviceUtil.formatFileSize.
                holder.downloadSizeTextView.setText(String.format("%s / %s"
                        , DeviceUtil.formatFileSize(downloadItem.getSoFarBytes(),false)
                        ,DeviceUtil.formatFileSize(downloadItem.getTotalSize(),false)));

                // Status labels: 0 and 1 show waiting, -2 paused, 3 downloading, and -1 and -4
                // failed in red. Only paused and downloading rows update the progress bar, which
                // is scaled to the total size.
                switch (downloadItem.getStatus()){
                    case 0:
                    case 1:
                        holder.contentStatusTextView.setText("等待中");
                        holder.contentStatusTextView.setTextColor(getResources().getColor(R.color.grey_666666));
                        break;
                    case -2:
                        holder.contentStatusTextView.setText("暂停");
                        holder.contentStatusTextView.setTextColor(getResources().getColor(R.color.grey_666666));
                        holder.downloadProgressBar.setMax((int)downloadItem.getTotalSize());
                        holder.downloadProgressBar.setProgress((int)downloadItem.getSoFarBytes());
                        break;
                    case 3:
                        holder.contentStatusTextView.setText("正在下载");
                        holder.contentStatusTextView.setTextColor(getResources().getColor(R.color.grey_666666));
                        holder.downloadProgressBar.setMax((int)downloadItem.getTotalSize());
                        holder.downloadProgressBar.setProgress((int)downloadItem.getSoFarBytes());
                        break;
                    case -1:
                    case -4:
                        holder.contentStatusTextView.setText("下载失败");
                        holder.contentStatusTextView.setTextColor(getResources().getColor(R.color.red));
                        break;
                    // Any other status only resets the color, leaving whatever text the view
                    // already holds.
                    default:
                        holder.contentStatusTextView.setTextColor(getResources().getColor(R.color.grey_666666));
                        break;
                }

                ViewUtils.setVideoCover(holder.contentCoverImageView, downloadItem.getCoverUrl());

                // In edit mode a tap only toggles selection; otherwise it drives the download.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, " holder.itemView onClick");
                        if(isDel){
                            // The check view's new state is copied into the item, so getSelected
                            // can still find it after the row is recycled.
                            holder.contentCheckImageView.setSelected(!holder.contentCheckImageView.isSelected());
                            downloadItem.setSelected(holder.contentCheckImageView.isSelected());

                            if(mOnItemCheckChangeListener != null){
                                // mSelectedDelCount here is the adapter's own field, not the
                                // activity's; the activity's listener does not use this argument.
                                mOnItemCheckChangeListener.onCheckChange(mSelectedDelCount, position,holder.contentCheckImageView.isSelected());
                            }

                            notifyDataSetChanged();
                            return;
                        }

                        // Tapping a running row (3) pauses it, marks it -2 and asks doNextDownload
                        // to resume another row. Tapping a waiting, paused or failed row resumes
                        // it. Other statuses do nothing.
                        switch (downloadItem.getStatus()){
                            case 0:
                            case 1:
                                continue_download();
                                break;
                            case -2:
                                continue_download();
                                break;
                            case 3:
                                DownLoadManager.pause(downloadItem.getDownloadId());
                                // The status is written locally at once, so the row redraws as
                                // paused without waiting for a DownloadEvent.
                                downloadItem.setStatus(-2);
                                doNextDownload(downloadItem);

                                notifyDataSetChanged();
                                break;
                            case -1:
                            case -4:
                                continue_download();
                                break;
                        }
                    }

                    // Resumes this row, marks it running and pauses every other running row, so a
                    // tap leaves at most one row of this screen downloading. Example: with row A
                    // running and row B paused, tapping B resumes B and pauses A's task; A's
                    // status field is not changed here.
                    private void continue_download() {
                        DownLoadManager.resume(downloadItem);
                        downloadItem.setStatus(3);

                        stopOtherDownload(downloadItem);

                        notifyDataSetChanged();
                    }
                });

            }else{
                // Completed rows show the user name, total size and cover. A tap outside edit mode
                // opens the file.
                holder.contentUserTextView.setText(downloadItem.getUserName());
                holder.contentSizeTextView.setText(DeviceUtil.formatFileSize(downloadItem.getTotalSize(),false));
                ViewUtils.setVideoCover(holder.contentCoverImageView, downloadItem.getCoverUrl());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isDel){
                            holder.contentCheckImageView.setSelected(!holder.contentCheckImageView.isSelected());
                            downloadItem.setSelected(holder.contentCheckImageView.isSelected());

                            if(mOnItemCheckChangeListener != null){
                                mOnItemCheckChangeListener.onCheckChange(mSelectedDelCount, position,holder.contentCheckImageView.isSelected());
                            }

                            notifyDataSetChanged();
                            return;
                        }

                        if(downloadItem.getContentType() == 2){
                                audioPlayerPlay(downloadItem);
                        }else if(downloadItem.getContentType() == 1){
                            // A prepared audio player is released first, so its audio stops before
                            // the video screen opens.
                            if(mMediaPlayer.isPrepared()){
                                mMediaPlayer.release();
                            }

                            Intent intent = new Intent(DownloadListActivity.this,LoadVideoActivity.class);
                            // LoadVideoActivity receives only the content id, under the extra key
                            // contentId.
                            intent.putExtra("contentId", downloadItem.getContentId());
                            startActivity(intent);
                        }
                    }
                });
            }

            // Checkbox state and visibility are rebound for both layouts, so notifyDataSetChanged
            // after an edit-mode switch shows or hides every checkbox.
            holder.contentCheckImageView.setSelected(downloadItem.isSelected());
            holder.contentCheckImageView.setVisibility(isDel ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Resumes at most one other row after downloadItem was paused. Rows are matched by content id
     * and type, and the video section is scanned before audio. Example: with rows [A just paused,
     * B completed -3, C waiting 0, D failed -1], A is skipped as itself, B as completed, C is
     * resumed, and D is not touched. The resumed row's status field is not changed here.
     */
    private void doNextDownload(DownloadItem downloadItem) {
        List<DownloadItem> downloadItemList= new ArrayList<>();
        if(mDownloadVideoItemAdapter != null){
            downloadItemList.addAll(mDownloadVideoItemAdapter.getData());
        }
        if(mDownloadAudioItemAdapter != null){
            downloadItemList.addAll(mDownloadAudioItemAdapter.getData());
        }
        // resume the first other item that is not paused, completed or already running
        for(DownloadItem otherItem : downloadItemList){
            if(downloadItem.getContentId() == otherItem.getContentId()
                    && downloadItem.getContentType() == otherItem.getContentType()){
                continue;
            }

            if(otherItem.getStatus() == -2
                    || otherItem.getStatus() == -3
                    || otherItem.getStatus() == 3){
                continue;
            }

            DownLoadManager.resume(otherItem);

            break;
        }

    }

    /**
     * Pauses the task of every other row whose status is 3, matching rows by content id and type
     * across both sections. Only DownLoadManager is called; the rows' status fields are left as
     * they are.
     */
    private void stopOtherDownload(DownloadItem downloadItem) {
        List<DownloadItem> downloadItemList= new ArrayList<>();
        if(mDownloadVideoItemAdapter != null){
            downloadItemList.addAll(mDownloadVideoItemAdapter.getData());
        }
        if(mDownloadAudioItemAdapter != null){
            downloadItemList.addAll(mDownloadAudioItemAdapter.getData());
        }
        // pause every other running download
        for(DownloadItem otherItem : downloadItemList){
            if(downloadItem.getContentId() == otherItem.getContentId()
                    && downloadItem.getContentType() == otherItem.getContentType()){
                continue;
            }

            if(otherItem.getStatus() != 3){
                continue;
            }

            DownLoadManager.pause(otherItem.getDownloadId());
        }
    }

    /**
     * Loads all saved downloads with DownloadDao.getAll and hands the list to onGetDataSuccess.
     */
    public void getListData() {

        Observable.create(new Observable.OnSubscribe<List<DownloadItem>>() {
            @Override
            public void call(Subscriber<? super List<DownloadItem>> subscriber) {
                // The DAO read runs on the io scheduler set by subscribeOn below. observeOn moves
                // the result to the main thread before any view is touched.
                List<DownloadItem> downloadVideoItemList = DownloadDao.getAll();
                subscriber.onNext(downloadVideoItemList);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<DownloadItem> downloadItemList) {
                        onGetDataSuccess(downloadItemList);
                        onCompleted();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.toolbar_download_edit:
                setDownloadDelMode(!isDel);
                break;
            case R.id.rl_download_bottom_del:
                delDownload();
                break;
            case R.id.view_small_close:
                audioPlayerStop();
                break;
        }
    }

    /**
     * Switches edit mode on or off. The toolbar label becomes 完成 (done) in edit mode and 编辑 (edit)
     * otherwise, all rows rebind to show or hide their checkboxes, and the bottom delete bar
     * appears only in edit mode. Item selection flags and the count are kept, so leaving and
     * re-entering edit mode shows the same selection.
     */
    private void setDownloadDelMode(boolean isDel) {

        this.isDel = isDel;

        if(isDel){
            mDelModeTextView.setText("完成");
        }else{
            mDelModeTextView.setText("编辑");
        }

        delegateAdapter.notifyDataSetChanged();

        rederDownloadBottomView(mSelectedDelCount);
        mDownloadBottomDellView.setVisibility(isDel ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the count as 删除所选(n个), meaning delete selected (n).
     */
    private void rederDownloadBottomView(int selectedDelCount) {
        mDownloadDelCountTextView.setText(String.format("删除所选(%d个)", selectedDelCount));
    }

    /**
     * Deletes every selected row from both sections through DownLoadManager.del on an IO thread.
     * Back on the main thread it leaves edit mode, refreshes the space text, stops the player if
     * the audio it was playing was deleted, and reloads the list.
     */
    private void delDownload() {
        // With nothing counted, only a toast asking the user to pick videos is shown.
        if(mSelectedDelCount == 0){
            ToastUtil.show("请选择要删除的视频");
            return;
        }

        Observable.create(new Observable.OnSubscribe<DownloadItem>() {
            @Override
            public void call(Subscriber<? super DownloadItem> subscriber) {
                DownloadItem downloadItemResult = null;

                List<DownloadItem> selectedList = new ArrayList<>();

                if(mDownloadVideoItemAdapter != null){
                    selectedList.addAll(mDownloadVideoItemAdapter.getSelected());
                }
                if(mDownloadAudioItemAdapter != null){
                    selectedList.addAll(mDownloadAudioItemAdapter.getSelected());
                }

                // The playing audio is recognised by type 2 and the id stored by
                // setCurrentPlayAudioId; that item is still deleted like the others.
                for(DownloadItem downloadItem : selectedList){
                    if(downloadItem.getContentType() == 2
                            && downloadItem.getContentId() == mCurrentPlayAudioId){
                        downloadItemResult = downloadItem;
                    }

                    DownLoadManager.del(downloadItem);
                }

                // Emits null when the playing audio was not among the deleted items, which onNext
                // reads as keep playing.
                subscriber.onNext(downloadItemResult);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DownloadItem>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(DownloadItem resultItem) {
                // Delete is only reachable from the bottom bar, which is shown only in edit mode,
                // so negating isDel here leaves edit mode.
                setDownloadDelMode(!isDel);
                updateSpaceInfo();

                // Cleared after the mode switch; the reload below resets the bottom bar.
                mSelectedDelCount = 0;

                delegateAdapter.notifyDataSetChanged();

                if(resultItem != null){
                    audioPlayerStop();
                }

                refresh();
            }
        });
    }

    /**
     * Plays a completed audio item from its local file in the embedded player. It remembers the
     * item's id for delDownload, pauses whatever was playing, loads the new path with its id and
     * title, starts playback and shows the panel.
     */
    private void audioPlayerPlay(DownloadItem downloadItem) {
        setCurrentPlayAudioId(downloadItem.getContentId());
        mMediaPlayer.onVideoPause();
        mMediaPlayer.setUp(downloadItem.getLocalPath(), downloadItem.getContentId(), downloadItem.getContentTitle());
        mMediaPlayer.startPlay();
        showAudioPlayer();
    }

    private void setCurrentPlayAudioId(int contentId) {
        mCurrentPlayAudioId = contentId;
    }

    /**
     * Releases the player and hides the panel. It is used by the close view, by a delete that
     * removes the playing item, and on destroy.
     */
    private void audioPlayerStop(){
        mMediaPlayer.release();
        hideAudioPlayer();
    }

    private void showAudioPlayer(){
        mAudioPlayerView.setVisibility(View.VISIBLE);
    }

    private void hideAudioPlayer(){
        mAudioPlayerView.setVisibility(View.GONE);
    }

    /**
     * Configures the embedded AudioPlayer once from initView: no Wi-Fi prompt, an empty callback
     * listener, no looping, background playback allowed, and the shared VideoManager set not to
     * mute on start.
     */
    private void initMediaPlayer() {
        mMediaPlayer = (AudioPlayer)findViewById(R.id.audioPlayer);
        mMediaPlayer.setNeedShowWifiTip(false);

        mMediaPlayer.setVideoAllCallBack(new AudioCallBackListener(){
        });


        mMediaPlayer.setLooping(false);
        //设置是否允许后台播放
        mMediaPlayer.setIsBackground(true);
        //全局设置播放器初始化完成后是否禁音
        VideoManager.instance().setNeedMute(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and hides its panel together with the activity.
        audioPlayerStop();
    }

    /**
     * Applies a freshly loaded list on the main thread. The count and bottom bar text reset to
     * zero because the sections are rebuilt. A non-empty list shows the recycler and rebuilds the
     * sections; an empty list shows the empty view instead. A BlankAdapter with a single-item
     * layout is then appended and the spinner stopped.
     */
    protected void onGetDataSuccess(List<DownloadItem> listData)
    {
        listData.size();
        mSelectedDelCount = 0;
        rederDownloadBottomView(mSelectedDelCount);
        if(!CollectionUtils.isEmpty(listData)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Clearing first is required because bindViews only appends adapters.
            delegateAdapter.clear();
            bindViews(listData, delegateAdapter);
            delegateAdapter.notifyDataSetChanged();

        }else {
            if (mEmptyView != null) {

                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        delegateAdapter.addAdapter(new BlankAdapter(this,new SingleLayoutHelper()));

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {

        BaseDownloadTask task = event.task;

        DownloadItem taskDownloadItem = (DownloadItem)task.getTag();

        if(taskDownloadItem.getContentType() == 1){
            if(mDownloadVideoItemAdapter != null){
                mDownloadVideoItemAdapter.updateItem(taskDownloadItem);
            }
        }else if(taskDownloadItem.getContentType() == 2){
            if(mDownloadAudioItemAdapter != null){
                mDownloadAudioItemAdapter.updateItem(taskDownloadItem);
            }
        }
    }
}
