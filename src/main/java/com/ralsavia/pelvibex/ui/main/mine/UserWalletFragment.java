/*
 * Shows the user's wallet balance and recharge amounts, and starts a WeChat or Alipay payment for
 * the chosen amount. onCreate reads the order page, pay node and background colour from the
 * arguments, and initView builds the views and requests the wallet info. When that request
 * succeeds, its response fills the balance, the tips, the recharge item list (with a preselected
 * "smart match" item), the payment-way selector and the recharge button. A click on the button
 * creates a server order for the selected item and hands it to AlipayManager or the WeChat SDK.
 * Results come back through the AliPayCallBack methods or the WeChat EventBus events. On success
 * the host activity finishes with RESULT_OK when an order page was passed in; otherwise only the
 * balance is reloaded.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.adapter.RechargeItemAdapter;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.event.WeiXinRechargeFailedEvent;
import com.ralsavia.pelvibex.event.WeiXinRechargeSuccessEvent;
import com.ralsavia.pelvibex.manager.AlipayManager;
import com.ralsavia.pelvibex.model.AlipayOrderInfo;
import com.ralsavia.pelvibex.model.OrderPageInfo;
import com.ralsavia.pelvibex.model.PayWayVO;
import com.ralsavia.pelvibex.model.RechargeItem;
import com.ralsavia.pelvibex.model.WalletInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.UserMoneyResult;
import com.ralsavia.pelvibex.model.videoDetail.WeiXinOrderInfo;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.ralsavia.pelvibex.ui.view.PaymentView;
import com.ralsavia.pelvibex.ui.wallet.ProductBuyFailedToast;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.TrackingWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own Alipay result callback and its own recharge item click listener, so both kinds
 * of result land in this fragment.
 */
public class UserWalletFragment extends BaseFragment implements AlipayManager.AliPayCallBack, RechargeItemAdapter.OnRechargeItemClickListener {
    private TextView mUserMoneyTextView;
    private TextView mRechargeNoticeTextView;
    private RecyclerView mRechargeRecyclerView;
    private TextView mRechargeTextView;
    private TextView mRechargeTipsTextView;
    private PaymentView mPaymentView;
    private AlipayManager mAlipayManager;

    private RechargeItemAdapter mRechargeItemAdapter;
    /**
     * Replaced by a freshly created and registered instance on every WeChat order.
     */
    private IWXAPI msgApi;

    // 查看订单信息
    private OrderPageInfo mOrderPageInfo;

    // 充值信息
    private WalletInfo mWalletInfo;

    /**
     * Sent to the wallet info request; stays null when the fragment is created without arguments.
     */
    private PayNode mPayNode;

    // Alipay order waiting for its payment result
    private AlipayOrderInfo mPendingAlipayOrder;

    /**
     * The three values go into the arguments bundle rather than fields, so onCreate can read them
     * back, including after the fragment is recreated.
     */
    public static UserWalletFragment newInstance(PayNode payNode,OrderPageInfo orderPageInfo, int backgroundColorResId) {
        UserWalletFragment fragment = new UserWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ORDER_PAGE_INFO, orderPageInfo);
        bundle.putSerializable(ARG_PAY_NODE, payNode);
        bundle.putSerializable(ARG_BACKGROUND_COLOR, backgroundColorResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String ARG_ORDER_PAGE_INFO = "order_page";
    private static final String ARG_PAY_NODE = "payNode";
    private static final String ARG_BACKGROUND_COLOR = "resId";

    /**
     * Kept only when there are no arguments; onCreate overwrites it with the colour passed to
     * newInstance.
     */
    private int backgroundColorResId = R.color.bg_common;

    protected VirtualLayoutManager mVirtualLayoutManager;
    protected DelegateAdapter delegateAdapter;

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mOrderPageInfo stays null, so isRechargeForBuy is false and success
        // only reloads the balance.
        if (getArguments() != null) {
            mOrderPageInfo = (OrderPageInfo) getArguments().getSerializable(ARG_ORDER_PAGE_INFO);
            mPayNode= (PayNode) getArguments().getSerializable(ARG_PAY_NODE);
            // The colour was stored with putSerializable as a boxed Integer, which getInt still
            // reads back as an int.
            backgroundColorResId = getArguments().getInt(ARG_BACKGROUND_COLOR);
        }


    }

    @Override
    public int getContentId() {
        return R.layout.fragment_user_wallet;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Depends on onCreate having already loaded the colour from the arguments.
        rootView.setBackgroundResource(getBackgroundColorResId());
        mAlipayManager = new AlipayManager(getActivity(), this);
        mUserMoneyTextView = (TextView) rootView.findViewById(R.id.text_user_money);
        mRechargeTextView = (TextView) rootView.findViewById(R.id.text_recharge);
        mRechargeNoticeTextView = (TextView) rootView.findViewById(R.id.text_text_recharge_notice);
        mRechargeTipsTextView = (TextView) rootView.findViewById(R.id.text_recharge_tips);
        mPaymentView = (PaymentView) rootView.findViewById(R.id.payment);

        mRechargeRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_recharge);
        mVirtualLayoutManager = new VirtualLayoutManager(getActivity());
        mRechargeRecyclerView.setLayoutManager(mVirtualLayoutManager);
        mVirtualLayoutManager.setAutoMeasureEnabled(true);
        delegateAdapter = new DelegateAdapter(mVirtualLayoutManager,false);
        mRechargeRecyclerView.setAdapter(delegateAdapter);

        // Everything data-driven (items, payment ways, button listener) is bound only in this
        // request's success callback.
        getWalletInfo( mPayNode);
    }

    /**
     * 充值
     */
    private void recharge() {
        // The adapter exists only after the wallet info has returned a non-empty item list, so an
        // early or empty state makes the recharge a no-op.
        if (mRechargeItemAdapter == null) {
            return;
        }

        RechargeItem rechargeItem = mRechargeItemAdapter.getSelectedItem();

        if (rechargeItem == null) {
            return;
        }

        // The item's price number is sent to the order APIs as is, while smartMatch multiplies the
        // same value by 100 to compare it in fen.
        int selectedMoney = rechargeItem.getPriceNumber();

        // Any pay way type other than the two handled cases falls through the switch, and no order
        // is created.
        PayWayVO payWayVO = mPaymentView.getCurrentPayment();

        // 1: 微信, 2: 支付宝
        switch (payWayVO.getPayWayType()) {
            case 1:
                creatWeiXinOrder(selectedMoney);
                break;
            case 2:
                createAlipayOrder(selectedMoney);
                break;
        }

    }

    /**
     * 获取用户余额
     */
    private void getUserMoney() {
        // Refreshes only the balance text; a failed request leaves the previous text in place.
        io.reactivex.Observable<DataResult<UserMoneyResult>> observable = Api.getUserMoney();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<UserMoneyResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<UserMoneyResult> apiResult) {

                        int money = apiResult.getValue().getMoney();
                        mUserMoneyTextView.setText(MoneyUtil.convertToAppPrice(money, false));
                    }

                    @Override
                    public void onApiFailed(ApiException e) {


                    }
                }));
    }

    /**
     * 获取钱包信息
     */
    private void getWalletInfo(PayNode payNode) {
        io.reactivex.Observable<DataResult<WalletInfo>> observable = Api.getWalletInfo(payNode);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<WalletInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WalletInfo> apiResult) {

                        // Must be stored before bindRechargeViews runs, because that method and
                        // smartMatch read the coupon flag, smart flag, balance and items from this
                        // field.
                        mWalletInfo = apiResult.getValue();

                        int money = mWalletInfo.getMoney();
                        mUserMoneyTextView.setText(MoneyUtil.convertToAppPrice(money, false));
                        mRechargeTipsTextView.setText(mWalletInfo.getTips());
                        bindRechargeViews(mWalletInfo.getRechargeItems());
                        initPaymentView(mWalletInfo.getPayWayList());
                        // The click listener is attached only here, so the recharge button does
                        // nothing until the wallet info has loaded.
                        initRechargeView();

                    }

                    @Override
                    public void onApiFailed(ApiException e) {


                    }
                }));

    }

    /**
     * 智能匹配
     */
    private void smartMatch(boolean isSmart, RechargeItemAdapter rechargeItemAdapter) {
        // Smart matching runs only when the server enables it and this recharge is for buying a
        // known order, since it needs both the order price and the balance.
        if (mOrderPageInfo == null || mWalletInfo == null || isSmart == false) {
            return;
        }

        int productPrice = mOrderPageInfo.getTotalPriceFen();// 节目价格
        int userMoney = mWalletInfo.getMoney();// 用户余额

        // The shortfall in fen, because both the order price and the balance are in fen.
        int needRechargeMoney = productPrice - userMoney;

        // When the balance already covers the price, nothing is preselected by smart matching.
        if (needRechargeMoney <= 0) {
            return;
        }

        // Picks the first item in list order whose amount is at least the shortfall.
        // Example: price 1500 and balance 300 leave a shortfall of 1200; items of 5, 10 and 20
        // become 500, 1000 and 2000 fen, so index 2 is chosen. An exact match is taken, and if
        // no item is large enough no position is set.
        for (int i = 0; i < mWalletInfo.getRechargeItems().size(); i++) {
            RechargeItem rechargeItem = mWalletInfo.getRechargeItems().get(i);
            int coin = rechargeItem.getPriceNumber() * 100;// 转换为分

            if (coin >= needRechargeMoney) {
                rechargeItemAdapter.setSmartMatchPosition(i);
                break;
            }
        }
    }

    private void initRechargeView() {
        mRechargeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge();
            }
        });
    }

    private void initPaymentView(List<PayWayVO> payWayVOList) {
        mPaymentView.setData(payWayVOList);
        mPaymentView.build();
    }

    /**
     * 绑定充值选项
     */
    private void bindRechargeViews(List<RechargeItem> rechargeItems) {
        // With no items, no adapter is created, so recharge() later returns at its null check.
        if (CollectionUtils.isEmpty(rechargeItems)) {
            return;
        }

        mRechargeItemAdapter = new RechargeItemAdapter(getActivity(), rechargeItems,mWalletInfo.isUseCoupon());
        // The adapter is added once per successful wallet load; initView requests the wallet info
        // only once.
        delegateAdapter.addAdapter(mRechargeItemAdapter);

        // 智能匹配
        smartMatch(mWalletInfo.isSmartTopUp(), mRechargeItemAdapter);
        // Called after the smart match position is set, so the list is drawn with that position
        // already applied.
        delegateAdapter.notifyDataSetChanged();

        // 设置默认选中的item
        mRechargeItemAdapter.initDefault();

        // From here on, item clicks update the coupon notice through onRechargeItemClick.
        mRechargeItemAdapter.setOnRechargeItemClickListener(this);
    }


    @Override
    public void onAliPaySuccess() {

        // The pending order is cleared before tracking, so a repeated success callback reports the
        // payment only once, and a null field skips tracking entirely.
        if (mPendingAlipayOrder != null) {
            AlipayOrderInfo orderInfo = mPendingAlipayOrder;
            mPendingAlipayOrder = null;
            TrackingWrapper.onOrderPaySucc(orderInfo.getAccount(), orderInfo.getOrderid(),
                    orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPayType());
        }

        // A purchase-driven recharge returns to the buying screen, and a plain wallet recharge
        // stays here and reloads the balance.
        if (isRechargeForBuy()) {
            returnData();
        } else {
            refreshPage();
        }

    }

    @Override
    public void onAliPayFailed() {
        showBuyFailedView("充值失败，请重新支付");
    }

    @Override
    public void onAlipayProgress() {
    }

    /**
     * Reloads only the balance; the recharge item list and payment ways are not requested again.
     */
    @Override
    public void refreshPage() {
        getUserMoney();
    }

    /**
     * 充值是否是为购买
     */
    private boolean isRechargeForBuy() {
        // True only when newInstance received an order page, meaning the recharge was opened to
        // pay for that order.
        return mOrderPageInfo != null;
    }

    private void createAlipayOrder(int price) {
        Api.createAlipayOrder(price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(final DataResult<AlipayOrderInfo> apiResult) {
                        AlipayOrderInfo orderInfo = apiResult.getValue();
                        // Kept until the Alipay result is known. The result arrives later
                        // through onAliPaySuccess, which tracks it, or onAliPayFailed.
                        mPendingAlipayOrder = orderInfo;
                        // The server-built order string goes to AlipayManager, and the outcome
                        // comes back later through the AliPayCallBack methods.
                        mAlipayManager.pay(orderInfo.getInfo());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    /**
     * 微信下单
     */
    private void creatWeiXinOrder(int price) {
        Api.createWeiXinOrder(price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), true, true, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(final DataResult<WeiXinOrderInfo> apiResult) {
                        WeiXinOrderInfo weiXinOrderInfo = apiResult.getValue();
                        // A success response without an order body starts no payment.
                        if (weiXinOrderInfo == null) {
                            return;
                        }
                        msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");

                        PayReq request = new PayReq();
                        request.appId = weiXinOrderInfo.getAppid();
                        request.partnerId = weiXinOrderInfo.getMchId();
                        request.prepayId = weiXinOrderInfo.getPrepayId();
                        // Fixed package value for WeChat app pay requests; the other fields all
                        // come from the server order.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = weiXinOrderInfo.getNonceStr();
                        request.timeStamp = weiXinOrderInfo.getTimeStamp();
                        // The request signature is taken from the server response and not computed
                        // on the device.
                        request.sign = weiXinOrderInfo.getAgainSign();

                        // The payment outcome is not returned here; it arrives later as a WeChat
                        // recharge success or failed event handled by the onEvent methods.
                        msgApi.sendReq(request);

                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    /**
     * 设置充值的内容
     * <p>
     * 赠送8888金币，可直接抵扣订单金额，请到我的卡券查看。
     */
    @Override
    public void onRechargeItemClick(RechargeItem rechargeItem) {
        // An item without a coupon clears the notice, so text from an earlier selected item does
        // not linger.
        if (!TextUtils.isEmpty(rechargeItem.getCouponStr())) {

            // The coupon text is inserted into a small HTML snippet, which Html.fromHtml turns
            // into styled text with the coupon name and "我的卡券" highlighted.
            String notice = String.format("赠送<font color='#111'>%s</font>，可直接抵扣订单金额，请到<font color='#111'>我的卡券</font>查看。", rechargeItem.getCouponStr());

            mRechargeNoticeTextView.setText(Html.fromHtml(notice));
        } else {
            mRechargeNoticeTextView.setText("");
        }
    }


    /**
     * 返回数据给购买界面
     */
    private void returnData() {
        // RESULT_OK tells the screen that started the host activity that the recharge finished,
        // and finish() returns the user there.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Handles WeChat success in the same way as onAliPaySuccess, but without an order tracking
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinRechargeSuccessEvent event) {
        if (isRechargeForBuy()) {
            returnData();
        } else {
            refreshPage();
        }

    }

    /**
     * 购买失败布局
     */
    private void showBuyFailedView(String msg) {
        // A failure only shows a toast; the selected item and payment way stay as they were, so
        // the user can pay again.
        ProductBuyFailedToast.show(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinRechargeFailedEvent event) {
        showBuyFailedView("充值失败，请重新支付");
    }
}
