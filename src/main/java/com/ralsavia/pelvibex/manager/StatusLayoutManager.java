/*
 * Switches a root view between a loading layout, a no-network layout and the content view by
 * finding each one by id inside the root. The loading and no-network layouts are inflated into the
 * root the first time they are shown, and later calls only change their visibility. Showing either
 * status layout hides the other one first. A tap on the no-network layout calls the retry
 * listener, if one is set.
 */
package com.ralsavia.pelvibex.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavia.pelvibex.R;

/**
 * UI通用布局管理类
 * 用于帮助实现界面中loading以及无网络布局的管理
 */
public class StatusLayoutManager {
    private int mContentViewId;
    protected LayoutInflater mInflater;
    private Context mContext;
    private ViewGroup mRootView;
    private ViewGroup mContentView;
    private int mLoadingLayoutId;
    private int mEmptyLayoutId;
    private int mNoNetWorkLayoutId;
    private ViewGroup mLoadingView;
    private ViewGroup mEmptyView;
    private ViewGroup mNoNetworkView;
    private StatusLayoutOnRetryListener mStatusLayoutOnRetryListener;


    /**
     * The layout ids and the content id are fixed here, and init runs last because it reads
     * mContext.
     */
    public StatusLayoutManager(Context context, ViewGroup rootView) {
        this.mContext = context;
        this.mRootView = rootView;
        this.mLoadingLayoutId = R.layout.layout_status_loading;
        this.mNoNetWorkLayoutId = R.layout.layout_status_no_network;
        this.mContentViewId = R.id.layout_content;
        init();
    }


    private void init() {
        // With a null context mInflater stays null, so any later createView call throws a
        // NullPointerException.
        if (mContext == null) {
            return;
        }
        mInflater = LayoutInflater.from(mContext);
    }

    private ViewGroup getLoadingView() {
        // The view is looked up on every call rather than cached, and it is null until the loading
        // layout has been inflated into the root.
        return (ViewGroup) mRootView.findViewById(R.id.layout_loading);
    }

    private ViewGroup getContentView() {
        return (ViewGroup) mRootView.findViewById(mContentViewId);
    }

    private ViewGroup getNoNetworkView() {
        return (ViewGroup) mRootView.findViewById(R.id.layout_no_network);
    }

    private ViewGroup createView(int layoutId) {
        // When inflate is given a root it attaches the new layout to that root and returns the
        // root, so callers ignore the result and find the view again by id.
        return (ViewGroup) (mInflater.inflate(layoutId, mRootView));

    }

    public void setStatusLayoutOnRetryListener(StatusLayoutOnRetryListener statusLayoutOnRetryListener) {
        mStatusLayoutOnRetryListener = statusLayoutOnRetryListener;
    }

    public void showLoadingView() {
        hidNoNetWorkView(); //隐藏没网络的View
        // The inflated layout must contain layout_loading, or the lookup below still returns null
        // and the animation call throws.
        if (getLoadingView() == null) {
            createView(mLoadingLayoutId);
        } else {
            getLoadingView().setVisibility(View.VISIBLE);
        }

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_loading);
        // The animation starts again on every call, including when the view was already visible.
        getLoadingView().findViewById(R.id.lv_loading).startAnimation(hyperspaceJumpAnimation);
    }

    public void hideLoadingView() {
        if (getLoadingView() != null && getLoadingView().getVisibility() != View.GONE) {
            getLoadingView().setVisibility(View.GONE);
            // Clearing the animation stops the spinner from running while the view is gone.
            getLoadingView().findViewById(R.id.lv_loading).clearAnimation();
        }
    }

    public void hideContentView() {
        if (getContentView() != null && getContentView().getVisibility() != View.GONE) {
            getContentView().setVisibility(View.GONE);
        }
    }

    public void showContentView() {
        // isShown is also false when an ancestor is hidden, so in that case the view is set
        // VISIBLE again.
        if (getContentView() != null && !getContentView().isShown()) {
            getContentView().setVisibility(View.VISIBLE);
        }
    }

    public void showNoNetworkView() {
        hideLoadingView();
        if (getNoNetworkView() == null) {
            createView(mNoNetWorkLayoutId);
        } else {
            getNoNetworkView().setVisibility(View.VISIBLE);
        }
        // The click listener is replaced on each call, and it reads mStatusLayoutOnRetryListener
        // at click time, so a listener set later still takes effect.
        getNoNetworkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatusLayoutOnRetryListener != null) {
                    mStatusLayoutOnRetryListener.onRetry();
                }
            }
        });
    }

    public void hidNoNetWorkView() {
        if (getNoNetworkView() != null && getNoNetworkView().getVisibility() != View.GONE) {
            getNoNetworkView().setVisibility(View.GONE);
        }
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }


    public interface StatusLayoutOnRetryListener {
        public void onRetry();
    }
}
