/*
 * Base activity that every screen built on data binding extends: onCreate sets the status bar
 * colour, registers the activity with ActivityCollector, inflates the layout from getContentId
 * into a binding, then calls the subclass hooks initState, setupListeners and, through
 * initTransition, transitionEnd, and finally registers with EventBus. Event handlers for login,
 * logout and push messages act only when this activity's class is the top activity of the running
 * task, as checked by isForeground. A lazily built LoadingDialog, a status-layout builder and
 * soft-keyboard helpers are shared with subclasses, and onDestroy undoes the collector, EventBus
 * and request registrations made during the activity's life.
 */
package com.ralsavia.pelvibex.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelvibex.customijkplayer.listener.OnTransitionListener;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.crash.ActivityCollector;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.RequestCode;
import com.ralsavia.pelvibex.event.BonusEvent;
import com.ralsavia.pelvibex.event.PushEvent;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.manager.LogIncidentManager;
import com.ralsavia.pelvibex.model.BonusModel;
import com.ralsavia.pelvibex.model.PushModel;
import com.ralsavia.pelvibex.ui.view.LoadingDialog;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.NetworkUtils;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Base binding activity.
 */
public abstract class BaseBindingActivity extends SupportActivity implements View.OnClickListener {


    /**
     * Set by DataBindingUtil.setContentView in onCreate and null until then, so getDataBinding
     * must not be called earlier.
     */
    private ViewDataBinding mDataBinding;
    /**
     * True only when the launching Intent carried the boolean extra "transition" set to true.
     */
    private boolean isTransition;
    /**
     * Created on first use by getLodingDialog and reused for every later showLoading or
     * dismissLoading.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the window's shared-element enter transition once addTransitionListener has read it;
     * it stays null below API 21 or when the flag is off.
     */
    private Transition transition;
    protected LogIncidentManager mLogIncidentManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        ActivityCollector.addActivity(this);
        // The binding must exist before initState runs, since subclasses read their views through
        // getDataBinding there.
        mDataBinding = DataBindingUtil.setContentView(this, getContentId());
        initState(savedInstanceState);
        // Runs after initState so listeners can be attached to views the subclass has just set up.
        setupListeners();
        // Runs after the views are bound, so transitionEnd, which may fire at once, can already
        // use them.
        initTransition();
        mLogIncidentManager = LogIncidentManager.getInstance();
        // Registration here is undone in onDestroy; the @Subscribe methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * Finishes through NavHelper rather than calling finish() directly; its View parameter lets a
     * layout use it as an onClick target.
     */
    public void onBackViewClick(View v) {
        NavHelper.finish(this);
    }

    /**
     * Gets activity.
     *
     * @return the activity
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Get lifecycle owner lifecycle owner.
     *
     * @return the lifecycle owner
     */
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Push and analytics lifecycle callbacks come in pairs; onPause reports the pause to
        // MobclickAgent directly rather than through the wrapper.
        JPushInterface.onResume(this);
        MobclickAgentWrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Set status bar.
     */
    protected void setStatusBar(){
        // Called before setContentView in onCreate; subclasses override it for a different colour
        // or a translucent bar.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_333333));
    }

    private void initTransition(){
        isTransition = getIntent().getBooleanExtra("transition", false);
        // Below API 21, or without the flag, transitionEnd runs at once. On the other path it is
        // called from the transition listener, or at once when the window has no shared-element
        // enter transition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isTransition) {
            transitionEnd();
        }else {
            // Postponing first lets bindTransitionView set up the shared-element views before the
            // enter animation starts; startPostponedEnterTransition then lets it run.
            postponeEnterTransition();
            bindTransitionView();
            // A false result means the window has no shared-element enter transition, so no
            // listener will ever call transitionEnd and it must run here.
            if (!addTransitionListener()) {
                transitionEnd();
            }
            startPostponedEnterTransition();
        }
    }

    /**
     * Bind transition view.
     */
    protected void bindTransitionView(){

    }

    /**
     * Transition end.
     */
    protected void transitionEnd(){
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




    @TargetApi(21)
    private boolean addTransitionListener() {
        // Only reached on API 21 and above, which matches the @TargetApi annotation and the
        // version check in initTransition.
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener(){
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    BaseBindingActivity.this.transitionEnd();
                    // The listener removes itself after its first end event, so transitionEnd runs
                    // only once per transition.
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Setup listeners.
     */
    protected void setupListeners(){

    }


    /**
     * Gets data binding.
     *
     * @param <T> the type parameter
     * @return the data binding
     */
    protected <T extends ViewDataBinding > T getDataBinding() {
        // This is an unchecked cast: asking for a binding type other than the one generated for
        // getContentId fails with ClassCastException at the caller's assignment.
        return (T)mDataBinding;
    }

    /**
     * Hide soft input view.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // When no view has focus, or the focused view is not attached to a window, there is no
        // token to hide from and nothing happens.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * show keyboard
     * @param view EditView
     */
    public void showSoftInputView(View view){

            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(view,InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * Gets status layout manager.
     *
     * @param targetView      the target view
     * @param childClickedListener the retry
     * @return the status layout manager
     */
    protected StatusLayoutManager getStatusLayoutManager(View targetView, OnStatusChildClickListener childClickedListener) {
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
        // Every live activity receives the event; the foreground check keeps activities behind the
        // top one from each opening a login screen.
        if (isForeground(this, this.getClass().getName())) {
            showLoginDialog();
        }
    }

    /**
     * Show login dialog  with callback.
     *
     * @param directUrl need redirect to directUrl
     */
    public final void showLoginDialog(String directUrl) {
        NavHelper.toLoginPopActivity(this,directUrl);
    }

    /**
     * Show login dialog.
     */
    public final void showLoginDialog() {
        NavHelper.toLoginPopActivity(this,"");
    }


    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent event) {
        //clear alias
        JPushInterface.setAliasAndTags(this, "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // Only the result code is logged; the logout below goes ahead whatever the alias
                // clear returns.
                LogUtil.d("JPushInterface", "clearAliasAndTags code=" + code);
            }
        });
        // Priority 100 makes EventBus deliver this event here before lower-priority subscribers in
        // the same thread mode. The stored amount and the user session are cleared in each
        // subscribed activity, foreground or not, while only the top activity opens the login
        // screen.
        ConfigUtil.clearAmount();
        UserDAO.logout();
        if (isForeground(this, this.getClass().getName())) {
            UserDAO.logout();
            showLoginDialog();
        }

    }

    /**
     * indentity activity is at the foreground
     * @param context
     * @param activity
     * @return boolean
     */
    public boolean isForeground(Context context, String activity) {
        if (context != null && !TextUtils.isEmpty(activity)) {
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
            // Asks for at most one task, the topmost; its topActivity is the screen currently in
            // front.
            List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(1);
            if (mRunningTaskInfos != null && mRunningTaskInfos.size() > 0) {
                ComponentName cpn = (mRunningTaskInfos.get(0)).topActivity;
                // Compares fully qualified class names, so any instance of the same class at the
                // top counts as foreground; a null context or empty name returns false without
                // querying.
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
        // This check keeps show from being called a second time while the dialog is already
        // visible.
        if (!getLodingDialog().isShowing()) {
            getLodingDialog().show();
        }
    }

    public void dismissLoading() {

        // getLodingDialog creates the dialog when needed, so this never dereferences null, even if
        // showLoading was never called.
        getLodingDialog().dismiss();

    }


    public LoadingDialog getLodingDialog() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Sign_loading);
        }
        return loadingDialog;
    }


    /**
     * Returns a success result and finishes.
     *
     */

    protected void returnSuccessData() {
        // Sets RESULT_OK with no Intent, so the caller's onActivityResult receives null data.
        this.setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled login, are ignored for every request
        // code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RequestCode.USER_LOGIN:
                // After a successful login, the redirect URL returned in the "loginDirect" extra
                // is handed to UrlRouter; a missing Intent ends the handling.
                if(data == null) return;
                String appUrl = data.getStringExtra("loginDirect");
                UrlRouter.route(this,appUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        MobclickAgentWrapper.onPause(this);
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        Api.cancel(this);
        // Dismissing a dialog that is still showing when the activity is destroyed avoids
        // Android's leaked-window error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BonusEvent event) {
        if (isForeground(this, this.getClass().getName())) {
            BonusModel mBonusModel = event.mBonusModel;
        }
    }


    /**
     * Push event
     * @param event push
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent event) {
        if(isForeground(this, this.getClass().getName())){
            final PushModel pushModel = event.pushModel;
            // Show type 2 gives a toast and show type 3 gives a dialog that back and outside
            // touches cannot cancel; any other type shows nothing.
            if(pushModel.getShowType() == 2) {
                ToastUtil.show(pushModel.getMessage());

            }else if(pushModel.getShowType() == 3){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(pushModel.getTitle());
                builder.setCancelable(false);
                builder.setMessage(pushModel.getMessage());
                // The negative button has no listener, so it only closes the dialog.
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = pushModel.getUrl();
                        // A null URL is mapped to "" because switching on a null String throws
                        // NullPointerException; "" then falls through to the default branch.
                        switch (url == null ? "" : url){
                            case "ht://ralsavia.com/myself/wallet":
                                // This one URL opens the login screen and passes the URL as the
                                // redirect target instead of routing to it directly.
                                showLoginDialog(pushModel.getUrl());
                                break;
                            default:
                                // Every other URL, including an empty one, is routed with the push
                                // title passed along.
                                UrlRouter.route(getActivity(), pushModel.getTitle(),pushModel.getUrl());
                        }



                    }
                });
                builder.show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // onBackPressedSupport runs the Fragmentation back handling first, and then
                // NavHelper finishes the activity.
                onBackPressedSupport();
                NavHelper.finish(getActivity());
                break;
        }
    }

}
