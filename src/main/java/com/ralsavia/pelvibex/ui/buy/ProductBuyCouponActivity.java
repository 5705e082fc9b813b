/*
 * Hosts the purchase coupon list screen. It sets a back-enabled toolbar titled 优惠券 and reads the
 * "couponList" extra. It then puts a ProductBuyCouponListFragment built from that list into the
 * container, replacing any fragment already there.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

import java.util.ArrayList;

public class ProductBuyCouponActivity extends BaseActivity {
  @Override public int getContentId() {
    return R.layout.activity_product_buy_coupon;
  }

  @Override public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setupToolbar(true, "优惠券");
    // Null when the extra is absent, and passed on as is.
    ArrayList<Coupon> couponList = (ArrayList<Coupon>) getIntent().getSerializableExtra("couponList");
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_product_buy_coupon, ProductBuyCouponListFragment.newInstance(couponList,false));
    transaction.commit();
  }
}
