/*
 * Shows recharge amounts as a three-column grid inside a vlayout DelegateAdapter page and keeps at
 * most one of them selected. The adapter works on the list it is given, and the selected position
 * lives both in lastSelectedPosition and in each RechargeItem's checked flag, which binding turns
 * into the row's selected state. A click, setChecked or initDefault moves the selection, each time
 * clearing the old item first and redrawing every row. initDefault picks the starting item,
 * preferring a smart-match position over items marked as default, so setSmartMatchPosition has to
 * run before it to take effect.
 */
package com.ralsavia.pelvibex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.RechargeItem;
import com.ralsavia.pelvibex.util.DensityUtil;

import java.util.List;

public class RechargeItemAdapter<E extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter {
    private OnRechargeItemClickListener mOnRechargeItemClickListener;
    private List<RechargeItem> dataList;
    private Context mContext;
    /**
     * Index of the checked item in dataList, or -1 while nothing is checked; it is only valid
     * while the list keeps its order.
     */
    private int lastSelectedPosition = -1;
    private boolean isUseCoupon;
    /**
     * 智能选择项
     */
    private int smartMatchPosition = -1;

    public RechargeItemAdapter(Context context, List<RechargeItem> dataList, boolean isUseCoupon) {
        this.dataList = dataList;
        mContext = context;
        this.isUseCoupon = isUseCoupon;
    }

    /**
     * Returns null until something is checked; otherwise the item at the remembered index.
     */
    public RechargeItem getSelectedItem() {
        if (lastSelectedPosition == -1) {
            return null;
        }
        return dataList.get(lastSelectedPosition);
    }

    public OnRechargeItemClickListener getOnRechargeItemClickListener() {
        return mOnRechargeItemClickListener;
    }

    public void setOnRechargeItemClickListener(OnRechargeItemClickListener onRechargeItemClickListener) {
        this.mOnRechargeItemClickListener = onRechargeItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root params are dropped; onBindViewHolder sets
        // the params itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge, null);
        return new RechargeItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RechargeItemHolder helper = (RechargeItemHolder) holder;
        final RechargeItem rechargeItem = dataList.get(position);
        // Each cell is full width inside its grid column and a fixed 50dp tall.
        helper.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                new VirtualLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 50))));
        helper.rechargeMoneyCNYTextView.setText(rechargeItem.getPriceString());
        helper.rechargeMoneyHTTextView.setText(rechargeItem.getAppPriceStr());
        // The coupon badge needs both coupon mode from the constructor and a non-empty coupon
        // string on the item; otherwise it is GONE, so it takes no space.
        if (isUseCoupon && !TextUtils.isEmpty(rechargeItem.getCouponStr())) {
            helper.rechargeCouponImageView.setVisibility(View.VISIBLE);
        } else {
            helper.rechargeCouponImageView.setVisibility(View.GONE);
        }
        helper.itemView.setSelected(rechargeItem.isChecked());
        // getLayoutPosition is read when the click happens, so the selection goes to where the row
        // is now; the listener gets the item captured at bind time.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(helper.getLayoutPosition());
                if (mOnRechargeItemClickListener != null) {
                    mOnRechargeItemClickListener.onRechargeItemClick(rechargeItem);
                }
            }
        });
    }

    public int getSelectedPosition() {
        return this.lastSelectedPosition;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Items are appended, so existing indexes, including the selected one, still point at the same
     * items.
     */
    public void addData(List<RechargeItem> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Precondition: position is inside dataList, or get throws IndexOutOfBoundsException. Checking
     * the same position again clears and sets the flag on the same item, so it stays selected.
     */
    public void setChecked(int position) {
        if (lastSelectedPosition != -1) {
            setUnChecked(lastSelectedPosition);
        }
        dataList.get(position).setChecked(true);
        lastSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setUnChecked(int position) {
        dataList.get(position).setChecked(false);
        notifyDataSetChanged();

    }

    /**
     * Does nothing on an empty or null list. With no smart match, each item marked default is
     * checked in turn and each replaces the last, so defaults at 1 and 4 leave 4 selected.
     */
    public void initDefault() {
        if (CollectionUtils.isNotEmpty(dataList)) {
            if (-1 != smartMatchPosition) {
                setChecked(smartMatchPosition);
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    RechargeItem rechargeItem = dataList.get(i);
                    if (rechargeItem.isDefault()) {
                        setChecked(i);
                    }
                }
            }
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns with 14dp between cells both across and down, on a white background.
        GridLayoutHelper freeGirdLayoutHelper = new GridLayoutHelper(3);
        freeGirdLayoutHelper.setBgColor(mContext.getResources().getColor(R.color.white));
        freeGirdLayoutHelper.setHGap(DensityUtil.dip2px(mContext, 14));
        freeGirdLayoutHelper.setVGap(DensityUtil.dip2px(mContext, 14));
        return freeGirdLayoutHelper;
    }

    /**
     * recharge item interface, notify the clicked item when user click the item
     */
    public interface OnRechargeItemClickListener {
        void onRechargeItemClick(RechargeItem rechargeItem);
    }


    /**
     * Holds the two price texts and the coupon badge, found by id once when the holder is made.
     */
    public static class RechargeItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public CheckedTextView rechargeMoneyCNYTextView;
        public CheckedTextView rechargeMoneyHTTextView;
        public ImageView rechargeCouponImageView;

        public RechargeItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            rechargeMoneyCNYTextView = itemView.findViewById(R.id.text_recharge_money_cny);
            rechargeMoneyHTTextView = itemView.findViewById(R.id.text_recharge_money_pelvibex);
            rechargeCouponImageView = itemView.findViewById(R.id.img_recharge_coupon);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }

    public int getSmartMatchPosition() {
        return smartMatchPosition;
    }

    public void setSmartMatchPosition(int smartMatchPosition) {
        this.smartMatchPosition = smartMatchPosition;
    }
}
