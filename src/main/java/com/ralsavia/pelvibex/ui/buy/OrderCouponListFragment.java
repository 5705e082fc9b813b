/*
 * Web-based coupon picker for an order. It takes the coupon list and the selected coupon id from
 * its arguments and loads the order coupon page. A CouponJsHandler is registered as "pelvibex",
 * and through it the page reads those values as JSON and reports the user's choice. The chosen
 * coupon goes back to the host activity as the "coupon" extra with RESULT_OK, and the activity
 * finishes.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.OnHomePopWindowClickEvent;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.ui.base.BaseWebViewFragment;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MobclickAgentWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderCouponListFragment extends BaseWebViewFragment {

  /**
   * Filled once in onCreate from the arguments and serialized afresh on every getCouponInfo call.
   */
  private List<Coupon> mCouponList = new ArrayList<>();

  /**
   * Stays -1 only when there are no arguments; otherwise it comes from "couponId".
   */
  private int mSelectedCouponId = -1;

  private OrderCouponListFragment.CouponJsHandler mCouponJsHandler;

  /**
   * Shape of the page's choice JSON, with couponItem and useCoupon. Only couponItem is passed on.
   */
  class CouponChooseResult implements Serializable {
    private Coupon couponItem;

    public Coupon getCouponItem() {
      return couponItem;
    }

    public void setCouponItem(Coupon couponItem) {
      this.couponItem = couponItem;
    }

    public boolean isUseCoupon() {
      return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
      this.useCoupon = useCoupon;
    }

    private boolean useCoupon;

  }

  /**
   * Serialized by Gson as {"couponList":[...],"couponId":n} using these field names.
   */
  class CouponResult implements Serializable {
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
      return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
      this.couponList = couponList;
    }

    public int getCouponId() {
      return couponId;
    }

    public void setCouponId(int couponId) {
      this.couponId = couponId;
    }

    private int couponId;
  }

  class CouponJsHandler extends JSCommonHandler {

    public CouponJsHandler(Activity activity) {

      super(activity, null, null);
    }

    /**
     * 获取优惠券信息，返回包含 couponId 与 couponList 的 JSON
     */
    @JavascriptInterface public String getCouponInfo() {
      LogUtil.d(OrderCouponListFragment.this.TAG, "getCouponInfo");
      // Built from the current fields on each call, so the page always sees the latest list and
      // selection.
      CouponResult couponResult = new CouponResult();
      couponResult.setCouponId(mSelectedCouponId);
      couponResult.setCouponList(mCouponList);
      Gson gson = new Gson();
      return gson.toJson(couponResult);
    }

    /**
     * 选择优惠券
     */
    @JavascriptInterface public void choseCoupon(String json) {
      LogUtil.d(OrderCouponListFragment.this.TAG, "choseCoupon");
      LogUtil.d(OrderCouponListFragment.this.TAG, json);
      // Malformed JSON is ignored and the page stays open. Valid JSON without couponItem returns a
      // null coupon extra.
      if (GsonUtils.isGoodJson(json)) {
        CouponChooseResult couponChooseResult =
            GsonUtils.json2Bean(json, CouponChooseResult.class);
        returnData(couponChooseResult.couponItem);
      }
    }

    @JavascriptInterface @Override public void appUrl(String url) {
      // Overrides the base handling: logs an "activity_click" event and posts the URL on EventBus
      // for another component to open.
      MobclickAgentWrapper.onEvent(OrderCouponListFragment.this.getActivity(), "activity_click");
      EventBus.getDefault().post(new OnHomePopWindowClickEvent(url));
    }
  }

  public static OrderCouponListFragment newInstance(ArrayList<Coupon> couponList,
      int couponId) {
    OrderCouponListFragment fragment = new OrderCouponListFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("couponList", couponList);
    // Stored as a Serializable Integer, which getInt in onCreate reads back as an int.
    bundle.putSerializable("couponId", couponId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      ArrayList<Coupon> couponList =
          (ArrayList<Coupon>) getArguments().getSerializable("couponList");
      // A null or empty list leaves mCouponList empty, and the page gets an empty array.
      if (!CollectionUtils.isEmpty(couponList)) {
        mCouponList.addAll(couponList);
      }
      mSelectedCouponId = getArguments().getInt("couponId");
    }
  }

  @Override public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    mCouponJsHandler = new CouponJsHandler(getActivity());
    // Registered under the name the page calls, after super.initView has set up mWebView.
    mWebView.addJavascriptInterface(mCouponJsHandler, "pelvibex");
    // Loaded only after the handler is registered, so the page's first calls can reach it.
    loadUrl(Urls.ORDER_COUPON);
  }

  private void returnData(Coupon couponItem) {
    Intent intent = new Intent();
    intent.putExtra("coupon", couponItem);
    // Finishes the host activity, so this fragment must still be attached when the page reports a
    // choice.
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }
}
