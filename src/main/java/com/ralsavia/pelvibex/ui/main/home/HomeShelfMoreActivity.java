/*
 * Screen that lists more of a home shelf. It reads a URI string from the "uri" intent extra and
 * takes the toolbar title from that URI's "title" query parameter. It then puts a
 * HomeShelfMoreFragment built from the same string into the fragment container.
 */
package com.ralsavia.pelvibex.ui.main.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.HomeShelfMoreFragment;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

public class HomeShelfMoreActivity extends BaseActivity {
  
  private String mUriString;
  private Uri    mUri;
  private String mTitle;
  
  @Override
  public int getContentId() {
    return R.layout.activity_home_shelf_more;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mUriString = getIntent().getStringExtra("uri");
    // With no "uri" extra or an empty one, nothing is parsed and mTitle stays null when passed to
    // the toolbar.
    if (!TextUtils.isEmpty(mUriString)) {
      mUri = Uri.parse(mUriString);
      mTitle = mUri.getQueryParameter("title");
    }
    setupToolbar(true, mTitle);
    // The fragment receives the raw string, not the parsed Uri, even when the string is null or
    // empty.
    HomeShelfMoreFragment mFragment = HomeShelfMoreFragment.newInstance(mUriString);
    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
    // replace rather than add, so the container holds only this fragment after the commit.
    mTransaction.replace(R.id.fragment_common, mFragment);
    mTransaction.commit();
  }
}
