/*
 * Vertical list of payment choices built from PayWayVO entries: a title row followed by one
 * inflated row per entry, with a radio image marking the selected one. Callers set data and
 * options with the fluent setters and then call build, which recreates all rows and picks the
 * starting selection. Clicks, selectItem and build all end in setSelectPayment, which redraws
 * every row from mPayments and mDefaultBean and matches entries by pay way type. updateBalance
 * later refreshes the balance tip on type 3 rows.
 */
package com.ralsavia.pelvibex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.PayWayVO;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的支付方式选择布局
 */

public class PaymentView extends LinearLayout {

    private String mPaymentTitle;//标题

    private List<PayWayVO> mPayments;//支付数据
    private PayWayVO mDefaultBean;//初始化支付方式

    /**
     * Holds a color resource id, not a color value. It is resolved through getResources when the
     * tip is drawn, unlike the other colors below.
     */
    private int mBalanceEnoughColor = R.color.colorPrimary;//余额充足字体颜色 默认:colorPrimary
    private @ColorInt
    int mBalanceNotEnoughColor = -6710887;//余额不足的字体颜色  default :#999999
    private @ColorInt
    int mTitleTextColor = -13421773;//标题的字体颜色  default:#333333
    private @ColorInt
    int mTitleViewBg = 0;//标题的背景   default:transparent
    private @ColorInt
    int mTextColor = -16777216;//内容的字体颜色 default:#000000
    private @ColorInt
    int mBackGroundColor = 0;//整个view的背景   default :transparent
    /**
     * Field initializers run after the super constructor, so getContext is already available here.
     */
    private float mTitleTextSize = getContext().getResources().getDimension(R.dimen.dp_18);//标题的字体大小  default: dp_18
    private String mBalanceTipStr;//余额的提示文本

    /**
     * Runs parallel to mPayments: mItemViews[i] is the row for mPayments.get(i), and the array
     * exists only after build.
     */
    private View[] mItemViews;//支付项的view

    /**
     * Changed only through updateBalance; it is false until then, so the not-enough color is used
     * first.
     */
    private boolean mBalanceEnough;//余额足够切换颜色

    private OnItemSelectListener mItemSelectListener;//切换的点击事件

    private String[] mDefaultTitles = {"请选择支付方式", "支付方式"};//默认标题

    private int mDefaultPaddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);//默认的内边距
    private int mDefaultPadding = getContext().getResources().getDimensionPixelSize(R.dimen
            .dp_12);// 声明xml中空隙的大小
    /**
     * Checked by the row click handlers; when it is false, taps do nothing.
     */
    private boolean enabled = true;//是否能够点击


    public PaymentView(Context context) {
        super(context);
    }

    @SuppressLint("ResourceAsColor")
    public PaymentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Values are read by position in the styleable array. Each falls back to the field's
        // current default when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PaymentView);
        mTitleTextColor = ta.getColor(5, mTitleTextColor);
        mTitleViewBg = ta.getColor(4, mTitleViewBg);
        // Read as a resource id to match how mBalanceEnoughColor is resolved later.
        mBalanceEnoughColor = ta.getResourceId(0, mBalanceEnoughColor);
        mBalanceNotEnoughColor = ta.getColor(1, mBalanceNotEnoughColor);
        mTextColor = ta.getColor(3, mTextColor);
        mTitleTextSize = ta.getDimension(6, mTitleTextSize);
        mBackGroundColor = ta.getColor(2, mBackGroundColor);
        ta.recycle();
    }

    /**
     * 设置对应的支付方式的标题
     */
    public PaymentView setPaymentTitle(String title) {
        this.mPaymentTitle = title;
        return this;
    }

    /**
     * 设置余额充足的字体颜色
     */
    public PaymentView setBalanceEnoughColor(int balanceEnoughColor) {
        this.mBalanceEnoughColor = balanceEnoughColor;
        return this;
    }

    /**
     * 设置余额不足的字体颜色
     */
    public PaymentView setBalanceNotEnoughColor(@ColorInt int balanceEnoughColor) {
        this.mBalanceNotEnoughColor = balanceEnoughColor;
        return this;
    }

    /**
     * 设置余额的提示文本
     */
    public PaymentView setBalanceTipStr(String str) {
        this.mBalanceTipStr = str;
        return this;
    }

    /**
     * 是否是余额充足
     */
    private PaymentView setBalanceEnough(boolean balanceEnough) {
        this.mBalanceEnough = balanceEnough;
        return this;
    }

    /**
     * 设置数据
     */
    public PaymentView setData(List<PayWayVO> payments) {
        this.mPayments = payments;
        return this;
    }

    /**
     * Replaces any earlier list with a new one holding just this entry, so build gives it the
     * single-choice default title.
     */
    public PaymentView setData(PayWayVO payWayVO) {
        this.mPayments = new
                ArrayList<>();
        mPayments.add(payWayVO);
        return this;
    }

    public PaymentView build() {
        // Removing the old children lets build be called again after the data changes.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // A missing or empty list throws before any view is added.
        if (mPayments == null || mPayments.isEmpty()) {
            throw new IllegalArgumentException("数据为null");
        }
        setOrientation(VERTICAL);
        setBackgroundColor(mBackGroundColor);
        TextView mTitleView = new TextView(getContext());
        addView(mTitleView);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        mTitleView.setLayoutParams(layoutParams);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        mTitleView.setTextColor(mTitleTextColor);
        mTitleView.setBackgroundColor(mTitleViewBg);
        mTitleView.setPadding(mDefaultPaddingLeft, mDefaultPadding, mDefaultPadding,
                mDefaultPadding);
        // The chosen default is written back into mPaymentTitle, so a later build keeps it even if
        // the list size changes.
        if (TextUtils.isEmpty(mPaymentTitle)) {
            if (mPayments.size() > 1) {
                mPaymentTitle = mDefaultTitles[0];
            } else {
                mPaymentTitle = mDefaultTitles[1];
            }
        }
        mTitleView.setText(mPaymentTitle);

        mItemViews = new View[mPayments.size()];
        // Carries a previous selection into the new list by type. If several entries share that
        // type, the last one is kept; if none match, the selection becomes null.
        if (mDefaultBean != null) {
            PayWayVO kept = null;
            for (PayWayVO payWayVO : mPayments) {
                if (payWayVO.getPayWayType() == mDefaultBean.getPayWayType()) {
                    kept = payWayVO;
                }
            }
            mDefaultBean = kept;
        }
        for (int i = 0; i < mPayments.size(); i++) {
            PayWayVO payWayVO = mPayments.get(i);
            // If several entries are marked default, the last one wins. If none is, an earlier
            // choice whose type is still listed is kept; otherwise nothing is selected until a
            // click.
            if (payWayVO.isDefault()) {
                mDefaultBean = payWayVO;
            }
            // The row is added right after the title, and its tag holds i, which the click handler
            // uses to look up its entry.
            View view = createItemView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        return;
                    }
                    // The tag is the list index set in createItemView.
                    PayWayVO mBean = mPayments.get((Integer) v.getTag());
                    setSelect(mBean);
                    if (mItemSelectListener != null) {
                        mItemSelectListener.onPaymentSelect(mBean.getPayWayType());
                    }
                }
            });
            mItemViews[i] = view;
        }
        // setSelect ignores null, so no radio is marked when no entry is default and no earlier
        // choice is kept.
        setSelect(mDefaultBean);
        return this;
    }

    /**
     * 设置选择的支付方式
     *
     * @param payType
     */
    public void selectItem(int payType) {
        // Each matching entry is selected in turn, so the last match wins, and an unknown type
        // leaves the selection as it was. build must have run first, because the redraw uses
        // mItemViews.
        for (int i = 0; i < mPayments.size(); i++) {
            PayWayVO payWayVO = mPayments.get(i);
            if (payType == payWayVO.getPayWayType()) {
                mDefaultBean = payWayVO;
                setSelectPayment();
            }
        }
    }

    /**
     * 设置选择的支付方式
     */
    private void setSelect(PayWayVO mPayment) {
        // A null argument keeps the current selection and skips the redraw, which also keeps
        // setSelectPayment from reading a null mDefaultBean.
        if (mPayment == null) {
            return;
        }
        mDefaultBean = mPayment;
        setSelectPayment();
    }

    /**
     * 更新选择的支付方式
     */
    private void setSelectPayment() {
        for (int i = 0; i < mPayments.size(); i++) {
            PayWayVO mPayWayVO = mPayments.get(i);

            View mItemView = mItemViews[i];

            ImageView radioButton = mItemView.findViewById(R.id.img_channel_select);
            SpanTextView mSpanTextView = mItemView.findViewById(R.id.text_payment);
            // Each redraw resets the text to the description before the icon and any tip are
            // applied.
            mSpanTextView.setText(mPayWayVO.getPayWayDesc());

            Drawable mLeftDrawable;
            // Types 1 and 2 get their own icons; any other type is treated as the balance row and
            // also gets the balance tip.
            if (mPayWayVO.getPayWayType() == 1) {
                mLeftDrawable = getResources().getDrawable(R.drawable.img_recharge_channel_weixin);
            } else if (mPayWayVO.getPayWayType() == 2) {
                mLeftDrawable = getResources().getDrawable(R.drawable.ic_ali_pay);
            } else {
                mLeftDrawable = getResources().getDrawable(R.drawable.ic_balance_pay);
                updateBalanceState(mSpanTextView);

            }
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first.
            mLeftDrawable.setBounds(0, 0, mLeftDrawable.getMinimumWidth(), mLeftDrawable
                    .getMinimumHeight());
            mSpanTextView.setCompoundDrawables(mLeftDrawable, null, null, null);
            mSpanTextView.setCompoundDrawablePadding(mDefaultPadding);

            // Compares types, so every row with the selected type gets its radio marked.
            if (mDefaultBean.getPayWayType() == mPayments.get(i).getPayWayType()) {
                radioButton.setSelected(true);
            } else {
                radioButton.setSelected(false);
            }
        }
    }

    /**
     * 监听付款的方式
     *
     * @param onItemSelectListener
     * @return
     */
    public PaymentView setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.mItemSelectListener = onItemSelectListener;
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the flag is stored; rows stay clickable, but their handlers return at once while it
        // is false.
        this.enabled = enabled;
    }

    /**
     * 创建view
     */
    private View createItemView(int position) {
        // Inflated without a parent so the row can be added with an explicit match-parent width.
        View inflate = View.inflate(getContext(), R.layout.payment_item_view, null);

        inflate.setTag(position);
        addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams
                        .WRAP_CONTENT));
        return inflate;
    }

    /**
     * 更新余额，三个方面：1，余额的文本；2，余额的提示信息；3，余额的字体状态
     */
    public void updateBalance(boolean enough) {
        setBalanceEnough(enough);
        // Only type 3 rows are refreshed here: the text is reset to the description and then the
        // tip is applied with the new state. build must have filled mItemViews first.
        for (int i = 0; i < mPayments.size(); i++) {
            PayWayVO payWayVO = mPayments.get(i);
            if (payWayVO.getPayWayType() == 3) {
                View mItemView = mItemViews[i];
                SpanTextView mSpanTextView = mItemView.findViewById(R.id.text_payment);
                mSpanTextView.setText(payWayVO.getPayWayDesc());
                updateBalanceState(mSpanTextView);
            }
        }

    }

    private void updateBalanceState(SpanTextView mSpanTextView) {
        // With no tip text set, nothing is applied, so the balance state has no visible effect.
        if (!TextUtils.isEmpty(mBalanceTipStr)) {
            // The enough color is a resource id and must be resolved; the not-enough color is
            // already a color value.
            if (mBalanceEnough) {
                mSpanTextView.spanedable(String.format("（%s）", mBalanceTipStr)).color(getResources().getColor
                        (mBalanceEnoughColor)).commit();
            } else {
                mSpanTextView.spanedable(String.format("（%s）", mBalanceTipStr)).color(mBalanceNotEnoughColor).commit();
            }
        }
    }

    /**
     * 获取当前的支付方式
     */
    public PayWayVO getCurrentPayment() {
        // Throws when nothing is selected, for example before build, or when no entry is default
        // and no row has been clicked.
        if (mDefaultBean == null) {
            throw new IllegalArgumentException("数据为null");
        }
        return mDefaultBean;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnItemSelectListener {
        /**
         * Receives the type of the clicked entry, after the selection has been redrawn.
         */
        void onPaymentSelect(int payType);
    }
}
