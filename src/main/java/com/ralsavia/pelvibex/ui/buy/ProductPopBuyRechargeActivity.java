/*
 * Hosts the recharge step of the pop-up purchase flow. It embeds the wallet fragment with the
 * live-recharge pay node, the order page read from the intent and a white colour resource.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.OrderPageInfo;
import com.ralsavia.pelvibex.ui.base.BasePopBuyActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserWalletFragment;

/**
 * 产品购买充值
 */
public class ProductPopBuyRechargeActivity  extends BasePopBuyActivity {
    private OrderPageInfo mOrderPageInfo;

    @Override
    public int getContentId() {
        return R.layout.activity_product_buy_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Fixed to true here rather than read from the intent, and set before super.initView so it
        // is in place while the inherited setup runs.
        popToTop=true;
        super.initView(savedInstanceState);
        setupToolbar(true, "充值");
        // Null if the order_page extra is missing; it is handed to the wallet fragment as is.
        mOrderPageInfo = (OrderPageInfo) getIntent().getSerializableExtra("order_page");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_product_buy_recharge, UserWalletFragment.newInstance(PayNode.BUY_RECHARGE_IN_LIVE,mOrderPageInfo,R.color.white));
        transaction.commit();

    }
}
