/*
 * Hosts the main screen: a four-position fragment navigator with its tab bar hidden, plus an
 * overlay pop-up fragment that fades in and out on bus events. On creation it routes any redirect
 * carried by the intent. initView then sets up the navigator, prepares the download service,
 * requests runtime permissions, and fires background API calls whose results are saved to config
 * or posted on the EventBus. The update check also gates the daily pop-up: when no update is
 * needed or the check fails while this activity is in front, checkMainPopWindow fetches pop-up
 * info at most once per saved day. Login, logout, pop-up clicks and pop-up show and hide all
 * arrive as EventBus events.
 */
package com.ralsavia.pelvibex.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.google.gson.Gson;
import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.PelvibexVideoPlayer;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.Constants;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.AppNewVersionEvent;
import com.ralsavia.pelvibex.event.HideMainPopEvent;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.OnHomePopWindowClickEvent;
import com.ralsavia.pelvibex.event.ShareEvent;
import com.ralsavia.pelvibex.event.ShowMainPopEvent;
import com.ralsavia.pelvibex.event.ShowNoticeMarkEvent;
import com.ralsavia.pelvibex.manager.LogIncidentManager;
import com.ralsavia.pelvibex.manager.download.DownLoadManager;
import com.ralsavia.pelvibex.model.AppUri;
import com.ralsavia.pelvibex.model.MainPopInfoResult;
import com.ralsavia.pelvibex.model.RedirectInfo;
import com.ralsavia.pelvibex.model.UnReadNoticeInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.service.PushReceiver;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.base.HomePopupWindowFragment;
import com.ralsavia.pelvibex.ui.main.column.ColumnMainTabFragment;
import com.ralsavia.pelvibex.ui.main.home.HomeMainTabFragment;
import com.ralsavia.pelvibex.ui.main.mine.MeMainTabFragment;
import com.ralsavia.pelvibex.ui.view.BottomNavigatorView;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.DateUtils;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;
import com.ralsavia.pelvibex.util.UpdateInfo;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements
        BottomNavigatorView.OnBottomNavigatorViewItemClickListener {

    /**
     * Position the navigator shows when it has no saved state.
     */
    private static final int DEFAULT_POSITION = 0;

    private boolean needRefreshTab_4 = false;
    private boolean isCheckkingMainPopWindow = false;
    private FragmentNavigator mNavigator;
    /**
     * Tab titles indexed by position. Each title is the navigator's fragment tag, and the array
     * length is the tab count, so positions run from 0 to 3.
     */
    private final String[] TABS = new String[]{"今日", "发现", "专栏", "用户"};
    /**
     * Created eagerly with the activity; the adapter hands back these same instances for positions
     * 0, 2 and 3.
     */
    private HomeMainTabFragment homeMainTabFragment = HomeMainTabFragment.newInstance(TABS[0]);
    private ColumnMainTabFragment columnMainTabFragment = ColumnMainTabFragment.newInstance(TABS[0]);
    private MeMainTabFragment meMainTabFragment = MeMainTabFragment.newInstance(TABS[0]);
    private BottomNavigatorView bottomNavigatorView;
    /**
     * Alpha fades for the pop-up container, built once in initView and reused for every show and
     * hide.
     */
    private ObjectAnimator mBottomMainPopInAnim;
    private ObjectAnimator mBottomMainPopOutAnim;
    private View bottomMainPopView;
    /**
     * Registered only when initView had to bind the download service; onDestroy removes it.
     */
    private FileDownloadConnectListener listener;

    private HomePopupWindowFragment mHomePopupWindowFragment;
    /**
     * Time value from the last pop-up info response, compared in onHideCommentEvent against the
     * milliseconds the pop-up stayed visible.
     */
    private long mCheckTime;
    /**
     * Wall-clock milliseconds at which the pop-up was last shown, set by onShowCommentEvent.
     */
    long showTime;

    /**
     * Priority 100 means this subscriber gets the logout event before lower-priority subscribers
     * on the same thread, so the stored user is cleared first.
     */
    @Subscribe(priority = 100)
    public void onEvent(LogoutEvent event) {
        UserDAO.logout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Binds the push alias to the logged-in user's id with no tags. The callback only logs the
        // result code, so a failure is not retried.
        JPushInterface.setAliasAndTags(this, UserDAO.get().getId(), null, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String s, Set<String> set) {
                LogUtil.d("JPushInterface", "setAliasAndTags code=" + code);
            }
        });
        PushReceiver.bindRegistrationId();
        EventBus.getDefault().post(new ShareEvent(1));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Routes the redirect carried by the launching intent, once the base class has finished
        // creating the activity.
        handleRedirect();
    }

    private void handleRedirect() {
        // Read as a Serializable extra; when it is absent nothing is routed.
        RedirectInfo redirectInfo = (RedirectInfo) getIntent().getSerializableExtra("redirectInfo");
        if(redirectInfo != null) {
            UrlRouter.route(this, redirectInfo.getUri());
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Fragments go into R.id.container. The saved state is passed to the navigator's onCreate
        // so it can restore what it showed before recreation.
        mNavigator = new FragmentNavigator(this.getSupportFragmentManager(),
                new MainTabFragmentAdapter(), R.id.container);
        mNavigator.setDefaultPosition(DEFAULT_POSITION);
        mNavigator.onCreate(savedInstanceState);

        bottomNavigatorView = (BottomNavigatorView) findViewById(R.id.bottomNavigatorView);
        bottomNavigatorView.setOnBottomNavigatorViewItemClickListener(this);

        // 隐藏首页的底部TAB
        bottomNavigatorView.setVisibility(View.GONE);
        // 首页弹窗：页面加载完成后由 ShowMainPopEvent 显示
        bottomMainPopView = findViewById(R.id.layout_main_pop);
        // After recreation the fragment manager already holds the pop-up fragment, so it is looked
        // up first and only added when absent. This avoids a second copy in the container.
        mHomePopupWindowFragment = (HomePopupWindowFragment) getSupportFragmentManager().findFragmentById(R.id.layout_main_pop);
        if (mHomePopupWindowFragment == null) {
            mHomePopupWindowFragment = HomePopupWindowFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_main_pop, mHomePopupWindowFragment).commit();
        }
        mBottomMainPopInAnim = ObjectAnimator.ofFloat(bottomMainPopView, "alpha", 0f, 1f);
        mBottomMainPopOutAnim = ObjectAnimator.ofFloat(bottomMainPopView, "alpha", 1f, 0f);
        // 设置初始状态的Tab
        int defaultTab = getIntent().getIntExtra("tab", 0);
        // The tab extra picks the starting position and must be 0 to 3, because the adapter
        // indexes TABS with it. This runs after the navigator's onCreate, so it replaces any
        // restored position.
        setCurrentTab(defaultTab);

        // The library is set up before queued downloads are restarted. The service is bound, and a
        // connection listener added, only when it is not already connected.
        FileDownloader.setup(this);
        DownLoadManager.restart();
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerServiceConnectionListener();
        }
        
        RxPermissions rxPermissions = new RxPermissions(this);
        // Emits one Permission per name. Only a granted phone-state permission triggers loading
        // the device id, and errors are ignored.
        rxPermissions.requestEach("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
            .subscribe(new DisposableObserver<Permission>() {

                @Override
                public void onComplete() {
                    LogUtil.d("RxPermissions", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Permission permission) {
                    if(permission.name.equals("android.permission.READ_PHONE_STATE") && permission.granted) {
                        DeviceUtil.loadDeviceId(MainActivity.this);
                    }
                
                }
            });
        
        // These four start without waiting on each other. checkUpdate delays its request by one
        // second, and the pop-up check runs only from the update outcome.
        checkUpdate();
        getRouterWhiteList();
        checkToastPermission();
        startPullLog();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    /**
     * When notifications are off for the app, asks whether to open system settings. On Lollipop
     * and newer the button opens the app notification page with package name and uid extras, on
     * KitKat the app details page, and on any other version it does nothing.
     */
    private void checkToastPermission() {
        boolean isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
        LogUtil.d("areNotificationsEnabled", isOpen + "");
        if (!isOpen) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您的通知权限没有开启，是否现在去开启？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
                        Intent intent = new Intent();
                        try {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // If no settings screen handles the action, the failure is only
                            // logged.
                            Log.v(TAG, "APP_NOTIFICATION_SETTINGS IS NULL");
                        }
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }

                }
            });
            builder.show();
        }
    }

    private void checkMainPopWindow() {
        // Compares yyyyMMdd strings with the one saved under config_pop_main. Only getMainPopInfo
        // writes that key, and only when a response has an image URL, so a saved earlier day, or
        // none at all, triggers a fetch.
        String nowDay = DateUtils.getDateyyyyMMdd();
        String saveDay = ConfigUtil.getStringValue("config_pop_main");
        if(!nowDay.equals(saveDay) || TextUtils.isEmpty(saveDay)) {
            getMainPopInfo();
        }
    }

    private void registerServiceConnectionListener() {
        // Removing any earlier listener first leaves at most one registered after repeated calls.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }
        listener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
            }

            @Override
            public void disconnected() {
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    private void checkUpdate() {
        LogUtil.d(TAG, "checkUpdate");
        // The Handler is created on the main thread and runs the check one second later, with the
        // update dialog allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdateVerison(true);
            }
        }, 1000);
    }

    @Override
    public void onCheckUpdateFailedOnTabHome() {
        // The pop-up check runs only while isForeground reports this activity in front, so a late
        // update result does not fetch the pop-up behind another screen; onBack covers the return
        // here.
        if(isForeground(this, this.getClass().getName())){

            checkMainPopWindow();
        }
    }

    /**
     * Shows the fragment and marks the tab. Position 3 also refreshes the user tab, asks for the
     * unread count when logged in, and checks for updates without the dialog. A found update is
     * then only posted as AppNewVersionEvent, while no update can still lead to the pop-up check.
     */
    private void setCurrentTab(int position) {
        mNavigator.showFragment(position);
        bottomNavigatorView.select(position);
        if(position == 3) {
            if(UserDAO.isLogin()) {
                getUnreadNoticeCount();
            }
            meMainTabFragment.refresh();
            checkUpdateVerison(false);
        }
    }

    @Override
    public void onBottomNavigatorViewItemClick(int position, View tabView) {
        setCurrentTab(position);
    }

    @Override
    public void onBackPressedSupport() {
        // A full-window video player handles the press first; the quit dialog is shown only when
        // the player does not consume it.
        if(PelvibexVideoPlayer.backFromWindowFull(this)){
            return;
        }
        showQuitDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored under status_bar_height on every focus change, overwriting the previous value.
        ConfigUtil.saveValue("status_bar_height", getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        View view = getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top edge of the window's visible frame is the space taken above it by the status
        // bar.
        return rect.top;
    }

    private void getUnreadNoticeCount() {
        // Returns early when logged out, so no request is sent without a user.
        if (!UserDAO.isLogin()) {
            return;
        }
        Api.getUnreadNoticeCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(MainActivity.this, false, false,
                        new BaseApiListener<DataResult<UnReadNoticeInfo>>() {
                            @Override
                            public void onApiSuccess(DataResult<UnReadNoticeInfo> dataResult) {
                                // The count is broadcast rather than applied here, so whatever
                                // shows the notice mark updates itself. Failures are silent.
                                int unReadCount= dataResult.getValue().getUpdateCount();
                                EventBus.getDefault().post(new ShowNoticeMarkEvent(unReadCount));
                            }
                            @Override
                            public void onApiFailed(ApiException e) {
                            }
                        }));
    }

    /**
     * 路由白名单，UrlRouter 从配置 uriWhiteList 读取
     */
    private void getRouterWhiteList() {
        Api.getRouterWhiteList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(MainActivity.this, false, false,
                        new BaseApiListener<DataResult<List<AppUri>>>() {
                            @Override
                            public void onApiSuccess(DataResult<List<AppUri>> dataResult) {
                                // Stored as JSON under Constants.URI_WHITE_LIST, replacing the
                                // last list. A failed request leaves the stored list as it was.
                                ConfigUtil.saveStringValue(Constants.URI_WHITE_LIST, new Gson().toJson(dataResult.getValue()));
                            }
                            @Override
                            public void onApiFailed(ApiException e) {
                            }
                        }));
    }

    private void getMainPopInfo() {
        LogUtil.d("getMainPopInfo","method");
        Api.getMainPopInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(MainActivity.this, false, false,
                        new BaseApiListener<DataResult<MainPopInfoResult>>() {
                            @Override
                            public void onApiSuccess(DataResult<MainPopInfoResult> dataResult) {
                                String imageUrl = dataResult.getValue().getUrl();
                               float percent= dataResult.getValue().getRatio();
                               long checkTime=dataResult.getValue().getTime();
                                // An empty URL means no pop-up and saves no day, so the next check
                                // asks again. With a URL the day is saved first, which stops
                                // further fetches until the date changes. The web fragment is
                                // loaded, but the container stays hidden until a ShowMainPopEvent
                                // arrives.
                                if(!TextUtils.isEmpty(imageUrl)) {
                                    LogUtil.d("getMainPopInfo", "首页需要弹窗");
                                    String nowDay = DateUtils.getDateyyyyMMdd();
                                    ConfigUtil.saveStringValue("config_pop_main", nowDay);
                                    mCheckTime = checkTime;
                                    initPopMain(imageUrl,percent);
                                }
                            }
                            @Override
                            public void onApiFailed(ApiException e) {
                            }
                        }));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnHomePopWindowClickEvent event) {
        UrlRouter.route(this, event.url);
    }

    @Override
    public void onBack() {
        super.onBack();
        // Returning to this activity runs the daily pop-up check again.
        checkMainPopWindow();
    }

    @Override
    protected void onDestroy() {
        // Drops the connection listener, then unbinds the download service only when it is idle,
        // so running downloads keep their service.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
            listener = null;
        }
        FileDownloader.getImpl().unBindServiceIfIdle();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    private void initPopMain(String url,float percent){
        // The width percent comes from the response's ratio; reload makes the fragment fetch the
        // new URL.
        mHomePopupWindowFragment.setUrl(url);
        mHomePopupWindowFragment.setWebViewWidihPercent(percent);
        mHomePopupWindowFragment.reload();
    }

    private void hidePopMain(){
        mBottomMainPopOutAnim.removeAllListeners();
        mBottomMainPopOutAnim.start();
        mBottomMainPopOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE at the end of the fade, so the hidden container takes no space or touches.
                bottomMainPopView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void showPopMain(){
        // Made visible before the fade starts, so the alpha change can be seen.
        bottomMainPopView.setVisibility(View.VISIBLE);
        mBottomMainPopInAnim.start();
        mBottomMainPopInAnim.removeAllListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideCommentEvent(HideMainPopEvent event) {
        hidePopMain();
        long checkTime = System.currentTimeMillis();
        // A view shorter than mCheckTime is logged as short, and anything else as long. Example:
        // shown at 10000 ms and closed at 13000 ms with mCheckTime 5000 gives 5000 > 3000, which
        // is logged as short; equal values count as long.
        if(mCheckTime > (checkTime -showTime)){
            MobclickAgentWrapper.onEvent(this, "activity_shortTime");
        }else{
            MobclickAgentWrapper.onEvent(this, "activity_longTime");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCommentEvent(ShowMainPopEvent event) {
        showTime = System.currentTimeMillis();
        MobclickAgentWrapper.onEvent(this, "activity_show");
        showPopMain();
    }

    /**
     * Shared by the delayed startup check and the user tab. The update screen opens only when an
     * update is needed and showUpdateDialog is true, and any valid result is posted as
     * AppNewVersionEvent. A null value, no update or a failed request each fall through to
     * onCheckUpdateFailedOnTabHome, and a failed request posts no event.
     */
    public void checkUpdateVerison(final boolean showUpdateDialog) {
        Api.checkUpdateVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(MainActivity.this, false, false,
                        new BaseApiListener<DataResult<UpdateInfo>>() {
                            @Override
                            public void onApiSuccess(DataResult<UpdateInfo> dataResult) {
                                LogUtil.d(TAG, "checkUpdateVerison onNext");
                                UpdateInfo updateInfo = dataResult.getValue();
                                String updateInfoHttp = new Gson().toJson(updateInfo);
                                LogUtil.d(updateInfoHttp, updateInfoHttp);
                                boolean needUpdate;
                                if (updateInfo != null) {
                                    needUpdate = updateInfo.isNeedUpdate();
                                    if (needUpdate) {
                                        if (showUpdateDialog) {
                                            NavHelper.toUpdatePopActivity(MainActivity.this, updateInfo);
                                        }
                                        EventBus.getDefault().post(new AppNewVersionEvent(true, updateInfo));
                                    } else {
                                        onCheckUpdateFailedOnTabHome();
                                        EventBus.getDefault().post(new AppNewVersionEvent(false, null));
                                    }
                                } else {
                                    onCheckUpdateFailedOnTabHome();
                                    EventBus.getDefault().post(new AppNewVersionEvent(false, null));
                                }
                            }
                            @Override
                            public void onApiFailed(ApiException e) {
                                onCheckUpdateFailedOnTabHome();
                            }
                        }));
    }



    public void startPullLog() {
        // Uploads only when the log manager reports pending data and Wi-Fi is connected, then
        // waits ten seconds on a timer.
        if (LogIncidentManager.getInstance().needPull() && VideoConfig.isWifiConnected(this)) {

            Log.v(TAG, "开始上传日志");
            Observable.timer(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Long>() {

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(Long value) {
                            // The timer emits once, so each call sends a single upload.
                            pullLogIncident(mLogIncidentManager.pullStr());
                        }
                    });
        }
    }

    private void pullLogIncident(String pullStr) {
        Log.v(TAG, "pullStr:" + pullStr);
        Api.pullLogIncident(pullStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(MainActivity.this, false, false,
                        new BaseApiListener<DataResult<Object>>() {
                            @Override
                            public void onApiSuccess(DataResult<Object> dataResult) {
                            }
                            @Override
                            public void onApiFailed(ApiException e) {
                                if (e.getErrCode().equals("200")) {
                                    Log.v(TAG, "上传日志");
                                    mLogIncidentManager.clearTableData();
                                }
                            }
                        }));
    }

    /**
     * Maps positions to fragments for the navigator. Positions 0, 2 and 3 reuse the field
     * instances, and any other position builds a fresh CommonFragment titled from TABS.
     */
    public class MainTabFragmentAdapter implements FragmentNavigatorAdapter {
        @Override
        public Fragment onCreateFragment(int position) {
            if(position == 0) {
                return homeMainTabFragment;
            }else if(position == 2) {
                return columnMainTabFragment;
            }else if (position == 3) {
                return meMainTabFragment;
            }
            return CommonFragment.newInstance(TABS[position]);
        }

        @Override
        public String getTag(int position) {
            return TABS[position];
        }

        @Override
        public int getCount() {
            return TABS.length;
        }
    }

}
