/*
 * Lets the user choose whether to apply the platform bonus to an order and returns the choice to
 * the caller. The current choice arrives in the "encourage" extra and the order's deduction text
 * and amount in the "order_page" extra. Tapping either option marks it selected, sets RESULT_OK
 * with the boolean under "encourage" and finishes with a slide-down exit.
 */
package com.ralsavia.pelvibex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.OrderPageInfo;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.MoneyUtil;

/**
 * 平台激励选择
 */
public class EncourageActivity extends BaseActivity {

    private OrderPageInfo mOrderPageInfo;
    private View mEncourageView,mEncourageNoView;
    private boolean mEncourage;
    @Override
    public int getContentId() {
        return R.layout.activity_encourage;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mOrderPageInfo = (OrderPageInfo) getIntent().getSerializableExtra("order_page");
        // Defaults to false, so without the extra the "no bonus" row starts selected.
        mEncourage = getIntent().getBooleanExtra("encourage",false);
        setupToolbar(true,"平台奖金");
        mEncourageNoView = findViewById(R.id.rl_encourage_no);
        mEncourageView = findViewById(R.id.rl_encourage);
        if(mEncourage) {
            mEncourageView.setSelected(true);
        }else{
            mEncourageNoView.setSelected(true);
        }
        TextView mDeductTipTv  = (TextView) findViewById(R.id.text_deductTip);
        // Needs the "order_page" extra; its tip, rules and amount fill the three text views.
        mDeductTipTv.setText(mOrderPageInfo.getDeductTip());
        TextView mDeductRulesTv  = (TextView) findViewById(R.id.text_deductRules);
        mDeductRulesTv.setText(mOrderPageInfo.getDeductRules());
        SpanTextView mDeductTv  = (SpanTextView) findViewById(R.id.text_deduct);
        mDeductTv.setText("使用平台奖金抵扣");
        // The amount is formatted by MoneyUtil and coloured, placed between the fixed lead-in text
        // and the coin unit appended after it.
        mDeductTv.spanedable(MoneyUtil.convertToAppPrice(mOrderPageInfo.getDeductAmount(),false)).color(getResources().getColor(R.color.yellow_ff9900)).commit();
        mDeductTv.append("核桃币");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mEncourageNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncourageNoView.setSelected(true);
                mEncourageView.setSelected(false);
                returnData(false);
            }
        });
        mEncourageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncourageView.setSelected(true);
                mEncourageNoView.setSelected(false);
                returnData(true);
            }
        });
    }

    /**
     * Every tap, even on the row already selected, returns a result and closes the screen.
     */
    private void returnData(boolean encourage) {
        Intent intent = new Intent();
        intent.putExtra("encourage",encourage);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish, so every call to finish slides the
        // screen down.
        super.finish();
        this.overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
