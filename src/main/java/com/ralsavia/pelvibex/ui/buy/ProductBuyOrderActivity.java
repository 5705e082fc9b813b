/*
 * Hosts the order confirmation screen: it reads the product and pay node from its intent and puts
 * a ProductBuyFragment built from them into its container. The pop-to-top flag is taken from the
 * intent before the base setup runs.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.ui.base.BasePopBuyActivity;

public class ProductBuyOrderActivity extends BasePopBuyActivity {
    private ProductInfo mProductInfo;
    private PayNode mPayNode;

    @Override
    public int getContentId() {
        return R.layout.activity_product_buy_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Assigned before super.initView so the value is already in place while the inherited
        // setup runs; a missing extra gives false.
        popToTop=getIntent().getBooleanExtra("popToTop",false);
        super.initView(savedInstanceState);
        setupToolbar("确认订单");
        mProductInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
        mPayNode=(PayNode) getIntent().getSerializableExtra("payNode");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace is used rather than add, so the container holds a single buy fragment. The
        // fragment is always created with its pop flag true, whatever the intent carried.
        transaction.replace(R.id.fragment_product_buy_order, ProductBuyFragment.newInstance(mProductInfo,mPayNode,true));
        transaction.commit();

    }
}
