/*
 * Profile screen that shows the user's name and avatar and links to editing the name, avatar,
 * password and address. initView starts getUserInfo, which fetches the current user, stores it
 * through UserDAO and then renders from the stored copy. Choosing the avatar row opens the photo
 * options inherited from BasePhotoActivity; takeSuccess uploads the chosen file and shows the
 * returned avatar. Returning from the name or phone editors with RESULT_OK, or a UserUpdateEvent,
 * fetches the user again. setResult(RESULT_OK) tells this screen's own caller that something
 * changed.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.ThirdPartLoginFailedEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.event.UserUpdateEvent;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BasePhotoActivity;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.jph.takephoto.model.TResult;
import com.sina.weibo.sdk.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BasePhotoActivity {

    /**
     * Request codes matched in onActivityResult; the name code is the one passed when opening the
     * name editor.
     */
    public static final int REQUEST_MODIFY_PHONE = 100;
    public static final int REQUEST_MODIFY_USERNAME = 101;
    private TextView mUserNameTextView;
    private ImageView mUserHeadImageView;

    @Override
    public int getContentId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "个人信息");
        mUserNameTextView = (TextView) findViewById(R.id.text_user_name);
        mUserHeadImageView = (ImageView) findViewById(R.id.img_user_head);
        getUserInfo();
    }

    private void renderUserView() {
        // Renders nothing when no user is logged in, leaving whatever the layout shows.
        if(!UserDAO.isLogin())
            return;
        User user = UserDAO.get();
        mUserNameTextView.setText(user.getName());
        ViewUtils.setUserHead(mUserHeadImageView, user.getIconUrlBig());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.layout_user_name).setOnClickListener(this);
        findViewById(R.id.layout_user_head).setOnClickListener(this);
        findViewById(R.id.layout_mine_password).setOnClickListener(this);
        findViewById(R.id.layout_mine_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_user_name:
                NavHelper.toUserNameModifyActivityForResult(this, REQUEST_MODIFY_USERNAME);
                break;
            case R.id.layout_user_head:
                showTakeHeadPicOptionDialog();
                break;
            case R.id.layout_mine_password:
                NavHelper.toUserPasswordModifyByPassowrdActivity(this);
                break;
            case R.id.layout_mine_address:
                NavHelper.toCommonH5WebViewActivity(this, "地址管理", Urls.MY_ADDRESS);
                break;
        }
    }

    @Override
    public String getImgName() {
        // Embedding the current time in milliseconds gives each capture a new file name, made of
        // userHead_, the millisecond count and .jpg.
        return String.format("userHead_%d.jpg", System.currentTimeMillis());
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.d(TAG, "takeSuccess");
        // Uploads the file at the original path from the pick result.
        File photo = new File(result.getImage().getOriginalPath());
        Api.updateUserHead(photo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber<>(this, true, true, new BaseApiListener<DataResult<User>>() {
            @Override
            public void onApiSuccess(DataResult<User> data) {
                // Setting the result tells the screen that opened this one that the avatar
                // changed.
                setResult(RESULT_OK);
                User user = data.getValue();
                // Saving the returned user keeps UserDAO in step, so renderUserView and other
                // readers see the new icon.
                UserDAO.saveOrUpdate(user);
                ViewUtils.setUserHead(mUserHeadImageView, user.getIconUrlBig());
                ToastUtil.show("修改成功");
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    private void getUserInfo() {
        Api.getCurrentUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber<DataResult<User>>(this, new BaseApiListener<DataResult<User>>() {
            @Override
            public void onApiSuccess(DataResult<User> data) {
                User user = data.getValue();
                UserDAO.saveOrUpdate(user);
                renderUserView();
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread; getUserInfo only starts
     * the request, whose callbacks observeOn moves to the main thread.
     */
    @Subscribe
    public void onEvent(UserUpdateEvent event) {
        getUserInfo();
    }


    @Subscribe
    public void onEvent(ThirdPartLoginFailedEvent event) {
        // Clears the loading indicator when a third-party login attempt reports failure.
        dismissLoading();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The phone and name editors are handled alike: pass success up to the caller and reload
        // the user.
        if (requestCode == REQUEST_MODIFY_PHONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getUserInfo();
        }

        if (requestCode == REQUEST_MODIFY_USERNAME && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getUserInfo();
        }
    }

    /**
     * Priority 100 lets this handler get the event ahead of lower-priority subscribers on the same
     * thread mode; after the base handling, the screen closes itself only when it is in the
     * foreground.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(UserNotLoginEvent event) {
        super.onEvent(event);
        if (isForeground(this, getClass().getName())) {
            NavHelper.finish(this);
        }
    }
}
