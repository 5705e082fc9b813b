/*
 * Hosts the order-confirmation screen by reading a product and a payment node from the launching
 * Intent and handing both to a ProductBuyFragment in the layout's fragment container. The activity
 * keeps the two values only to build that fragment, which does the purchase work.
 */
package com.ralsavia.pelvibex.ui.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.buy.ProductBuyFragment;

public class ProductBuyActivity extends BaseActivity {
    private ProductInfo mProductInfo;
    private PayNode mPayNode;

    @Override
    public int getContentId() {
        return R.layout.activity_product_buy_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "确认订单");
        // Both extras are cast from serializable values; when the caller leaves one out,
        // getSerializableExtra returns null and the fragment receives null.
        mProductInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
        mPayNode = (PayNode) getIntent().getSerializableExtra("payNode");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace, not add, so the container holds this one fragment each time initView runs.
        fragmentTransaction.replace(R.id.fragment_product_buy_order, ProductBuyFragment.newInstance(mProductInfo, mPayNode, false));
        fragmentTransaction.commit();
    }

}
