/*
 * Hosts the purchased-content screen by setting the toolbar title and placing a new
 * UserPurchasedFragment into the fragment_content container.
 */
package com.ralsavia.pelvibex.ui.main.purchased;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

/**
 * 已购内容
 */

public class UserPurchasedActivity extends BaseActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_user_purchased;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setupToolbar(true, "已购");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity keeps one
        // purchased list there instead of stacking copies.
        ft.replace(R.id.fragment_content, UserPurchasedFragment.newInstance());
        ft.commit();
    }

}
