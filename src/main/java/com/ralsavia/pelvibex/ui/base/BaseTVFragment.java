/*
 * Base fragment that inflates the subclass layout into rootView, then runs initView and
 * setupListeners from onViewCreated, in that order. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy, where it also closes a loading dialog that is still
 * showing. It also supplies a lazily created loading dialog, soft keyboard helpers, login
 * navigation and a builder for loading, empty and error status screens.
 */
package com.ralsavia.pelvibex.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.event.BaseEvent;
import com.ralsavia.pelvibex.ui.view.LoadingDialog;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.NetworkUtils;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseTVFragment extends SupportFragment implements
        View.OnClickListener {
    /**
     * The simple name of the runtime subclass, so each subclass logs under its own name.
     */
    public final String TAG = this.getClass().getSimpleName();
    private LoadingDialog loadingDialog;

    protected ViewGroup rootView;

    public Activity mContext;

    protected LayoutInflater mInflater;

    protected StatusLayoutManager mStatusLayoutManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for subclass use; nothing here clears it on detach.
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without a parent, so any layout_ attributes on the root element of the layout
        // are not applied.
        rootView = (ViewGroup) inflater.inflate(getContentId(), null);
        return rootView;
    }

    /**
     * 布局id
     */
    public abstract int getContentId();

    protected void setupListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        setupListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration succeeds because this class declares at least one @Subscribe method,
        // onEvent(BaseEvent).
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a dialog that is still showing so it does not outlive the fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    public void showLoading() {
        getLodingDialog().show();
    }

    public void dismissLoading() {
        // If the dialog was never shown, this first creates it and then dismisses it.
        getLodingDialog().dismiss();
    }

    public LoadingDialog getLodingDialog() {
        if (loadingDialog == null) {
            // Built against the current activity the first time it is needed, then reused.
            loadingDialog = new LoadingDialog(getActivity(), R.style.Sign_loading);
        }
        return loadingDialog;
    }


    @Subscribe
    public void onEvent(BaseEvent baseEvent) {

    }

    public void hideSoftInputView(View paramView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // paramView must be attached so its window token is valid.
        inputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }

    /*键盘显示*/
    public void showSoftInputView(View paramView) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        inputManager.showSoftInput(paramView, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 显示登录窗口
     */
    public final void showLoginDialog() {
        NavHelper.toLoginPopActivity(getActivity());
    }

    /**
     * 显示登录注册窗口
     */
    public final void showLoginPopPage() {
        // Opens the same login page as showLoginDialog.
        NavHelper.toLoginPopActivity(getActivity());
    }

    /**
     * These three methods only log; subclasses supply the real behaviour.
     */
    public void refreshPage() {
        LogUtil.d(TAG, "refreshPage");
        //需要自己实现刷新界面的方法
    }

    public void onGetPageDataFailed() {
        LogUtil.d(TAG, "onGetPageDataFailed");
    }

    public void onGetPageDataSuccess() {
        LogUtil.d(TAG, "onGetPageDataSuccess");
    }

    protected StatusLayoutManager getStatusLayoutManager(View view, OnStatusChildClickListener onStatusChildClickListener) {
        // The error layout is chosen once, when this runs: server error while connected, no
        // network otherwise. It does not change if connectivity changes later, and taps on
        // R.id.layout_error go to the given listener.
        StatusLayoutManager.Builder builder = new StatusLayoutManager.Builder(view)
                .setErrorClickViewID(R.id.layout_error)
                .setLoadingLayout(R.layout.layout_status_loading)
                .setEmptyLayout(R.layout.layout_status_empty_common)
                .setErrorLayout(NetworkUtils.isConnected(view.getContext()) ? R.layout.layout_status_server_error : R.layout.layout_status_no_network)
                .setDefaultLayoutsBackgroundColor(getResources().getColor(R.color.translucent))
                .setOnStatusChildClickListener(onStatusChildClickListener);

        return builder.build();
    }
}
