/*
 * Supplies the activity_user_profile layout to BaseActivity and adds no behavior of its own.
 */
package com.ralsavia.pelvibex.ui.user;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

public class UserProfileActivity extends BaseActivity {
    @Override
    public int getContentId() {
        return R.layout.activity_user_profile;
    }


}
