/*
 * Main TV screen that hosts TVMainFragment in R.id.root and keeps a login header in sync with
 * UserDAO. The header is set once in initView and then changed only by the login, logout and
 * not-logged-in events. The purchased button opens the purchased screen only for a logged-in user;
 * otherwise it shows the login dialog. Back shows a quit dialog instead of closing directly.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.ui.base.BaseTVActivity;
import com.ralsavia.pelvibex.util.ViewUtils;

public class TVMainActivity extends BaseTVActivity implements View.OnClickListener {

    private TextView mLoginTextView;
    private ImageView mUserHeadImageView;

    @Override
    public int getContentId() {
        return R.layout.activity_tv_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mLoginTextView = (TextView)findViewById(R.id.text_user_login);
        mUserHeadImageView = (ImageView) findViewById(R.id.img_user_head);

        // The category tabs and pages all live in the fragment; this activity only manages the
        // header and the buttons.
        loadRootFragment(R.id.root, TVMainFragment.newInstance());
        if (UserDAO.isLogin()) {
            showUserLoginViews();
        }else {
            showUserNotLoginViews();
        }
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.ll_login).setOnClickListener(this);
        findViewById(R.id.ll_purchased).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_login:{
                loginOrLogout();
                break;
            }
            case R.id.ll_purchased:{
                // Checks login again on each tap rather than relying on the header state.
                if (!UserDAO.isLogin()) {
                    showLoginDialog();
                }else {
                    NavHelper.toTVPurchasedActivity(getActivity());
                }
                break;
            }
        }
    }

    private void loginOrLogout(){
        if (UserDAO.isLogin()) {
            showLogoutDialog();
        }else {
            showLoginDialog();
        }
    }

    private void showUserLoginViews(){
        String headUrl = UserDAO.get().getIconUrlSmall();
        mLoginTextView.setText("退出");
        ViewUtils.setTVUserHead(mUserHeadImageView,headUrl);
    }

    private void showUserNotLoginViews() {
        mLoginTextView.setText("登录");
        mUserHeadImageView.setImageResource(R.drawable.ic_login_user);
    }

    @Override
    public void onEvent(LoginEvent event) {
        // Updates only the header; the superclass handler is not called for this event.
        showUserLoginViews();
    }

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        showUserNotLoginViews();
    }

    @Override
    public void onEvent(UserNotLoginEvent event) {
        super.onEvent(event);
        showUserNotLoginViews();
    }

    @Override
    public void onBackPressedSupport() {
        showQuitDialog();
    }
}
