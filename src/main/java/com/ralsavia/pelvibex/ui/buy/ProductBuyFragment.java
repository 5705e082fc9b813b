/*
 * Supplies the order-confirmation layout for the shared product purchase fragment, whose buying
 * logic comes from BaseProductBuyFragment. newInstance stores the product and pay node as
 * Serializable values and the pop flag as a boolean, under productInfo, payNode and popToTop. The
 * two lifecycle overrides only call through to the superclass.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.ProductInfo;

public class ProductBuyFragment extends BaseProductBuyFragment {

    public static ProductBuyFragment newInstance(ProductInfo productInfo, PayNode payNode, boolean isPopBuy) {
        ProductBuyFragment fragment = new ProductBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productInfo", productInfo);
        bundle.putBoolean("popToTop", isPopBuy);
        bundle.putSerializable("payNode",payNode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_product_buy_order;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

}
