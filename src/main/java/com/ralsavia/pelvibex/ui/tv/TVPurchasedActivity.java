/*
 * Screen that hosts TVPurchasedFragment in R.id.root, with a home button that opens the main TV
 * screen without calling finish, so this screen stays below it in the back stack.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.os.Bundle;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.ui.base.BaseTVActivity;

public class TVPurchasedActivity extends BaseTVActivity {

            @Override
            public int getContentId() {
                return R.layout.activity_tv_purchased;
            }

            @Override
            public void initView(Bundle savedInstanceState) {
                super.initView(savedInstanceState);

                // All purchased content lives in the fragment; the activity adds only the home
                // button.
                loadRootFragment(R.id.root, TVPurchasedFragment.newInstance());
            }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toTVMainActivity(getActivity());
            }
        });
    }
}
