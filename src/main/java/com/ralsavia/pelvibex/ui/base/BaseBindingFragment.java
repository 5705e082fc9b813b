/*
 * Base fragment that inflates its layout into a data binding in onCreateView, keeps the root as
 * rootView, and calls the subclass hook initState from onViewCreated once the view exists. It
 * registers with EventBus in onCreate and unregisters in onDestroy, and its login and logout
 * handlers act only when the host activity is the top activity of the running task. The
 * loading-dialog, status-layout and login-result helpers mirror those of BaseBindingActivity but
 * work through the host activity, so they need the fragment to be attached.
 */
package com.ralsavia.pelvibex.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.RequestCode;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.manager.LogIncidentManager;
import com.ralsavia.pelvibex.ui.view.LoadingDialog;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.NetworkUtils;

import java.util.List;
import java.util.Set;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Base binding fragment.
 */
public abstract class  BaseBindingFragment extends Fragment {

    /**
     * Set in onCreateView and null before the view is created.
     */
    private ViewDataBinding mDataBinding;
    /**
     * Holds a cast of the binding root, so the layout from getContentId must have a ViewGroup at
     * its root or onCreateView throws ClassCastException.
     */
    protected ViewGroup rootView;
    private LoadingDialog loadingDialog;


    /**
     * Fetched in onCreate so subclasses can log incidents through it.
     */
    protected LogIncidentManager mLogIncidentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not only while its view exists; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mLogIncidentManager = LogIncidentManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate(inflater, getContentId(), container, false);
        rootView = (ViewGroup) mDataBinding.getRoot();
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initState runs only after the view and binding exist, so subclasses can use
        // getDataBinding and rootView there.
        initState(savedInstanceState);
    }

    /**
     * Gets content id.
     *
     * @return the content id
     */
    @LayoutRes
    protected abstract int getContentId();

    /**
     * Init state.
     *
     * @param savedInstanceState the saved instance state
     */
    protected abstract void initState(@Nullable Bundle savedInstanceState);

    /**
     * Returns data success.
     */
    protected void returnSuccessData() {}


    /**
     * Get lifecycle owner lifecycle owner.
     *
     * @return the lifecycle owner
     */
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    public void onBackViewClick(View v) {
        // Finishes through NavHelper with the host context; its View parameter lets a layout use
        // it as an onClick target.
        NavHelper.finish(this.getContext());
    }

    /**
     * Gets data binding.
     *
     * @param <T> the type parameter
     * @return the data binding
     */
    protected <T extends ViewDataBinding> T getDataBinding() {
        // This is an unchecked cast: a binding type other than the one generated for getContentId
        // fails with ClassCastException at the caller.
        return (T)mDataBinding;
    }

    /**
     * Gets status layout manager.
     *
     * @param targetView           the target view
     * @param childClickedListener the retry
     * @return the status layout manager
     */
    protected StatusLayoutManager getStatusLayoutManager(View targetView, OnStatusChildClickListener childClickedListener) {
        // The error layout is picked once, at build time: with no network at that moment it is the
        // no-network layout, otherwise the server-error layout.
        StatusLayoutManager.Builder builder =  new StatusLayoutManager.Builder(targetView)
                .setErrorClickViewID(R.id.layout_error)
                .setLoadingLayout(R.layout.layout_status_loading)
                .setEmptyLayout(R.layout.layout_status_empty_common)
                .setErrorLayout((NetworkUtils.isConnected(targetView.getContext())) ? R.layout.layout_status_server_error : R.layout.layout_status_no_network)
                .setDefaultLayoutsBackgroundColor(getResources().getColor(R.color.translucent))
                .setOnStatusChildClickListener(childClickedListener);
        return builder.build();
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowLoginDialogEvent event) {
        // getActivity returns null once the fragment is detached; the check then skips the dialog
        // instead of querying with a null context.
        Activity hostActivity = getActivity();
        if (hostActivity != null && isForeground(hostActivity, hostActivity.getClass().getName())) {
            showLoginDialog();
        }
    }

    /**
     * Show login dialog .
     */

    public final void showLoginDialog() {
        // Uses the host activity, so it must run only while the fragment is attached.
        NavHelper.toLoginPopActivity(getActivity());
    }


    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent event) {
        //clear alias
        JPushInterface.setAliasAndTags(getActivity(), "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // Only the result code is logged; the logout below goes ahead whatever the clear
                // returns.
                LogUtil.d("JPushInterface", "clearAliasAndTags code=" + code);
            }
        });
        // Priority 100 makes EventBus deliver the event here before lower-priority subscribers.
        // The amount and session are cleared in each subscribed fragment, and only a fragment
        // whose host is the top activity opens the login screen.
        ConfigUtil.clearAmount();
        UserDAO.logout();
        Activity hostActivity = getActivity();
        if (hostActivity != null && isForeground(hostActivity, hostActivity.getClass().getName())) {
            UserDAO.logout();
            showLoginDialog();
        }

    }

    /**
     * indentity activity is at the foreground
     * @param context
     * @param activity activity
     * @return boolean
     */
    public boolean isForeground(Context context, String activity) {
        if (context != null && !TextUtils.isEmpty(activity)) {
            // Queries only the top task and compares its topActivity class name with the name
            // passed in, so any instance of that class on top counts as foreground.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(1);
            if (mRunningTaskInfos != null && mRunningTaskInfos.size() > 0) {
                ComponentName cpn = (mRunningTaskInfos.get(0)).topActivity;
                if (activity.equals(cpn.getClassName())) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public void showLoading() {
        // This check keeps show from being called again while the dialog is visible.
        if (!getLodingDialog().isShowing()) {
            getLodingDialog().show();
        }
    }

    public void dismissLoading() {

        // getLodingDialog builds the dialog if none exists, so dismissing before any show still
        // works.
        getLodingDialog().dismiss();

    }


    public LoadingDialog getLodingDialog() {
        if(loadingDialog == null) {
            // The dialog is built on the host activity, so the first call must happen while the
            // fragment is attached.
            loadingDialog = new LoadingDialog(getActivity(), R.style.Sign_loading);
        }
        return loadingDialog;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for the login request are acted on; the "loginDirect" extra is
        // handed to UrlRouter together with the host activity.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case RequestCode.USER_LOGIN:
                if(data == null) return;
                String appUrl = data.getStringExtra("loginDirect");
                UrlRouter.route(getActivity(),appUrl);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the page end to analytics under the fragment's simple class name.
        MobclickAgentWrapper.onPageEnd(getActivity(), this.getClass().getSimpleName());
        // Pairs with the register call in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        // Dismissing a dialog that is still showing here avoids leaking its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
