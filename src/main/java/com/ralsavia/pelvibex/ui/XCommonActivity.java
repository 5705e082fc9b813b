/*
 * Generic titled page: the "title" extra sets the toolbar and is passed to a CommonFragment placed
 * in the fragment_common container.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

/**
 * 通用页面：带返回按钮的标题栏加一个 CommonFragment，标题由 intent 的 "title" 传入
 */
public class XCommonActivity extends BaseActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_home_shelf_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setupToolbar(true, title);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_common, CommonFragment.newInstance(title));
            transaction.commit();
        }
    }
}
