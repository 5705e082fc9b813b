/*
 * Shows a full-screen, dimmed popup for an app update that arrives as a serialized UpdateInfo
 * under the "updateInfo" extra, and lets the user start its download. initView reads that info,
 * and bindViews fills in the version, the size and one row for each line of the update notes.
 * Tapping the update button starts UpdateService with the download URL. UpdateEvent messages then
 * reach onEvent on the main thread, which moves the progress bar or re-enables the button after a
 * failure. For a forced update the close icon is hidden and back presses are ignored.
 */
package com.ralsavia.pelvibex.ui.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Constants;
import com.ralsavia.pelvibex.app.UpdateService;
import com.ralsavia.pelvibex.event.UpdateEvent;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.UpdateInfo;
import com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatePopActivity extends BaseActivity {
    private ProgressBar mUpdateProgressBar;
    private TextView mUpdateTextView;
    private ViewGroup mUpdateContentView;
    private TextView mUpdateVersionTextView;
    private TextView mUpdateSizeTextView;

    private List<String> mUpdateInfoItemList = new ArrayList<>();
    private UpdateInfo mUpdateInfo;
    /**
     * Copied from UpdateInfo.isForced() in bindViews, so it stays false when no update info was
     * passed.
     */
    private boolean mForceUpdate = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.BookShareBottomBarAnim); //设置窗口弹出动画
        WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
        wlBackground.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlBackground.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlBackground.alpha = 1.0f;//透明度
        wlBackground.dimAmount = 0.4f;//阴影层透明度
        getWindow().setAttributes(wlBackground);
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mUpdateProgressBar = (ProgressBar) findViewById(R.id.progress_update);
        mUpdateTextView = (TextView) findViewById(R.id.text_update);
        mUpdateContentView = (ViewGroup) findViewById(R.id.ll_update_content);
        mUpdateVersionTextView = (TextView) findViewById(R.id.text_update_version);
        mUpdateSizeTextView = (TextView) findViewById(R.id.text_update_size);
        // May be null if the extra is missing; bindViews and startDownloadApk then return at once,
        // leaving the labels unfilled and the button doing nothing.
        mUpdateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        bindViews();
    }

    /**
     * Only the download URL goes to the service. The progress bar is reset to 0 and the button is
     * disabled, so further taps do nothing until a failure event enables it again.
     */
    private void startDownloadApk() {
        if (mUpdateInfo == null) {
            return;
        }
        //启动服务
        Intent updateIntent = new Intent(this, UpdateService.class);
        updateIntent.putExtra(Constants.UPDATE_URL, mUpdateInfo.getDownloadUrl());
        startService(updateIntent);

        mUpdateProgressBar.setProgress(0);
        mUpdateTextView.setBackground(null);
        mUpdateTextView.setText("下载中...");
        mUpdateTextView.setEnabled(false);

    }


    private void bindViews() {
        if (mUpdateInfo == null) {
            return;
        }
        setForceUpdate(mUpdateInfo.isForced());
        mUpdateVersionTextView.setText(String.format("最新版本：%s", mUpdateInfo.getVersion()));
        mUpdateSizeTextView.setText(String.format("新版本大小：%s", mUpdateInfo.getVersionSize()));
        // Empty or null notes are skipped, so no rows are added.
        if (!TextUtils.isEmpty(mUpdateInfo.getUpdateInf())) {
            // Splits on the newline regex, so notes "Fix A\nFix B" become two rows: "Fix A" and
            // "Fix B".
            String[] updateItems = mUpdateInfo.getUpdateInf().split("\\n");
            mUpdateInfoItemList.addAll(Arrays.asList(updateItems));
        }
        // Inflates item_update_content once for each collected line and sets that line as its
        // text.
        ViewGroupUtils.addViews(mUpdateContentView, new SingleAdapter<String>(this, mUpdateInfoItemList, R.layout.item_update_content) {
            @Override
            public void onBindViewHolder(ViewGroup viewGroup, ViewHolder helper, String item, int position) {
                helper.setText(R.id.text_update_content, item);
            }
        });
        // Goes with the back-press guard: a forced update has no way to dismiss the popup.
        if (mForceUpdate) {
            findViewById(R.id.img_close).setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_update;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.text_update).setOnClickListener(this);
    }


    @Override
    public void onBackPressedSupport() {
        // In a forced update, back returns without calling super, so the activity stays open.
        if (mForceUpdate) {
            return;
        }
        super.onBackPressedSupport();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                // Closing goes through the back handler so the forced-update rule is applied here
                // too.
                onBackPressedSupport();
                break;
            case R.id.text_update:
                startDownloadApk();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent updateEvent) {
        // Skips events that arrive before initView has found the views.
        if (mUpdateProgressBar != null) {
            // Status 1 reports progress, and 100 means complete; the button stays disabled then.
            // Status 2 means failure: the button gets its background back and is enabled, so a tap
            // calls startDownloadApk again. Other statuses change nothing.
            if (updateEvent.status == 1) {
                mUpdateProgressBar.setProgress(updateEvent.progress);
                if (updateEvent.progress == 100) {
                    mUpdateTextView.setText("下载完成");
                }
            } else if (updateEvent.status == 2) {
                mUpdateTextView.setText("下载失败, 点击重试");
                mUpdateTextView.setBackground(getResources().getDrawable(R.drawable.bg_yellow_radius90));
                mUpdateTextView.setEnabled(true);
            }

        }
    }
}
