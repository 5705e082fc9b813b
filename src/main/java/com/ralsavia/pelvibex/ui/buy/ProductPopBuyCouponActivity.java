/*
 * Hosts the coupon picker for the pop-up purchase flow. It takes the pop-to-top flag from the
 * intent, then places an OrderCouponListFragment built from the intent's coupon list and selected
 * id into its container.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.ui.base.BasePopBuyActivity;

import java.util.ArrayList;

public class ProductPopBuyCouponActivity extends BasePopBuyActivity {

    @Override
    public int getContentId() {
        return R.layout.activity_product_buy_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        popToTop = getIntent().getBooleanExtra("popToTop", false);
        super.initView(savedInstanceState);
        setupToolbar("优惠券");
        ArrayList<Coupon> mCouponList = (ArrayList<Coupon>) getIntent().getSerializableExtra("couponList");
        // The id is read from the columnId extra and falls back to -1 when that extra is absent;
        // it is passed on to the fragment as the selected coupon id.
        int selectCouponId = getIntent().getIntExtra("columnId", -1);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_product_buy_coupon, OrderCouponListFragment.newInstance(mCouponList, selectCouponId));
        transaction.commit();

    }

}
