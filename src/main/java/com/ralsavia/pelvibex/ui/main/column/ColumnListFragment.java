/*
 * Lists the columns under one category tag as a three-column grid on a focus-driven screen. The
 * tag id arrives through the "tag" argument that newInstance sets. getListData fetches a page of
 * columns for that tag and passes the result to onGetDataSuccess or onGetDataFailed. Each bound
 * item grows when it gains focus and records its position in mSelectedPosition, which
 * clickCurrentSelected later opens. A click reaches a column in one of two ways: onItemClick opens
 * its detail page by id, and onListItemClick routes through its URI.
 */
package com.ralsavia.pelvibex.ui.main.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseListFragment;
import com.ralsavia.pelvibex.ui.view.tv.TVLoadMoreView;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 分类下的专栏列表
 */

public class ColumnListFragment extends BaseListFragment<Column> {

    /**
     * The tag id is stored under "tag"; onCreate reads it back with -1 as the fallback when the
     * key is absent.
     */
    public static ColumnListFragment newInstance(int tagId) {
        ColumnListFragment fragment = new ColumnListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTagId = getArguments().getInt("tag", -1);
        }
    }

    /**
     * A callback with a single message string; ColumnMainTabFragment implements it.
     */
    public interface ScrollCallBack{
        void onScroll(String message);
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_column_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar("专栏");
        // Three items per row, laid out across and then down.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // This opens the item at the position passed in, not the one recorded at focus time.
                // mSelectedPosition stays -1 until some item has gained focus.
                Column column = (Column) mAdapter.getItem(position);
                NavHelper.toColumnDetailActivity(getActivity(),column.getId());
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_column_tag;
    }

    @Override
    protected void convertBean(BaseViewHolder helper, Column item) {
        // The listener is set on every bind, so a recycled view takes the new holder's listener in
        // place of the old one.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Brought to the front so the enlarged item draws over its neighbours instead
                    // of under them.
                    helper.itemView.bringToFront();
                    // The adapter position at focus time, for example 4 for the second item of the
                    // second row; clickCurrentSelected uses it later.
                    mSelectedPosition = helper.getAdapterPosition();
                    // Scales to 110 percent; the else branch returns it to full size, and
                    // translationZ stays at 1 in both states.
                    ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1.0f).start();
                }else {
                    ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(1.0f).start();
                }
            }
        });
        helper.setText(R.id.text_content_title,item.getTitle());
        helper.setText(R.id.text_content_user,item.getUserModel().getName());
        ViewUtils.setColumnRectangleCover((ImageView) helper.getView(R.id.img_content_cover),item.getCoverUrl());
    }

    /**
     * -1 means no item has had focus yet.
     */
    private int mSelectedPosition = -1;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void getListData(int page) {
        // -1 is the fallback onCreate uses when the bundle has no "tag" entry, and no request is
        // made for it.
        if (mTagId == -1){
            return;
        }
        Api.getColumnListByTagId(mTagId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<List<Column>>>(getActivity(),false,true,new BaseApiListener<DataResult<List<Column>>>() {
                    @Override
                    public void onApiSuccess(final DataResult<List<Column>> result) {
                        final List<Column> listData = result.getValue();
                        // The list is passed on as returned, even when it is null.
                        onGetDataSuccess(listData);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        onGetDataFailed();
                    }
                }));
    }

    private int mTagId;

    @Override
    public LoadMoreView getLoadMoreView() {
        return new TVLoadMoreView();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        return null;
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes by the column's URI, while the grid's own item click and clickCurrentSelected
        // open the detail page by id.
        Column column = (Column) adapter.getItem(position);
        UrlRouter.route(getActivity(),column.getUri());
    }

    public void clickCurrentSelected() {
        // Does nothing until some item has gained focus; after that it opens the last focused
        // position.
        if (mSelectedPosition != -1){
            Column column = (Column) mAdapter.getItem(mSelectedPosition);
            NavHelper.toColumnDetailActivity(getActivity(),column.getId());
        }
    }
}
