/*
 * Shows a recharge screen where the user picks an amount and a payment channel, then pays through
 * WeChat or Alipay. On creation it fetches the recharge options and the user's balance in
 * parallel. The options fill a three-column grid adapter, and the adapter's selected position
 * together with mSelectedRechargeChannel decides what recharge() orders. Each order is first
 * created on the server, and the returned data is handed to the Alipay manager or to the WeChat
 * SDK. Success arrives either as the Alipay callback or as a WeiXinRechargeSuccessEvent on the
 * main thread, and both paths show a toast and close the hosting activity.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.event.WeiXinRechargeSuccessEvent;
import com.ralsavia.pelvibex.manager.AlipayManager;
import com.ralsavia.pelvibex.model.AlipayOrderInfo;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.model.RechargeInfo;
import com.ralsavia.pelvibex.model.RechargeItem;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.UserMoneyResult;
import com.ralsavia.pelvibex.model.videoDetail.WeiXinOrderInfo;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.TrackingWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the Alipay callback so the AlipayManager built in initView reports payment results
 * straight back to this fragment.
 */
public class ProductPopBuyRechargeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, AlipayManager.AliPayCallBack {
    /**
     * The two channel codes are compared only in recharge(); any other value of
     * mSelectedRechargeChannel would make a click do nothing.
     */
    private static final int RECHARGE_CHANNEL_WEIXIN = 1;
    private static final int RECHARGE_CHANNEL_ALIPAY = 2;

    private TextView mUserMoneyTextView;
    private View mRechargeChannelWeixinView;
    private View mRechargeChannelAlipayView;
    private RecyclerView mRechargeItemRecyclerView;
    private View mRechargeView;
    private List<RechargeItem> mRechargeItemList;
    private RechargeInfo mRechargeInfo;
    private RechargeItemAdapter mRechargeItemAdapter;
    //当前选中的充值渠道
    private int mSelectedRechargeChannel = RECHARGE_CHANNEL_WEIXIN;

    private AlipayManager mAlipayManager;
    // Alipay order waiting for its payment result
    private AlipayOrderInfo mPendingAlipayOrder;


    /**
     * Rebuilt and re-registered for every WeChat order in creatWeiXinOrder rather than once per
     * fragment.
     */
    private IWXAPI msgApi;

    /**
     * Stores the flag under the argument key "popBuy".
     */
    public static ProductPopBuyRechargeFragment newInstance(boolean isPopBuy) {
        ProductPopBuyRechargeFragment fragment = new ProductPopBuyRechargeFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("popBuy", isPopBuy);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * The virtual layout manager and delegate adapter host a single child adapter,
     * mRechargeItemAdapter, which supplies its own grid layout helper.
     */
    protected VirtualLayoutManager mVirtualLayoutManager;
    protected DelegateAdapter delegateAdapter;

    @Override
    public int getContentId() {
        return R.layout.fragment_product_buy_recharge;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Passing this as the callback routes onAliPaySuccess, onAliPayFailed and onAlipayProgress
        // back here.
        mAlipayManager = new AlipayManager(getActivity(), this);

        mUserMoneyTextView = (TextView) rootView.findViewById(R.id.text_user_money);
        mRechargeChannelWeixinView = rootView.findViewById(R.id.layout_channel_weixin);
        mRechargeChannelAlipayView = rootView.findViewById(R.id.layout_channel_alipay);
        mRechargeView = rootView.findViewById(R.id.text_recharge);
        mRechargeItemRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_recharge);


        mVirtualLayoutManager = new VirtualLayoutManager(getActivity());
        mRechargeItemRecyclerView.setLayoutManager(mVirtualLayoutManager);
        mVirtualLayoutManager.setAutoMeasureEnabled(true);
        delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, false);
        mRechargeItemRecyclerView.setAdapter(delegateAdapter);

        // The adapter is registered before the network calls below, so bindRechargeViews can fill
        // it whenever the response arrives.
        mRechargeItemAdapter = new RechargeItemAdapter();
        delegateAdapter.addAdapter(mRechargeItemAdapter);



        // Marks WeChat as visually selected to match the initial value of
        // mSelectedRechargeChannel; the two must stay in step.
        mRechargeChannelWeixinView.setSelected(true);

        // Both requests are started here without waiting, so the balance and the recharge options
        // may arrive in either order.
        getRechargeMoneyInfo();
        getUserMoney();


    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Each channel listener sets one view selected and the other unselected, so exactly one
        // channel appears chosen, and it also updates the channel used by recharge().
        mRechargeChannelWeixinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeChannelWeixinView.setSelected(true);
                mRechargeChannelAlipayView.setSelected(false);
                mSelectedRechargeChannel = RECHARGE_CHANNEL_WEIXIN;
            }
        });

        mRechargeChannelAlipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeChannelWeixinView.setSelected(false);
                mRechargeChannelAlipayView.setSelected(true);
                mSelectedRechargeChannel = RECHARGE_CHANNEL_ALIPAY;
            }
        });

        mRechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void returnData(Coupon coupon) {
        Intent intent = new Intent();
        intent.putExtra("coupon", coupon);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Casts the clicked adapter item to Coupon and returns it to the calling activity as a
     * RESULT_OK extra named "coupon", then finishes that activity.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Coupon coupon = (Coupon) adapter.getItem(position);
        returnData(coupon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinRechargeSuccessEvent event) {
        onRechargeSuccess();
    }

    /**
     * Shared end point for both channels: the WeChat event and the Alipay callback both show the
     * toast and finish the activity through NavHelper.
     */
    private void onRechargeSuccess() {
        ToastUtil.show("充值成功");
        NavHelper.finish(getActivity());
    }


    private void getUserMoney() {
        Api.getUserMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<UserMoneyResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<UserMoneyResult> user) {
                        // The integer balance is formatted by MoneyUtil.convertToAppPrice with
                        // false as its second argument before it is displayed.
                        int moneyFen = user.getValue().getMoney();
                        mUserMoneyTextView.setText(MoneyUtil.convertToAppPrice(moneyFen, false));
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }


    private void getRechargeMoneyInfo() {
        Api.getRechargeMoneyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<RechargeInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<RechargeInfo> dataResult) {
                        // Kept in a field because the item adapter reads mRechargeInfo while
                        // binding, to decide whether coupon icons are shown.
                        mRechargeInfo = dataResult.getValue();
                        bindRechargeViews(mRechargeInfo);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }


    /**
     * A null value returns early and leaves the grid empty; in that case recharge() stays a no-op
     * because mRechargeItemList remains empty.
     */
    private void bindRechargeViews(RechargeInfo rechargeInfo) {
        if (rechargeInfo == null) {
            return;
        }
        mRechargeItemList = rechargeInfo.getRechargeItems();
        // The fragment and the adapter hold separate lists: addData copies the items, so positions
        // match only while this is the sole call that fills the adapter.
        mRechargeItemAdapter.addData(mRechargeItemList);
        // Checks item 0 to match the adapter's initial lastSelectedPosition of 0; with an empty
        // item list, get(0) throws.
        mRechargeItemAdapter.setChecked(0);
    }

    /**
     * 点击充值按钮后发生的方法，根据不同的支付渠道调用不同的支付接口
     */
    private void recharge() {
        // Guards against a click before the recharge options have loaded.
        if (CollectionUtils.isEmpty(mRechargeItemList)) {
            return;
        }
        // Reads the price from the item at the adapter's selected index; for example, if the third
        // tile was tapped last, lastSelectedPosition is 2 and that item's getPriceNumber() is sent
        // to the order API.
        int price = mRechargeItemList.get(mRechargeItemAdapter.getSelectedPosition()).getPriceNumber();

        if (mSelectedRechargeChannel == RECHARGE_CHANNEL_ALIPAY) {
            createAlipayOrder(price);
        } else if (mSelectedRechargeChannel == RECHARGE_CHANNEL_WEIXIN) {
            creatWeiXinOrder(price);
        }
    }

    private void createAlipayOrder(int price) {
        Api.createAlipayOrder(price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<AlipayOrderInfo> dataResult) {
                        AlipayOrderInfo alipayOrderInfo = dataResult.getValue();


                        // Kept until the Alipay result is known; onAliPaySuccess tracks it.
                        mPendingAlipayOrder = alipayOrderInfo;


                        // Only the order's info string is passed to the Alipay SDK; the other
                        // fields are used later for tracking.
                        mAlipayManager.pay(alipayOrderInfo.getInfo());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));

    }

    //充值--微信
    private void creatWeiXinOrder(int price) {

        Api.createWeiXinOrder(price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WeiXinOrderInfo> dataResult) {

                        WeiXinOrderInfo weiXinOrderInfo = dataResult.getValue();
                        // A null order returns silently, so no WeChat request is sent and no error
                        // is shown.
                        if (weiXinOrderInfo == null) {
                            return;
                        }

                        msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID", true);
                        msgApi.registerApp("YOUR_WEIXIN_APP_ID");

                        PayReq request = new PayReq();
                        request.appId = weiXinOrderInfo.getAppid();
                        request.partnerId = weiXinOrderInfo.getMchId();
                        request.prepayId = weiXinOrderInfo.getPrepayId();
                        // Fixed package value that the WeChat pay request format expects; the
                        // other fields come from the server's order response.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = weiXinOrderInfo.getNonceStr();
                        request.timeStamp = weiXinOrderInfo.getTimeStamp();
                        // The request is signed with the server's second signature, getAgainSign,
                        // not with a value computed on the device.
                        request.sign = weiXinOrderInfo.getAgainSign();
                        // Opens WeChat for payment; the result is not returned here but is
                        // expected to arrive later as a WeiXinRechargeSuccessEvent.
                        msgApi.sendReq(request);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    @Override
    public void onAliPaySuccess() {
        // The pending order is copied and cleared before tracking, so a repeated success callback
        // reports the order only once.
        if (mPendingAlipayOrder != null) {
            AlipayOrderInfo orderInfo = mPendingAlipayOrder;
            mPendingAlipayOrder = null;
            TrackingWrapper.onOrderPaySucc(orderInfo.getAccount(), orderInfo.getOrderid(),
                    orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPayType());
        }
        // Runs even when no pending order exists, so the success toast and finish still happen.
        onRechargeSuccess();
    }

    @Override
    public void onAliPayFailed() {
    }

    @Override
    public void onAlipayProgress() {

    }

    /**
     * Holds the two price labels and the coupon badge for one recharge tile.
     */
    public static class RechargeItemHolder extends RecyclerView.ViewHolder {
        public volatile int existing = 0;
        public int createdTimes = 0;

        public CheckedTextView rechargeMoneyCNYTextView;
        public CheckedTextView rechargeMoneyHTTextView;

        public ImageView rechargeCouponImageView;

        /**
         * Each constructor increments its own two counters, and finalize later decrements
         * existing.
         */
        public RechargeItemHolder(View itemView) {
            super(itemView);
            ++createdTimes;
            ++existing;
            rechargeMoneyCNYTextView = (CheckedTextView) itemView.findViewById(R.id.text_recharge_money_cny);
            rechargeMoneyHTTextView = (CheckedTextView) itemView.findViewById(R.id.text_recharge_money_pelvibex);
            rechargeCouponImageView = (ImageView) itemView.findViewById(R.id.img_recharge_coupon);

        }

        @Override
        protected void finalize() throws Throwable {
            --existing;
            super.finalize();
        }
    }

    class RechargeItemAdapter<E extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter {

        /**
         * The adapter's own copy of the items; each item's checked flag is the only selection
         * state that views read.
         */
        private List<RechargeItem> dataList = new ArrayList<>();

        /**
         * 保存上一次选中的位置
         */
        private int lastSelectedPosition = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's XML layout parameters, which is why
            // onBindViewHolder sets explicit layout params on every bind.
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_recharge, null);
            return new RechargeItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            RechargeItemHolder rechargeItemHolder = (RechargeItemHolder) holder;
            final RechargeItem rechargeItem = dataList.get(position);


            // Gives each tile the full width of its grid cell and a fixed height of 50dp,
            // converted to pixels.
            holder.itemView.setLayoutParams(
                    new VirtualLayoutManager.LayoutParams(
                            new VirtualLayoutManager.LayoutParams(
                                    VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                                    DensityUtil.dip2px(getActivity(), 50))));
            rechargeItemHolder.rechargeMoneyCNYTextView.setText(rechargeItem.getPriceString());
            rechargeItemHolder.rechargeMoneyHTTextView.setText(rechargeItem.getAppPriceStr());

            // The selected look comes from the model's checked flag, so recycled views always
            // reflect the data and never a stale view state.
            rechargeItemHolder.itemView.setSelected(rechargeItem.isChecked());

            // The coupon badge shows only when the whole recharge offer allows coupons and this
            // item has a non-empty coupon string; otherwise GONE removes it from layout.
            if (mRechargeInfo != null &&
                    mRechargeInfo.isUseCoupon() && !TextUtils.isEmpty(rechargeItem.getCouponStr())) {
                rechargeItemHolder.rechargeCouponImageView.setVisibility(View.VISIBLE);
            } else {
                rechargeItemHolder.rechargeCouponImageView.setVisibility(View.GONE);
            }

            // Selection swaps by toggling two items: if item 0 is checked and item 2 is tapped,
            // item 2 turns on, item 0 turns off, and lastSelectedPosition becomes 2. Tapping item
            // 2 again toggles it twice, so it stays checked.
            rechargeItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous item is fetched before any toggle, so the two flips always act
                    // on the old and the new selection.
                    RechargeItem lastSelectedRechargeItem = dataList.get(lastSelectedPosition);
                    rechargeItem.toggle();
                    lastSelectedRechargeItem.toggle();
                    // Rebinds every tile so both changed items redraw and each listener captures
                    // the current position.
                    notifyDataSetChanged();
                    // Updated after the toggles so getSelectedPosition() and recharge() follow the
                    // tile just tapped.
                    lastSelectedPosition = position;
                }
            });
        }

        public int getSelectedPosition() {
            return lastSelectedPosition;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Appends rather than replaces, so calling it twice would show the options twice.
         */
        public void addData(List<RechargeItem> rechargeItemList) {
            dataList.addAll(rechargeItemList);
            notifyDataSetChanged();
        }


        /**
         * Flips the flag rather than setting it, so it checks the item only if that item starts
         * unchecked, and it leaves lastSelectedPosition unchanged.
         */
        public void setChecked(int i) {
            dataList.get(i).toggle();
            notifyDataSetChanged();
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Lays the tiles out three per row on a white background, with 14dp gaps between both
            // columns and rows.
            GridLayoutHelper freeGirdLayoutHelper = new GridLayoutHelper(3);

            freeGirdLayoutHelper.setBgColor(getActivity().getResources().getColor(R.color.white));
            freeGirdLayoutHelper.setHGap(DensityUtil.dip2px(getActivity(), 14));
            freeGirdLayoutHelper.setVGap(DensityUtil.dip2px(getActivity(), 14));

            return freeGirdLayoutHelper;
        }
    }

}
