/*
 * Settings screen that shows the cached data size, the network reminder toggle, a login or logout
 * entry and an optional update notice, and reacts to taps on them. initView reads an UpdateInfo
 * from the launching intent under "updateInfo" and fills each view. setupListeners then routes the
 * clickable views to onClick, which dispatches on view id. The exit label's text is both what the
 * user sees and the state onClick checks, and the two EventBus handlers keep it in step when login
 * or logout happens elsewhere. checkUpdateVersion asks the server again and either opens the
 * update popup or hides the notice.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsavia.common.utils.ClearCacheUtil;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.UpdateInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    private TextView mExitTextView;
    private View mShareView;
    private View mAboutView;
    private Switch mSwitchButton;
    private TextView mCacheTextView;
    private View mClearCacheView;
    private UpdateInfo mUpdateInfo;
    private View mUpdateNoticeView;
    private TextView mUpdateNoticeTextView;
    private SpanTextView mSpanTextView;
    private TextView mAppVersionText;


    @Override
    public int getContentId() {
        return R.layout.acticity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true,"设置");
        // Null when the caller passed no update info; the branch below then treats the app as
        // already current.
        mUpdateInfo= (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        mUpdateNoticeView=findViewById(R.id.img_update_notice);
        mUpdateNoticeTextView= (TextView) findViewById(R.id.text_update_notice);
        mShareView = findViewById(R.id.layout_mine_share);
        mAboutView = findViewById(R.id.layout_mine_about);
        mExitTextView = (TextView) findViewById(R.id.text_exit);
        mCacheTextView = (TextView) findViewById(R.id.text_cache_size);
        // The size text is read once here and refreshed only after a confirmed clear in onClick.
        mCacheTextView.setText(ClearCacheUtil.getInstance().getTotalCacheSize(this));
        mClearCacheView = findViewById(R.id.layout_mine_clear_cache);
        mSwitchButton = (Switch) findViewById(R.id.switch_mine_wallet);
        // The switch mirrors the stored preference; onClick writes it back on each tap.
        mSwitchButton.setChecked(ConfigUtil.getNetRemind());
        // The label chosen here is what onClick later compares against to decide between opening
        // login and asking to log out.
        if(UserDAO.isLogin()) {
            mExitTextView.setText("退出登录");
        }else {
            mExitTextView.setText("登录");
        }

        if(mUpdateInfo==null){
            mUpdateNoticeTextView.setText("已经是最新版本");
            mUpdateNoticeView.setVisibility(View.GONE);
        }else{
            mUpdateNoticeView.setVisibility(View.VISIBLE);
            mUpdateNoticeTextView.setText(String.format("v%s已经发布",mUpdateInfo.getVersion()));
            // The notice is tappable only when an update is already known, and a tap checks again
            // with the server.
            mUpdateNoticeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkUpdateVersion();
                }
            });
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mExitTextView.setOnClickListener(this);
        mSwitchButton.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mClearCacheView.setOnClickListener(this);
    }


    /**
     * Builds the dialog without showing it, so callers must call show() themselves, as the
     * clear-cache case does. The message is parsed as HTML so any markup in it renders, and the
     * negative button only dismisses.
     */
    public AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", okListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_mine_about:
                NavHelper.toCommonH5WebViewActivity(this, "关于我们", Urls.ABOUT);
                break;
            case R.id.layout_mine_share:
                NavHelper.toShareActivity(this, 1, 5,0,"");
                break;
            case R.id.text_exit:
                // Branching on the displayed text rather than on UserDAO means the label must
                // match this literal exactly; initView and the two event handlers below set the
                // same two strings.
                String actionText = mExitTextView.getText().toString();
                if ("登录".equals(actionText)) {
                    NavHelper.toLoginPopActivity(this);
                } else {
                    showLogoutDialog();
                }
                break;
            case R.id.switch_mine_wallet:
                // The click arrives after the switch has toggled, so isChecked already holds the
                // new value to store.
                ConfigUtil.setNetRemind(mSwitchButton.isChecked());
                break;
            case R.id.layout_mine_clear_cache:
                getConfirmDialog(this, "是否清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clearing first and then re-reading the size makes the label show what is
                        // left after the clear.
                        ClearCacheUtil.getInstance().clearAllCache(SettingActivity.this);
                        mCacheTextView.setText(ClearCacheUtil.getInstance().getTotalCacheSize(SettingActivity.this));
                    }
                }).show();
                break;
        }
    }

    /**
     * ThreadMode.MAIN runs the handler on the UI thread, so it can touch the view even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        mExitTextView.setText("退出登录");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        mExitTextView.setText("登录");
    }




    public final void checkUpdateVersion() {

        // The request runs on an IO thread and its callbacks on the main thread, so the listener
        // below can update views directly.
        Api.checkUpdateVersion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber<DataResult<UpdateInfo>>(this, true, true, new BaseApiListener<DataResult<UpdateInfo>>() {
            @Override
            public void onApiSuccess(DataResult<UpdateInfo> data) {
                LogUtil.d(TAG, "checkUpdateVerison onNext");
                UpdateInfo update=data.getValue();
                // A response without a value leaves the screen unchanged.
                if(update==null)
                    return;
                // When the server says an update is needed, the notice is shown and the update
                // popup opens with the fresh info; otherwise a toast reports the app is current
                // and the notice is hidden.
                if (update.isNeedUpdate()) {
                    mUpdateNoticeView.setVisibility(View.VISIBLE);
                    NavHelper.toUpdatePopActivity(SettingActivity.this, update);
                } else {
                    LogUtil.d("checkUpdateVerison", "已经是最新版本");
                    ToastUtil.show("已经是最新版本");
                    mUpdateNoticeView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }
}
