/*
 * Declares an activity that adds nothing to its base class.
 */
package com.ralsavia.pelvibex.ui;

import com.ralsavia.pelvibex.ui.base.BaseActivity;

public class MainPopupWindowActivity extends BaseActivity {
}
