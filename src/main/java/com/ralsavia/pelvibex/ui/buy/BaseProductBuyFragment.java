/*
 * Runs a buy sheet for one product. It loads the available pay ways and the order's coupons in
 * parallel, then asks the server for a priced order page and binds the price, coupon, bonus and
 * balance views from it. A buy click branches twice: first on the product type to pick the order
 * kind, then on the pay way type to pick WeChat (1), Alipay (2) or account balance (3). Balance
 * orders complete inside the server call. WeChat and Alipay orders hand the server's order to the
 * payment SDK and learn the outcome later through EventBus events or AlipayManager callbacks.
 * Coupon, bonus and recharge screens report back through onActivityResult, and each RESULT_OK
 * return re-prices the order through refresh.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.event.FinishPopBuyEvent;
import com.ralsavia.pelvibex.event.WeiXinBuyFailedEvent;
import com.ralsavia.pelvibex.event.WeiXinBuySuccessEvent;
import com.ralsavia.pelvibex.manager.AlipayManager;
import com.ralsavia.pelvibex.model.AlipayOrderInfo;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.model.OrderPageInfo;
import com.ralsavia.pelvibex.model.PayWayVO;
import com.ralsavia.pelvibex.model.PaymentInfo;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.videoDetail.WeiXinOrderInfo;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.ralsavia.pelvibex.ui.view.NumberEditLayout;
import com.ralsavia.pelvibex.ui.view.PaymentView;
import com.ralsavia.pelvibex.ui.wallet.ProductBuyFailedToast;
import com.ralsavia.pelvibex.util.ClickUtils;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.TrackingWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base that acts as the number editor listener, the Alipay callback and the pay way
 * selection listener at once. Subclasses inherit every buy path and can override the protected
 * steps, such as refresh, loadData or the per-pay-way order methods.
 */
public abstract class BaseProductBuyFragment extends BaseFragment implements NumberEditLayout.OnNumberChangeListener, AlipayManager.AliPayCallBack, PaymentView.OnItemSelectListener {

    /**
     * Request codes passed to NavHelper and matched again in onActivityResult; they must stay
     * distinct so that switch sends each result to the right handler.
     */
    public static final int REQUEST_COUPON  = 100;
    public static final int REQUEST_RECHARGE = 200;
    public static final int REQUEST_BONUS = 300;

    /**
     * Butter Knife view bindings; every method below that touches them assumes the layout has
     * already been bound.
     */
    @BindView(R.id.rl_product_count)
    View mProductCountView;
    @BindView(R.id.number_edit_product_count)
    NumberEditLayout mNumberEditLayout;
    @BindView(R.id.rl_product_notice)
    View mProductNoticeView;
    @BindView(R.id.rl_bonus)
    View mBonusView;
    @BindView(R.id.ll_buy_success)
    View mBuySuccessView;
    @BindView(R.id.text_product_name)
    TextView mProductNameTextView;
    @BindView(R.id.text_product_notice)
    TextView mProductNoticeTextView;
    @BindView(R.id.text_product_price)
    TextView mProductPriceTextView;
    @BindView(R.id.text_bonus)
    TextView mBonusTextView;
    @BindView(R.id.payment)
    PaymentView mPaymentView;
    @BindView(R.id.text_buy)
    TextView mProductBuyTextView;
    @BindView(R.id.text_product_coupon)
    TextView mProductCouponTextView;
    @BindView(R.id.text_product_actual_price)
    TextView mProductActualPriceTextView;

    /**
     * Coupon sent with every price and buy request; null means none, which getSelectedCouponId
     * turns into id 0. It starts as the server's default coupon and is later replaced by the
     * coupon screen's result.
     */
    protected Coupon mSelectedCoupon;
    /**
     * Latest priced order page; null until the first answer, which is why bindPayment and
     * onPaymentSelect check it before use. A new object replaces it on every refresh.
     */
    protected OrderPageInfo mOrderPageInfo;

    /**
     * Read from the "productInfo" argument. Its id and promotion id lists feed every request, and
     * several paths read element 0 of them, so both lists need at least one entry.
     */
    protected ProductInfo mProductInfo;
    /**
     * Key for the pay way request, read from the "payNode" argument and used once in
     * setupListeners.
     */
    private PayNode mPayNode;

    /**
     * Rebuilt and registered again for each WeChat order in createWxOrder.
     */
    private IWXAPI msgApi;
    private AlipayManager mAlipayManager;
    /**
     * Kept by createAlipayOrder so that onAliPaySuccess can report the paid order to
     * TrackingWrapper.
     */
    private AlipayOrderInfo mAlipayOrderInfo;

    /**
     * When true, deduct flag 1 goes with price requests and with all buy requests except gift
     * coupon ones, which take no flag. It is set from the bonus screen's "encourage" result.
     */
    protected boolean mUserBonus = false;
    /**
     * Server's coupon list, handed unchanged to the coupon screen.
     */
    protected ArrayList<Coupon> mCouponList;

    /**
     * From the "popToTop" argument; here it is only forwarded to the coupon screen.
     */
    protected boolean popToTop = false;
    /**
     * Set once the PaymentView has been built; bindPayment waits on this flag and on
     * mOrderPageInfo together.
     */
    private boolean mPayWaysBuilt = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional here, but without them mProductInfo stays null, and
        // setupListeners reads it right away.
        if (getArguments() != null) {
            mProductInfo = (ProductInfo) getArguments().getSerializable("productInfo");
            mPayNode = (PayNode) getArguments().getSerializable("payNode");
            popToTop = getArguments().getBoolean("popToTop");
        }

        // This fragment is passed as the callback, so onAliPaySuccess, onAliPayFailed and
        // onAlipayProgress below receive the manager's outcomes.
        mAlipayManager = new AlipayManager(getActivity(), this);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        mNumberEditLayout.setOnNumberChangeListener(this);

        // The bonus click is always wired; toBonusSelect drops it when deduction is disabled. The
        // coupon click, by contrast, is wired in bindOrderCouponView only when coupons are
        // enabled.
        mBonusTextView.setOnClickListener(this);

        // Both loads start here and may answer in either order. The pay way answer builds the
        // PaymentView, while the coupon answer chains into loadData and then the order page;
        // bindPayment reconciles the two.
        getPayWayInfo(mPayNode);

        // Only the first promotion id goes with the coupon query, while the whole product id list
        // does.
        getOrderCouponList(mProductInfo.getProductPromotionIdList().get(0), mProductInfo.getProductIdList(), mProductInfo.getProductType());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_product_coupon:
                // A click that isFastDoubleClick flags is dropped before any screen opens; the
                // bonus case below does the same.
                if (ClickUtils.isFastDoubleClick()) return;
                toCouponSelect();
                break;
            case R.id.text_bonus:
                if (ClickUtils.isFastDoubleClick()) return;
                toBonusSelect();
                break;
        }
    }

    @Override
    public void onNumberChange(int currentNumber) {
        // Every count change re-prices the order. refresh reads the editor itself, so
        // currentNumber goes unused.
        refresh();
    }

    private void bindOrderCouponView(List<Coupon> couponList, boolean refresh) {

        // The coupon row turns red with an arrow and becomes clickable only when the order page
        // enables coupons. Otherwise it turns grey and its listener is cleared, so taps do
        // nothing.
        setTextViewHighlight(mProductCouponTextView, mOrderPageInfo.isCouponEnabled());
        mProductCouponTextView.setText(mOrderPageInfo.getCouponInfo());
        mProductCouponTextView.setOnClickListener(mOrderPageInfo.isCouponEnabled() ? this : null);

    }

    /**
     * Loaded once per sheet. On success, renderPaymentViewPayWay builds the view and tries
     * bindPayment. The failure branch does nothing, so the PaymentView stays unbuilt and
     * bindPayment never attaches the buy click.
     */
    protected void getPayWayInfo(PayNode payNode) {
        Api.getPayWayList(payNode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, true, new BaseApiListener<DataResult<PaymentInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<PaymentInfo> dataResult) {
                        List<PayWayVO> payWayVOList = dataResult.getValue().getPaywayList();
                        renderPaymentViewPayWay(payWayVOList);
                    }
                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    protected void getOrderCouponList(int promotionId, List<Integer> videoIdList, int productType) {
        Api.getOrderCouponList(promotionId, videoIdList, productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, true, new BaseApiListener<DataResult<List<Coupon>>>() {
                    @Override
                    public void onApiSuccess(DataResult<List<Coupon>> dataResult) {
                        mCouponList = (ArrayList<Coupon>) dataResult.getValue();
                        // The first coupon flagged isDefaultCoupon wins because of the break.
                        // Example: [A, B default, C default] selects B. With no default, the
                        // selection stays as it was: null on the first load, so coupon id 0 is
                        // sent.
                        for (Coupon coupon : mCouponList) {
                            if (coupon.isDefaultCoupon()) {
                                mSelectedCoupon = coupon;
                                break;
                            }
                        }
                        // Pricing waits for the coupon list so the default coupon is already part
                        // of the first order page request.
                        loadData();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }


    protected void buyColumn(PayWayVO payWayVO, int promotionId, int columnId, int couponId) {
        // Pay way type 1 goes to WeChat, 2 to Alipay and 3 to the balance endpoint; any other type
        // sends nothing. The deduct flag reflects mUserBonus at click time.
        switch (payWayVO.getPayWayType()) {
            case 1:
                buyColumnByWX(promotionId, columnId, couponId, getDeductFlag());
                break;
            case 2:
                buyColumnByAlipay(promotionId, columnId, couponId, getDeductFlag());
                break;
            case 3:
                buyColumnByPelvibex(promotionId, columnId, couponId, getDeductFlag());
                break;
        }
    }

    /**
     * Same routing as buyColumn, for a single video id and its promotion id.
     */
    protected void buyVideo(PayWayVO payWayVO, int promotionId, int videoId, int couponId) {
        switch (payWayVO.getPayWayType()) {
            case 1:
                buyVideoByWX(promotionId, videoId, couponId, getDeductFlag());
                break;
            case 2:
                buyVideoByAlipay(promotionId, videoId, couponId, getDeductFlag());
                break;
            case 3:
                buyVideoByPelvibex(promotionId, videoId, couponId, getDeductFlag());
                break;
        }
    }

    private int getDeductFlag() {
        // Turns the bonus choice into the 0 or 1 deduct flag the endpoints take.
        return mUserBonus ? 1 : 0;
    }

    /**
     * Live orders carry the product id, coupon and deduct flag but no promotion id.
     */
    protected void buyLive(PayWayVO payWayVO, int productId, int couponId) {
        switch (payWayVO.getPayWayType()) {
            case 1:
                buyLiveByWX(productId, couponId, getDeductFlag());
                break;
            case 2:
                buyLiveByAlipay(productId, couponId, getDeductFlag());
                break;
            case 3:
                buyLiveByPelvibex(productId, couponId, getDeductFlag());
                break;
        }
    }

    /**
     * Gift coupon orders send a count and no deduct flag, which matches bindData hiding the bonus
     * row for type 12.
     */
    protected void buyGiftCoupon(PayWayVO payWayVO, int columnId, int couponId, int count) {
        switch (payWayVO.getPayWayType()) {
            case 1:
                buyGiftCouponByWX(columnId, couponId, count);
                break;
            case 2:
                buyGiftCouponByAlipay(columnId, couponId, count);
                break;
            case 3:
                buyGiftCouponByPelvibex(columnId, couponId, count);
                break;

        }
    }

    /**
     * Sends the full id and promotion id lists as one order.
     */
    protected void batchBuyColumnVideos(PayWayVO payWayVO, List<Integer> videoIdList, List<Integer> promotionIds, int couponId) {
        switch (payWayVO.getPayWayType()) {
            case 1:
                batchBuyColumnVideosByWX(videoIdList, promotionIds, couponId, getDeductFlag());
                break;
            case 2:
                batchBuyColumnVideosByAlipay(videoIdList, promotionIds, couponId, getDeductFlag());
                break;
            case 3:
                batchBuyColumnVideosByPelvibex(videoIdList, promotionIds, couponId, getDeductFlag());
                break;
        }
    }

    private void showBuyFailedView(String message) {
        // Every failure message in this class, whether a server text or a fixed retry prompt, is
        // shown through ProductBuyFailedToast.
        ProductBuyFailedToast.show(message);
    }

    /**
     * Shared end of every paid path: the balance success, the WeChat success event and the Alipay
     * success callback.
     */
    protected void showBuySuccessView() {

        // Hands mProductInfo to EventBus subscribers; onBuyProductFailed posts it too, for
        // promotion errors.
        EventBus.getDefault().post(mProductInfo);
        mBuySuccessView.setVisibility(View.VISIBLE);

        // The Handler uses the calling thread's looper, which is the main thread for all callers
        // here. FinishPopBuyEvent is posted 1000 ms later, so the success view stays visible that
        // long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FinishPopBuyEvent());
            }
        }, 1000);

    }

    protected void toCouponSelect() {
        // Sends the current list and selected id; the chosen coupon comes back under
        // REQUEST_COUPON.
        NavHelper.toProductPopBuyCouponActivityForResult(this, mCouponList, getSelectedCouponId(), popToTop, REQUEST_COUPON);
    }

    protected void toBonusSelect() {
        // Returns without opening anything when the order page disallows deduction; otherwise it
        // passes the page and the current mUserBonus.
        if (!mOrderPageInfo.isDeductEnabled()) return;
        NavHelper.toProductBuyBonusActivityForResult(this, mOrderPageInfo, mUserBonus, REQUEST_BONUS);
    }

    protected void toRecharge() {
        // A RESULT_OK return from here only triggers refresh, and the new order page brings the
        // updated balance.
        NavHelper.toProductPopBuyRechargeActivityForResult(this, mOrderPageInfo, REQUEST_RECHARGE);
    }

    /**
     * Shared failure path for every buy call and for order page loads.
     */
    protected void onBuyProductFailed(ApiException e) {

        // A promotion error code closes the sheet. The user is told the price has changed, the
        // product is posted on EventBus, and the activity finishes with result code 10000. Any
        // other error shows the server's message and leaves the sheet open.
        if (ApiException.isPromotionException(e.getErrCode())) {
            showBuyFailedView("价格已更新，请重新购买。");
            EventBus.getDefault().post(mProductInfo);
            getActivity().setResult(10000);
            getActivity().finish();
        } else {
            showBuyFailedView(e.getErrMessage());
        }

    }

    protected void onBuyProductSuccess() {

    }

    /**
     * The WeChat outcome arrives here rather than from createWxOrder; ThreadMode.MAIN runs it on
     * the main thread, so the views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinBuySuccessEvent event) {

        showBuySuccessView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXinBuyFailedEvent event) {
        // Shows a fixed retry message and keeps the sheet open, so the user can pay again.
        showBuyFailedView("支付失败，请重新支付");
    }

    /**
     * Every buy method below follows the same pattern. It calls the matching Api endpoint on the
     * io scheduler and delivers on the main thread. On success, a balance order ends in
     * showBuySuccessView, and a WeChat or Alipay order passes the returned order to createWxOrder
     * or createAlipayOrder. Every failure goes to onBuyProductFailed.
     */
    protected void buyColumnByAlipay(int promotionId, int columnId, int couponId, int isDeduct) {
        Api.buyColumnByAlipay(promotionId, columnId, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<AlipayOrderInfo> dataResult) {
                        createAlipayOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * The balance endpoint settles the order on the server, so success needs no SDK step.
     */
    protected void buyColumnByPelvibex(int promotionId, int columnId, int couponId, int isDeduct) {

        Api.buyColumnByPelvibex(promotionId, columnId, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        showBuySuccessView();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * The server answers with WeChat prepay data; no money moves until createWxOrder hands it to
     * WeChat.
     */
    protected void buyColumnByWX(int promotionId, int columnId, int couponId, int isDeduct) {
        Api.buyColumnByWX(promotionId, columnId, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WeiXinOrderInfo> dataResult) {

                        createWxOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * Same balance pattern as buyColumnByPelvibex, without a promotion id.
     */
    protected void buyLiveByPelvibex(int productId, int couponId, int isDeduct) {

        Api.buyLiveByPelvibex(productId, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        showBuySuccessView();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    protected void buyLiveByWX(int productId, int couponId, int isDeduct) {
        Api.buyLiveByWX(productId, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WeiXinOrderInfo> dataResult) {
                        createWxOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * The Alipay order string comes back from the server and is paid through AlipayManager.
     */
    protected void buyLiveByAlipay(int productId, int couponId, int isDeduct) {
        Api.buyLiveByAlipay(productId, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<AlipayOrderInfo> dataResult) {
                        createAlipayOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * Pays for all listed videos in one balance request; the two lists travel side by side.
     */
    protected void batchBuyColumnVideosByPelvibex(List<Integer> videoIdList, List<Integer> promotionIds, int couponId, int isDeduct) {

        Api.batchBuyColumnVideosByPelvibex(videoIdList, promotionIds, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        showBuySuccessView();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    protected void batchBuyColumnVideosByWX(List<Integer> videoIdList, List<Integer> promotionIds, int couponId, int isDeduct) {

        Api.batchBuyColumnVideosByWX(videoIdList, promotionIds, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WeiXinOrderInfo> dataResult) {
                        createWxOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    protected void batchBuyColumnVideosByAlipay(List<Integer> videoIdList, List<Integer> promotionIds, int couponId, int isDeduct) {
        Api.batchBuyColumnVideosByAlipay(videoIdList, promotionIds, couponId, isDeduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<AlipayOrderInfo> dataResult) {
                        createAlipayOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * contentId is the first product id from the buy click, and count is the number editor's
     * value.
     */
    protected void buyGiftCouponByPelvibex(int contentId, int couponId, int count) {

        Api.buyGiftCouponByPelvibex(contentId, couponId, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        showBuySuccessView();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));
    }


    protected void buyGiftCouponByWX(int contentId, int couponId, int count) {
        Api.buyGiftCouponByWX(contentId, couponId, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WeiXinOrderInfo> dataResult) {
                        createWxOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));
    }


    protected void buyGiftCouponByAlipay(int contentId, int couponId, int count) {

        Api.buyGiftCouponByAlipay(contentId, couponId, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<AlipayOrderInfo> dataResult) {
                        createAlipayOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));
    }


    /**
     * Single video paid from the balance; success shows the success view directly.
     */
    protected void buyVideoByPelvibex(int promotionId, int videoId, int couponId, int isDeduct) {
        Api.buyVideoByPelvibex(promotionId, videoId, couponId, isDeduct)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        showBuySuccessView();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    protected void buyVideoByWX(int promotionId, int videoId, int couponId, int isDeduct) {

        Api.buyVideoByWX(promotionId, videoId, couponId, isDeduct)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<WeiXinOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<WeiXinOrderInfo> dataResult) {
                        createWxOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    protected void buyVideoByAlipay(int promotionId, int videoId, int couponId, int isDeduct) {

        Api.buyVideoByAlipay(promotionId, videoId, couponId, isDeduct)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<AlipayOrderInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<AlipayOrderInfo> dataResult) {
                        createAlipayOrder(dataResult.getValue());
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }

    /**
     * A null order is ignored, leaving the sheet unchanged with no message.
     */
    protected void createWxOrder(WeiXinOrderInfo weiXinOrderInfo) {
        if (weiXinOrderInfo == null) {
            return;
        }

        String APP_ID = "YOUR_WECHAT_APP_ID";//绑定微信时分配的appid

        msgApi = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);

        // Registration comes before sendReq on the same API object.
        msgApi.registerApp(APP_ID);

        PayReq request = new PayReq();
        // App id, partner id, prepay id, nonce, timestamp and signature all come from the server's
        // order; only packageValue and extData are fixed here.
        request.appId = weiXinOrderInfo.getAppid();
        request.partnerId = weiXinOrderInfo.getMchId();
        request.prepayId = weiXinOrderInfo.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weiXinOrderInfo.getNonceStr();
        request.timeStamp = weiXinOrderInfo.getTimeStamp();
        request.sign = weiXinOrderInfo.getAgainSign();
        request.extData = "BUY";

        // sendReq only hands the request to WeChat. The result comes back later as
        // WeiXinBuySuccessEvent or WeiXinBuyFailedEvent.
        msgApi.sendReq(request);
    }

    protected void createAlipayOrder(AlipayOrderInfo orderInfo) {
        // A null order is ignored without a message.
        if (orderInfo == null) return;

        // Stored before pay so that the success callback can track this order.
        mAlipayOrderInfo = orderInfo;

        mAlipayManager.pay(orderInfo.getInfo());
    }

    @Override
    public void onAliPaySuccess() {
        // Tracking runs only when an order was stored, but the success view is shown either way.
        if (mAlipayOrderInfo != null) {
            TrackingWrapper.onOrderPaySucc(mAlipayOrderInfo.getAccount(), mAlipayOrderInfo.getOrderid(), mAlipayOrderInfo.getAmount(), mAlipayOrderInfo.getCurrencyType(), mAlipayOrderInfo.getPayType());
        }
        showBuySuccessView();
    }

    @Override
    public void onAliPayFailed() {
        // Same fixed retry message as the WeChat failure event.
        showBuyFailedView("支付失败，请重新支付");
    }

    /**
     * Progress reports from AlipayManager are ignored.
     */
    @Override
    public void onAlipayProgress() {
    }

    private void onRequestCouponSuccess(Coupon coupon) {
        // A null coupon is accepted and means no coupon, so the next price request sends id 0.
        mSelectedCoupon = coupon;
        refresh();
    }

    private void checkTotalPrice() {
        // A total of 0 fixes the selector with selectItem(3) and disables it. Any other total
        // enables it again, so a lock from one pricing is lifted when a later refresh returns a
        // non-zero total.
        if(mOrderPageInfo.getTotalPriceFen() == 0 && mPaymentView != null) {
            mPaymentView.selectItem(3);
            mPaymentView.setEnabled(false);
        } else {
            mPaymentView.setEnabled(true);
        }
    }

    protected void bindActualPriceTextView(String totalPrice) {
        // Shows the server's formatted total string as-is.
        mProductActualPriceTextView.setText(totalPrice);
    }

    private void onRequestRechargeSuccess() {
        // The recharge screen returns no data; re-pricing is what fetches the new balance.
        refresh();
    }

    private void onRequestBonusSuccess(boolean encourage) {
        // When true, deduction applies to later price requests and to all later buy requests
        // except gift coupon ones.
        mUserBonus = encourage;
        refresh();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen leaves the coupon, the bonus choice and the price untouched.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_COUPON:
                // A missing extra yields null, which onRequestCouponSuccess treats as no coupon.
                Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
                onRequestCouponSuccess(coupon);
                break;
            case REQUEST_RECHARGE:
                onRequestRechargeSuccess();
                break;
            case REQUEST_BONUS:
                // A missing extra defaults to false, which turns deduction off.
                boolean encourage = data.getBooleanExtra("encourage", false);
                onRequestBonusSuccess(encourage);
                break;
        }
    }

    protected void refresh() {
        // Only type 12 sends the number editor's value as the count; every other type sends the
        // number of product ids. Example: type 12 with the editor at 4 sends 4, and type 14 with
        // ids [11, 12, 13] sends 3.
        if (mProductInfo.getProductType() == 12) {
            getOrderPageInfo(true, mProductInfo.getProductIdList(), mProductInfo.getProductPromotionIdList(), getSelectedCouponId(),
                    mUserBonus ? 1 : 0, mProductInfo.getProductType(), mNumberEditLayout.getNumber());
        } else {
            getOrderPageInfo(true, mProductInfo.getProductIdList(), mProductInfo.getProductPromotionIdList(), getSelectedCouponId(),
                    mUserBonus ? 1 : 0, mProductInfo.getProductType(), mProductInfo.getProductIdList().size());
        }
    }

    protected void loadData() {
        // First pricing, chained from the coupon list. It uses refresh=false, and the count is
        // always the id list size, even for type 12.
        getOrderPageInfo(false, mProductInfo.getProductIdList(), mProductInfo.getProductPromotionIdList(), getSelectedCouponId(),
                mUserBonus ? 1 : 0, mProductInfo.getProductType(), mProductInfo.getProductIdList().size());
    }

    /**
     * On success it replaces mOrderPageInfo, rebinds the order views and tries bindPayment.
     * Failure goes through onBuyProductFailed, so a promotion error while pricing also closes the
     * activity.
     */
    private void getOrderPageInfo(boolean refresh, List<Integer> videoIdList, List<Integer> promotionIds, int couponId, int isDeduct,
                                  int productType, int count) {

        Api.getOrderPageInfo(videoIdList, promotionIds, couponId, isDeduct, productType, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), true, false, new BaseApiListener<DataResult<OrderPageInfo>>() {
                    @Override
                    public void onApiSuccess(DataResult<OrderPageInfo> dataResult) {
                        mOrderPageInfo = dataResult.getValue();
                        BaseProductBuyFragment.this.bindData(refresh);
                        // Runs after mOrderPageInfo is assigned, because bindPayment returns early
                        // while it is null.
                        bindPayment();
                    }
                    @Override
                    public void onApiFailed(ApiException e) {
                        onBuyProductFailed(e);
                    }
                }));

    }


    private void renderPaymentViewBalance() {

        // Balance and total come from the same order page, so the tip and the enough flag always
        // match one pricing.
        boolean isBalanceEnouth = checkBalanceEnouth();
        String tips = String.format("账户余额: %s", MoneyUtil.convertToAppPrice(mOrderPageInfo.getMoney(), true));

        mPaymentView.setBalanceTipStr(tips);
        mPaymentView.updateBalance(isBalanceEnouth);

    }

    private void renderPaymentViewPayWay(List<PayWayVO> payWayVOList) {
        mPaymentView.setData(payWayVOList);
        mPaymentView.setOnItemSelectListener(this);
        mPaymentView.build();
        // The flag must be set before bindPayment, which returns early while it is false.
        mPayWaysBuilt = true;
        bindPayment();
    }

    /**
     * Pay ways and the order page load in parallel: the balance, the buy label and the buy click
     * need both, so they are bound by whichever answer comes second.
     */
    private void bindPayment() {
        if (mOrderPageInfo == null || !mPayWaysBuilt) return;
        renderPaymentViewBalance();
        // Runs again on every pricing; each call replaces the previous listener with the same one.
        mProductBuyTextView.setOnClickListener(mBuyClickListener);
        // updateBuyView and checkTotalPrice both read mOrderPageInfo, which the guard above
        // ensures is set.
        updateBuyView();
        checkTotalPrice();
    }


    private void bindData(boolean refresh) {

        // Types 3, 14, 2 and 8 hide the count editor and show the info tip and the bonus row; type
        // 12 does the reverse. Any other type leaves those three rows as they were.
        switch (mProductInfo.getProductType()) {
            case 3:
            case 14:
                mProductCountView.setVisibility(View.GONE);
                mProductNoticeView.setVisibility(View.VISIBLE);
                mProductNoticeTextView.setText(mOrderPageInfo.getInfoTip());
                mBonusView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mProductCountView.setVisibility(View.GONE);
                mProductNoticeView.setVisibility(View.VISIBLE);
                mProductNoticeTextView.setText(mOrderPageInfo.getInfoTip());
                mBonusView.setVisibility(View.VISIBLE);
                break;
            case 8:
                mProductCountView.setVisibility(View.GONE);
                mProductNoticeView.setVisibility(View.VISIBLE);
                mProductNoticeTextView.setText(mOrderPageInfo.getInfoTip());
                mBonusView.setVisibility(View.VISIBLE);
                break;
            case 12:
                mProductCountView.setVisibility(View.VISIBLE);
                mProductNoticeView.setVisibility(View.GONE);
                mBonusView.setVisibility(View.GONE);
                break;
        }

        // Name, price, bonus text, coupon row and total are bound for every product type.
        mProductNameTextView.setText(mOrderPageInfo.getName());
        mProductPriceTextView.setText(mOrderPageInfo.getPrice());
        setTextViewHighlight(mBonusTextView, mOrderPageInfo.isDeductEnabled());
        mBonusTextView.setText(mOrderPageInfo.getDeduct());

        bindOrderCouponView(mOrderPageInfo.getCoupons(), refresh);
        bindActualPriceTextView(mOrderPageInfo.getTotalPrice());
    }

    private void setTextViewHighlight(TextView textView, boolean enabled) {
        if(enabled) {
            textView.setTextColor(getResources().getColor(R.color.red_ff4b28));
            // setCompoundDrawables draws nothing without bounds, so they are first set to the
            // drawable's minimum size. The padding of 10 is in pixels.
            Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(10);
        } else {
            textView.setTextColor(getResources().getColor(R.color.grey_999999));
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Attached in bindPayment, so the buy button does nothing until both pay ways and order page answered. A
     * balance shortfall only matters for type 3. WeChat and Alipay orders go ahead whatever the
     * balance.
     */
    public View.OnClickListener mBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 余额不足充值
            boolean isBalanceEnouth = checkBalanceEnouth();
            // Needs a selected payment; the view is built before this listener can be attached.
            PayWayVO payWayVO = mPaymentView.getCurrentPayment();
            // Example: balance 300, total 500, pay way 3 opens the recharge screen instead of
            // placing an order.
            if (!isBalanceEnouth && payWayVO.getPayWayType() == 3) {
                toRecharge();
                return;
            }

            // 去支付
            switch (mProductInfo.getProductType()) {
                // Product type picks the order kind; types other than 14, 2, 3, 8 and 12 place no
                // order. Single-item kinds read element 0 of the lists, type 8 passes no promotion
                // id, and type 12 reads its count from the editor at click time.
                case 14:
                    batchBuyColumnVideos(payWayVO, mProductInfo.getProductIdList(), mProductInfo.getProductPromotionIdList(), getSelectedCouponId());
                    break;
                case 2:
                    buyVideo(payWayVO, mProductInfo.getProductPromotionIdList().get(0), mProductInfo.getProductIdList().get(0), getSelectedCouponId());
                    break;
                case 3:
                    buyColumn(payWayVO, mProductInfo.getProductPromotionIdList().get(0), mProductInfo.getProductIdList().get(0), getSelectedCouponId());
                    break;
                case 8:
                    buyLive(payWayVO, mProductInfo.getProductIdList().get(0), getSelectedCouponId());
                    break;
                case 12:
                    int count = mNumberEditLayout.getNumber();
                    buyGiftCoupon(payWayVO, mProductInfo.getProductIdList().get(0), getSelectedCouponId(), count);
                    break;
            }
        }
    };

    @Override
    public void onPaymentSelect(int payWayType) {
        // Ignores payWayType and reads the current payment from the view. Before the first order
        // page it does nothing, and bindPayment later renders the same state.
        if (mOrderPageInfo == null) return;
        renderPaymentViewBalance();
        updateBuyView();
    }

    private void updateBuyView() {
        // The recharge label needs all three conditions. Example: balance 300 and total 500 on pay
        // way 3 shows the recharge label; a total of 0 or pay way 1 shows the pay label regardless
        // of balance.
        if(mPaymentView.getCurrentPayment().getPayWayType() == 3
                && mOrderPageInfo.getTotalPriceFen() != 0
                && mOrderPageInfo.getMoney() < mOrderPageInfo.getTotalPriceFen()) {
            mProductBuyTextView.setText("余额不足，去充值");
        } else {
            mProductBuyTextView.setText("去支付");
        }
    }

    private boolean checkBalanceEnouth() {
        // Equal amounts count as enough: a balance of 500 against a total of 500 gives true.
        return mOrderPageInfo.getMoney() >= mOrderPageInfo.getTotalPriceFen();
    }

    private int getSelectedCouponId() {
        // 0 stands for no coupon in every price and buy request.
        return mSelectedCoupon == null ? 0 : mSelectedCoupon.getId();
    }
}
