/*
 * Common base for the app's activities. onCreate sets the layout, calls the initView and
 * setupListeners hooks in that order, and then registers with EventBus. onDestroy unregisters,
 * passes the activity to Api.cancel and dismisses the loading dialog. Every living subclass
 * instance receives the login, not-logged-in and push events, so the handlers use isForeground and
 * only the activity on top of the task shows dialogs or toasts. The toolbar helpers send the back
 * button through onClick to onBackPressedSupport.
 */
package com.ralsavia.pelvibex.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UpdateService;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.PushEvent;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.manager.LogIncidentManager;
import com.ralsavia.pelvibex.model.PushModel;
import com.ralsavia.pelvibex.ui.view.LoadingDialog;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity: sets the content view, runs initView and then setupListeners, shows the toolbar,
 * the loading dialog and the login, logout and quit dialogs, and stays registered with EventBus
 * from onCreate to onDestroy.
 */
public abstract class BaseActivity extends SupportActivity implements View.OnClickListener {

    /**
     * Simple class name of the concrete subclass, so log tags name the actual screen.
     */
    protected final String TAG = this.getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    protected LogIncidentManager mLogIncidentManager;

    /**
     * 布局id，0 表示没有布局
     */
    public int getContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass returning 0 gets no content view, so its initView cannot look up views from a
        // layout.
        if (getContentId() != 0) {
            setContentView(getContentId());
        }
        mLogIncidentManager = LogIncidentManager.getInstance();
        // initView runs before setupListeners, so listeners can use views and objects made in
        // initView; both run after setContentView.
        initView(savedInstanceState);
        setupListeners();
        // Registered last, after both hooks, so no event reaches a subclass before its views
        // exist.
        EventBus.getDefault().register(this);
    }

    public void initView(Bundle savedInstanceState) {
    }

    protected void setupListeners() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires only when a stopped activity comes back, not on first launch, which is
        // what makes onBack a return-from-background hook.
        onBack();
    }

    /**
     * 从后台回到前台
     */
    public void onBack() {
    }

    /**
     * 首页检查更新失败或无需更新时调用
     */
    public void onCheckUpdateFailedOnTabHome() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; each call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Api.cancel(this);
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Activity getActivity() {
        return this;
    }

    public void setupToolbar(String title) {
        setupToolbar(true, title);
    }

    public void setupToolbar(boolean showBack) {
        setupToolbar(showBack, null);
    }

    /**
     * 标题栏：返回按钮和标题，布局中没有标题栏时不做处理
     */
    public void setupToolbar(boolean showBack, String title) {
        // Views are looked up by id in the current layout; a layout without toolbar_back or
        // toolbar_title skips that part.
        View backView = findViewById(R.id.toolbar_back);
        if (backView != null) {
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(this);
        }
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        // A null title keeps the text the layout already has; setupToolbar(boolean) relies on
        // this.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            // Goes through the fragmentation library's back handling rather than plain
            // onBackPressed, so a subclass that overrides onBackPressedSupport also sees the
            // toolbar back.
            onBackPressedSupport();
        }
    }

    public void hideSoftInputView(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showLoading() {
        // Prevents showing the same dialog twice when several loads start together.
        if (!getLodingDialog().isShowing()) {
            getLodingDialog().show();
        }
    }

    public void dismissLoading() {
        getLodingDialog().dismiss();
    }

    public LoadingDialog getLodingDialog() {
        // Created on first use and then reused for the activity's lifetime.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Sign_loading);
        }
        return loadingDialog;
    }

    /**
     * 返回成功结果并关闭
     */
    protected void returnSuccessData() {
        setResult(RESULT_OK);
        finish();
    }

    /*
     * 判断activity是否在最前面
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes only the top task and compares its top activity's full class name with the given
        // one, for example com.ralsavia.pelvibex.ui.XCommonActivity from getClass().getName().
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return className.equals(cpn.getClassName());
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowLoginDialogEvent event) {
        // Every registered activity gets the event; only the one on top opens the login screen.
        if (isForeground(this, this.getClass().getName())) {
            showLoginDialog();
        }
    }

    /**
     * 显示登录窗口
     */
    public final void showLoginDialog() {
        NavHelper.toLoginPopActivity(this);
    }

    /**
     * Priority 100 makes this run before lower-priority MAIN-thread subscribers of the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent event) {
        /**清除别名**/
        JPushInterface.setAliasAndTags(this, "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                LogUtil.d("JPushInterface", "clearAliasAndTags code=" + code);
            }
        });
        // Clearing the alias, stored amount and login state runs in every registered activity;
        // only the toast is limited to the top one.
        ConfigUtil.clearAmount();
        UserDAO.logout();
        if (isForeground(this, this.getClass().getName())) {
            ToastUtil.show("请先登录");
        }
    }

    /**
     * 推送：showType 2 提示，3 弹窗，查看时打开推送的链接（钱包先登录）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent event) {
        if (!isForeground(this, this.getClass().getName())) {
            return;
        }
        final PushModel pushModel = event.pushModel;
        // Any showType other than 2 or 3 shows nothing.
        if (pushModel.getShowType() == 2) {
            ToastUtil.show(pushModel.getMessage());
        } else if (pushModel.getShowType() == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(pushModel.getTitle());
            builder.setCancelable(false);
            builder.setMessage(pushModel.getMessage());
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only an exact match of the wallet URL takes the login path; any other URL,
                    // including null, goes to UrlRouter with the push title.
                    if ("ht://ralsavia.com/myself/wallet".equals(pushModel.getUrl())) {
                        NavHelper.toLoginPopActivity(BaseActivity.this, pushModel.getUrl());
                    } else {
                        UrlRouter.route(BaseActivity.this, pushModel.getTitle(), pushModel.getUrl());
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * 显示注销窗口
     */
    public final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否要登出程序?");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same clean-up as the not-logged-in handler, done once here and then posted as a
                // LogoutEvent to its subscribers.
                JPushInterface.setAliasAndTags(BaseActivity.this, "", null, null);
                UserDAO.logout();
                ConfigUtil.clearAmount();
                ToastUtil.show("退出成功");
                EventBus.getDefault().post(new LogoutEvent());
            }
        });
        builder.show();
    }

    /**
     * 显示退出应用窗口
     */
    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否要退出程序?");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the update service and lets the analytics SDK save its session before
                // killProcess ends the process, after which no lifecycle callbacks run.
                stopService(new Intent(BaseActivity.this, UpdateService.class));
                MobclickAgent.onKillProcess(BaseActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.show();
    }
}
