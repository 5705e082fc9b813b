/*
 * Shows the coupons passed in through arguments as a vertical list and hands the user's choice
 * back to the host activity as its result. newInstance packs the list into arguments, and onCreate
 * copies it into mCouponList. initView then builds an adapter over that same list, so the list is
 * filled before any row binds. Tapping a row, or switching on the no-coupon row, goes through
 * returnData, which sets RESULT_OK with a coupon extra and finishes the host. Each row's figure,
 * unit, colours, background and corner badge are picked from the coupon's pay type and corner mark
 * type.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.ralsavia.pelvibex.util.DateUtils;
import com.ralsavia.pelvibex.util.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductBuyCouponListFragment  extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mCouponRecyclerView;
    private BaseQuickAdapter mCouponAdapter;
    /**
     * Backing list for the adapter; onCreate and addData both append to it, and rows bind from it
     * by position.
     */
    private List<Coupon> mCouponList = new ArrayList<>();

    private View mNoCouponSelectView;

    /**
     * The list is stored as a Serializable, so it goes into the argument bundle and comes back out
     * in onCreate under the key couponList.
     */
    public static ProductBuyCouponListFragment newInstance(ArrayList<Coupon> couponList, boolean popBuy){
        ProductBuyCouponListFragment fragment = new ProductBuyCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponList", couponList);
        bundle.putBoolean("popBuy",popBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_product_buy_coupon_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; a null or empty list leaves mCouponList empty, and the adapter then
            // simply has no rows.
            ArrayList<Coupon> list = (ArrayList<Coupon>) getArguments().getSerializable("couponList");
            if(!CollectionUtils.isEmpty(list)){
                mCouponList.addAll(list);
            }
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCouponRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_coupon);
        mNoCouponSelectView=rootView.findViewById(R.id.rl_coupon_no);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouponRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given mCouponList itself, so the rows show whatever onCreate or addData
        // has put there.
        mCouponAdapter=new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_product_buy_coupon,mCouponList) {
            @Override
            protected void convert(BaseViewHolder helper, Coupon item) {
                TextView mCouponLimitTv = helper.getView(R.id.text_limit);
                TextView mUseTipsTv = helper.getView(R.id.text_use_tips);
                TextView mDiscountTv = helper.getView(R.id.text_coupon_discount);
                TextView mTimeTipsTv = helper.getView(R.id.text_coupon_time);
                TextView mConditionTipsTv = helper.getView(R.id.text_condition_tips);
                TextView mCouponUnitTv = helper.getView(R.id.ic_coupon_unit);
                ConstraintLayout mCouponView = helper.getView(R.id.rl_coupon);
                TextView mTypeNameTv=helper.getView(R.id.text_coupon_type);
                ImageView mCornerMarView=helper.getView(R.id.img_corner_mark);

                // Pay type 8 shows its deduction as the headline figure and every other type shows
                // its amount. Type 9 overwrites this text further down: a type 9 coupon first gets
                // its amount here, then its discount string and the 折 unit in the colour switch.
                if (item.getPayType() == 8) {
                    mCouponLimitTv.setText(MoneyUtil.convertToAppPrice(item.getDeduction(), false));
                } else {
                    mCouponLimitTv.setText(MoneyUtil.convertToAppPrice(item.getAmount(), false));
                }

                // The unit is reset on every bind because view holders are recycled; without this,
                // a row reused from a type 9 coupon would keep the 折 unit.
                mCouponUnitTv.setText("核桃币");
                mUseTipsTv.setText(item.getLimitName());
                mTypeNameTv.setText(item.getContentName());
                mTimeTipsTv.setText(getConditionTimeTips(item.getStartTime(), item.getOutTime()));
                mConditionTipsTv.setText(getConditionTips(item.isParallelingPromotion()));
                mDiscountTv.setText(item.getDescription());


                //角标背景 (1最新 2即将过期 3 无角标)
                switch (item.getCornerMarkType()){
                    // Corner mark types 1 and 2 set and show a badge image, and 3 hides it; any
                    // other value leaves the image view as it was at its last bind.
                    case 1:
                        mCornerMarView.setImageResource(R.drawable.ic_coupon_new);
                        mCornerMarView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mCornerMarView.setImageResource(R.drawable.ic_coupon_will_overdue);
                        mCornerMarView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mCornerMarView.setVisibility(View.GONE);
                        break;
                }

                // 按券类型设置背景和文字颜色
                switch (item.getPayType()) {
                    // Types 1–4, 5–7, 8 and 9 each get their own background and one accent colour
                    // for the figure, usage tip and type name; any other type keeps the background
                    // and colours the recycled view already had.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        mCouponView.setBackgroundResource(R.drawable.ic_common_voucher);
                        mCouponLimitTv.setTextColor(getResources().getColor(R.color.yellow_ff6600));
                        mUseTipsTv.setTextColor(getResources().getColor(R.color.yellow_ff6600));
                        mTypeNameTv.setTextColor(getResources().getColor(R.color.yellow_ff6600));
                        break;
                    case 5:
                    case 6:
                    case 7:
                        mCouponView.setBackgroundResource(R.drawable.ic_column_voucher);
                        mCouponLimitTv.setTextColor(getResources().getColor(R.color.yellow_ff9900));
                        mUseTipsTv.setTextColor(getResources().getColor(R.color.yellow_ff9900));
                        mTypeNameTv.setTextColor(getResources().getColor(R.color.yellow_ff9900));
                        break;
                    case 8:
                        mCouponView.setBackgroundResource(R.drawable.ic_common_quota);
                        mCouponLimitTv.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                        mUseTipsTv.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                        mTypeNameTv.setTextColor(getResources().getColor(R.color.blue_4A90E2));
                        break;
                    case 9:
                        mCouponView.setBackgroundResource(R.drawable.ic_common_discount);
                        mCouponLimitTv.setTextColor(getResources().getColor(R.color.red_ff4b28));
                        mUseTipsTv.setTextColor(getResources().getColor(R.color.red_ff4b28));
                        mTypeNameTv.setTextColor(getResources().getColor(R.color.red_ff4b28));
                        // Only this case replaces the figure with the formatted discount and
                        // switches the unit, so it has to run after the figure and unit were set
                        // above.
                        mCouponLimitTv.setText(MoneyUtil.discountStr(item.getDiscount()));
                        mCouponUnitTv.setText("折");
                        break;
                }

            }
        };

        mCouponRecyclerView.setAdapter(mCouponAdapter);
        // The fragment itself receives row taps through onItemClick.
        mCouponAdapter.setOnItemClickListener(this);

    }
    @Override
    protected void setupListeners() {
        super.setupListeners();
        mNoCouponSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row toggles its selected state. Only a tap that turns it on returns a null
                // coupon and closes the host; a tap that turns it off changes nothing else.
                mNoCouponSelectView.setSelected(!mNoCouponSelectView.isSelected());
                if(mNoCouponSelectView.isSelected()){
                    returnData(null);
                }

            }
        });
    }
    /**
     * Appends to the same list the adapter displays.
     */
    public void addData(List<Coupon> couponList) {
        mCouponList.addAll(couponList);
    }

    /**
     * Puts the chosen coupon, or null for no coupon, under the coupon extra and finishes the host
     * with RESULT_OK. It relies on the fragment being attached, because getActivity() is used
     * directly.
     */
    private void returnData(Coupon coupon){
        Intent intent=new Intent();
        intent.putExtra("coupon",coupon);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the adapter, so the item is the coupon bound to the tapped row.
        Coupon mCoupon=(Coupon)adapter.getItem(position);
        returnData(mCoupon);
    }

    /**
     * 优惠券条件提示
     *
     * @param parallelingPromotion 是否可以与平台促销叠加使用
     */
    private String getConditionTips(boolean parallelingPromotion) {
        String str = "不可与平台促销叠加使用";
        if (parallelingPromotion) {
            str = "可与平台促销叠加使用";
        }
        return str;
    }

    /**
     * 优惠券时间提示
     */
    private String getConditionTimeTips(long startTime, long endTime) {
        // Both times go through the same year.month.day hour:minute pattern and are joined into
        // one validity line that reads start 至 end.
        String mFormatStr = "yyyy.MM.dd HH:mm";
        String mStartTimeStr = DateUtils.longFormat(startTime, mFormatStr);
        String mEndTimeStr = DateUtils.longFormat(endTime, mFormatStr);
        return String.format("有效期:%s 至 %s", mStartTimeStr, mEndTimeStr);
    }
}
