/*
 * Shows a column's introduction as HTML in a web view, with a row of buyers' avatars and a count
 * below it. The column id comes from the "id" argument that newInstance sets and onCreate reads,
 * so initView, which starts both requests, relies on onCreate having run first. Each request runs
 * on the io scheduler and delivers on the main thread. The intro goes through bindColumnIntro into
 * setContent, and the buyers' info, held back one second, goes into initBuyColumnUsersView. A
 * failed request leaves the page unchanged.
 */
package com.ralsavia.pelvibex.ui.main.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.event.HideCommentEvent;
import com.ralsavia.pelvibex.model.BuyColumnUsersInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseWebViewFragment;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.smtt.sdk.WebSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ColumnIntroWebViewFragment extends BaseWebViewFragment {

    private TextView mBuyColumnUserCountTextView;
    private int mColumnId;
    private String content;

    /**
     * Puts the column id in the arguments bundle under "id", where onCreate reads it back; an id
     * of 0 makes both loaders return without sending a request.
     */
    public static ColumnIntroWebViewFragment newInstance(int id){
        ColumnIntroWebViewFragment fragment = new ColumnIntroWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_web_column_intro;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnId = getArguments().getInt("id");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true,"");
        mBuyColumnUserCountTextView = (TextView) rootView.findViewById(R.id.text_column_buy_count);
        //初始化WebSetting
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptEnabled(false);

        // Both requests start here, after mWebView and the count view exist, because their
        // callbacks write into them.
        getColumnIntro(mColumnId);
        getBuyColumnUsersInfo(mColumnId);
    }

    @Override
    public void callJSMethod(String jsMethod) {
        // Wraps the given call in a javascript: URL; for example "init()" becomes
        // "javascript:init()".
        mWebView.loadUrl(String.format("javascript:%s", jsMethod));
    }

    @Override
    public void refreshPage() {
        LogUtil.d(TAG, "refreshPage");
        mWebView.reload();
    }

    private void setContent(String content) {
        if (mWebView != null) {
            // Loaded as UTF-8 text, not URL-encoded data, so non-ASCII text, '%' and '#' stay as
            // they are. Nothing loads once the web view is gone.
            mWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void hideSelf() {
        EventBus.getDefault().post(new HideCommentEvent());
    }

    /**
     * 专栏简介
     * @param columnId
     */
    private void getColumnIntro(int columnId){
        // 0 means no column: either 0 was passed, or the arguments were missing and the field kept
        // its default.
        if (columnId == 0){
            return;
        }

        Api.getColumnIntro(mColumnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), false, true, new BaseApiListener<DataResult<String>>() {
                    @Override
                    public void onApiSuccess(final DataResult<String> result) {
                        // The returned string is treated as the whole HTML document for the web
                        // view.
                        bindColumnIntro(result.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));

    }

    /**
     * 购买专栏用户信息
     * @param columnId
     */
    private void getBuyColumnUsersInfo(int columnId){
        if(columnId == 0){
            return;
        }
        // The response is held back one second before it reaches the main thread.
        Api.getBuyColumnUsersInfo(mColumnId)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), false, true, new BaseApiListener<DataResult<BuyColumnUsersInfo>>() {
                    @Override
                    public void onApiSuccess(final DataResult<BuyColumnUsersInfo> result) {
                       // This runs on the main thread because of observeOn, which the view updates
                       // in initBuyColumnUsersView need.
                       initBuyColumnUsersView(result.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    private void bindColumnIntro(String introHtml) {
        setContent(introHtml);
    }

    private void initBuyColumnUsersView(BuyColumnUsersInfo buyColumnUsersInfo){
        // A null payload or an empty user list leaves the count text unset and the rl_users block
        // hidden, so no empty buyer row appears.
        if (buyColumnUsersInfo == null){
            return;
        }
        if (CollectionUtils.isEmpty(buyColumnUsersInfo.getUserList())){
            return;
        }

        mBuyColumnUserCountTextView.setText(buyColumnUsersInfo.getNumberDescp());
        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.layout_user);
        // Adds one item_buy_column_user view to layout_user for each user, in list order, and sets
        // each avatar from its small icon URL.
        ViewGroupUtils.addViews(root, new SingleAdapter<BuyColumnUsersInfo.UserListBean>(mContext, buyColumnUsersInfo.getUserList(), R.layout.item_buy_column_user) {
            @Override
            public void onBindViewHolder(final ViewGroup parent, ViewHolder holder, BuyColumnUsersInfo.UserListBean data, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_user_head);
                ViewUtils.setUserHead(imageView, data.getSmallIconUrl());
            }
        });

        // The block is shown only after the avatars are in place.
        rootView.findViewById(R.id.rl_users).setVisibility(View.VISIBLE);

    }
}
