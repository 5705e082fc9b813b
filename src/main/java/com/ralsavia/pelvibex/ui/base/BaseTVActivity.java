/*
 * Base activity that keeps the screen on, inflates the subclass layout and then runs initView and
 * setupListeners, in that order. After that it registers with the default EventBus, and onDestroy
 * unregisters it. Because every open subclass receives the same events, the login-related handlers
 * use a foreground check, so only the activity on top shows a login page or a toast. It also
 * offers confirm dialogs for logging out, which posts a LogoutEvent, and for quitting, which stops
 * the update service and kills the process.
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
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UpdateService;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.ShowLoginDialogEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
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

public abstract class BaseTVActivity extends SupportActivity {


    public abstract int getContentId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getContentId());
        initView(savedInstanceState);
        setupListeners();
        // Registration comes after views and listeners are ready, so event handlers can use them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initView(Bundle savedInstanceState) {

    }

    protected void setupListeners () {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowLoginDialogEvent loginEvent) {
        // Only the activity whose class matches the top task's top activity opens the login page.
        if (isForeground(this, this.getClass().getName())) {
            showLoginDialog();
        }
    }

    /*
    * 判断activity是否在最前面
    * */
    public boolean isForeground(Context context, String className) {
        // Returns false for a null context or an empty class name.
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task and compares its top activity's class name exactly
        // with className.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }

        return false;
    }

    /**
     * 显示登录窗口
     */
    public final void showLoginDialog() {
        NavHelper.toLoginPopActivity(this);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Priority 100 makes this handler run before lower-priority subscribers delivered on the main
     * thread. Local session data is cleared in every registered activity, but only the foreground
     * one shows the toast.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(UserNotLoginEvent loginEvent) {
        /**清除别名**/
        JPushInterface.setAliasAndTags(this, "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // The callback only logs the push service's result code; a failure is not retried.
                LogUtil.d("JPushInterface", "clearAliasAndTags code=" + code);
            }
        });
        ConfigUtil.clearAmount();
        UserDAO.logout();
        if (isForeground(this, this.getClass().getName())) {
            ToastUtil.show("请先登录");

        }
    }

    /**
     * 显示注销窗口
     */
    public final void showLogoutDialog() {
        // The dialog cannot be dismissed by tapping outside or pressing back; only the confirm
        // button runs userLogout, and cancel just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("是否要登出程序?");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userLogout();
            }
        });
        builder.show();
    }

    private void userLogout() {
        UserDAO.logout();
        ConfigUtil.clearAmount();
        ToastUtil.show("退出成功");
        // Every registered activity receives this in onEvent(LogoutEvent), which is empty unless
        // overridden.
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * 显示退出应用窗口
     */
    public final void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("是否要退出程序?");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopUpdateService();
                MobclickAgent.onKillProcess(getActivity());//杀进程之前调用
                // Ends the process right away, so no further lifecycle callbacks run; the service
                // is stopped and analytics notified first for that reason.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.show();
    }

    /**
     * 关闭后台服务
     */
    protected void stopUpdateService() {
        // Stops UpdateService by class, whether or not it is running.
        Intent stopIntent = new Intent(this, UpdateService.class);
        stopService(stopIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent loginEvent) {

    }

}
