/*
 * Builds a right-aligned, undimmed list dialog whose title, row layout and grid shape depend on
 * the chosen FunctionType. The caller supplies the items, a ViewConvert that fills each row and an
 * optional item-click listener, all before build(). build() creates a FunctionListAdapter that
 * calls the converter for every bound row. It sets up a three-column grid where share items sit
 * three to a row and every other type takes a full row. The adapter is kept in a field, so callers
 * can reach it through getFunctionAdapter() after build().
 */
package com.pelvibex.customijkplayer.view.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvibex.customijkplayer.R;
import com.pelvibex.customijkplayer.view.dialog.adapter.FunctionListAdapter;
import com.pelvibex.customijkplayer.view.dialog.adapter.FunctionViewHolder;
import com.ralsavia.common.dialog.BaseBuilder;
import com.ralsavia.common.dialog.CustomDialog;

import java.util.List;

public class FunctionBuilder<T> extends BaseBuilder {
    public enum FunctionType {
        /**
         * Each constant selects one title string and one item layout in build().
         */
        CHECK_SET, SHAE, DLNA, DOWN, DEFINITION
    }

    private FunctionType mFunctionType;
    private List<T> mDatas;
    /**
     * Stays null until build() creates it.
     */
    private FunctionListAdapter<T> functionListAdapter;
    private ViewConvert<T> mViewConvert;
    private FunctionListAdapter.OnItemClickListener onItemClickListener;
    private CustomDialog.DialogEventCallBack callBack;

    public FunctionBuilder(Context context) {
        super(context);
    }

    public FunctionBuilder setData(List<T> datas) {
        mDatas = datas;
        return this;
    }

    public FunctionBuilder setFunctionType(FunctionType functionType) {
        mFunctionType = functionType;
        return this;
    }

    public FunctionBuilder setConvert(ViewConvert<T> viewConvert) {
        mViewConvert = viewConvert;
        return this;
    }

    public FunctionBuilder setOnItemCliskListener(FunctionListAdapter.OnItemClickListener onItemCliskListener) {
        onItemClickListener = onItemCliskListener;
        return this;
    }

    public FunctionBuilder setDismissCallback(CustomDialog.DialogEventCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Returns null before build(), and a new adapter after each build() call.
     */
    public FunctionListAdapter getFunctionAdapter() {
        return functionListAdapter;
    }

    @Override
    public CustomDialog build() {
        setGravity(Gravity.RIGHT);
        setDimAmount(0f);
        CustomDialog customDialog = new CustomDialog(getContext(), R.style.Function_Dialog, this, callBack);
        if (view == null)
            throw new RuntimeException("dialog view is null");
        customDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mTitleView = (TextView) view.findViewById(R.id.text_function_title);
        View mDlnaRefreshBtn = view.findViewById(R.id.btn_refresh);
        String mTitleStr = null;
        int mLayoutId = 0;
        if (mTitleView != null) {
            // Each case sets the title text and the row layout resource. For DLNA it also reveals
            // the refresh button, which otherwise keeps its layout visibility.
            switch (mFunctionType) {
                case DLNA:
                    mTitleStr = "请选择要投屏的设备";
                    mDlnaRefreshBtn.setVisibility(View.VISIBLE);
                    mLayoutId = R.layout.item_function_normal;
                    break;

                case CHECK_SET:
                    mTitleStr = "选集";
                    mLayoutId = R.layout.item_function_set;
                    break;

                case DEFINITION:
                    mTitleStr = "清晰度";
                    mLayoutId = R.layout.item_function_normal;
                    break;

                case SHAE:
                    mTitleStr = "分享";
                    mLayoutId = R.layout.item_function_share;
                    break;

                case DOWN:
                    mTitleStr = "下载";
                    mLayoutId = R.layout.item_function_normal;
                    break;

                default:
                    break;
            }
            mTitleView.setText(mTitleStr);
        }

        // mLayoutId is passed in as chosen by the switch above, so the row layout follows the
        // function type.
        functionListAdapter = new FunctionListAdapter<T>(getContext(), mLayoutId) {
            @Override
            protected void bindData(FunctionViewHolder viewHolder, final int position, T item) {
                // With no converter set, rows are inflated but left unfilled.
                if (mViewConvert != null)
                    mViewConvert.convert(viewHolder, position, item);
                // The click handler is attached only when a listener is set. The position captured
                // at bind time is what gets reported.
                if (onItemClickListener != null)
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reading the field at click time works because the adapter has
                            // already been assigned by the time any row can be clicked.
                            onItemClickListener.onItemClick(functionListAdapter, position);
                        }
                    });
            }
        };
        functionListAdapter.setData(mDatas);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_function);
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Three spans per row: a span of 1 puts three share items side by side, while a
                // span of 3 gives every other type one item per row.
                return mFunctionType == FunctionType.SHAE ? 1 : 3;
            }
        });

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(functionListAdapter);
        return customDialog;
    }

    public interface ViewConvert<T> {
        public void convert(FunctionViewHolder holder, int position, T item);

    }


}
