/*
 * Butter Knife binding for the product purchase fragment. Construction looks up thirteen views
 * under the given root and assigns them to the fragment's fields: four as plain Views and nine
 * cast to TextView, PaymentView or NumberEditLayout. unbind clears those fields again. Each
 * binding is meant to be unbound exactly once.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.view.NumberEditLayout;
import com.ralsavia.pelvibex.ui.view.PaymentView;

public class BaseProductBuyFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and set to null once the fields are cleared.
   */
  private BaseProductBuyFragment target;

  @UiThread
  public BaseProductBuyFragment_ViewBinding(BaseProductBuyFragment target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the quoted field if the id is missing from
    // the layout, so a layout change surfaces here.
    target.mProductCountView = Utils.findRequiredView(source, R.id.rl_product_count, "field 'mProductCountView'");
    target.mProductNoticeView = Utils.findRequiredView(source, R.id.rl_product_notice, "field 'mProductNoticeView'");
    target.mBonusView = Utils.findRequiredView(source, R.id.rl_bonus, "field 'mBonusView'");
    target.mBuySuccessView = Utils.findRequiredView(source, R.id.ll_buy_success, "field 'mBuySuccessView'");
    // The AsType variant also checks that the view can be cast to the given class, for example
    // TextView here.
    target.mProductCouponTextView = Utils.findRequiredViewAsType(source, R.id.text_product_coupon, "field 'mProductCouponTextView'", TextView.class);
    target.mPaymentView = Utils.findRequiredViewAsType(source, R.id.payment, "field 'mPaymentView'", PaymentView.class);
    target.mNumberEditLayout = Utils.findRequiredViewAsType(source, R.id.number_edit_product_count, "field 'mNumberEditLayout'", NumberEditLayout.class);
    target.mProductActualPriceTextView = Utils.findRequiredViewAsType(source, R.id.text_product_actual_price, "field 'mProductActualPriceTextView'", TextView.class);
    target.mProductNoticeTextView = Utils.findRequiredViewAsType(source, R.id.text_product_notice, "field 'mProductNoticeTextView'", TextView.class);
    target.mProductBuyTextView = Utils.findRequiredViewAsType(source, R.id.text_buy, "field 'mProductBuyTextView'", TextView.class);
    target.mProductNameTextView = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'mProductNameTextView'", TextView.class);
    target.mProductPriceTextView = Utils.findRequiredViewAsType(source, R.id.text_product_price, "field 'mProductPriceTextView'", TextView.class);
    target.mBonusTextView = Utils.findRequiredViewAsType(source, R.id.text_bonus, "field 'mBonusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseProductBuyFragment target = this.target;
    // A second unbind throws instead of clearing twice, because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the destroyed view hierarchy be collected while the fragment
    // instance lives on.
    target.mProductCountView = null;
    target.mProductNoticeView = null;
    target.mBonusView = null;
    target.mBuySuccessView = null;
    target.mProductCouponTextView = null;
    target.mPaymentView = null;
    target.mNumberEditLayout = null;
    target.mProductActualPriceTextView = null;
    target.mProductNoticeTextView = null;
    target.mProductBuyTextView = null;
    target.mProductNameTextView = null;
    target.mProductPriceTextView = null;
    target.mBonusTextView = null;
  }
}
