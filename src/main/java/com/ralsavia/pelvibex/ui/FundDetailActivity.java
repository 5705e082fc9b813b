/*
 * Lists the user's fund records grouped under date headers, paging through the API by way of the
 * base section list. getListData fetches a page, the success callback turns the flat record list
 * into header and item sections keyed by the formatted creation time, and convertHeader and
 * convertBean render each kind. Item rows hide their bottom divider when flagged as the last row
 * of a section.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.PelvibexFund;
import com.ralsavia.pelvibex.model.PelvibexFundSection;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseSectionListActivity;
import com.ralsavia.pelvibex.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金明细
 */
public class FundDetailActivity extends BaseSectionListActivity<PelvibexFundSection> {


    @Override
    public int getContentId() {
        return R.layout.activity_fund_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true,"资金明细");
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDivider() {
        // Returning null means the base list adds no divider; item rows draw their own line_bottom
        // instead.
        return null;
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, PelvibexFundSection item) {
        helper.setText(R.id.text_fund_section_title, item.header);
    }

    @Override
    protected int getSectionHeaderLayoutId() {
        return R.layout.item_fund_section;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_fund_detail;
    }

    @Override
    protected void convertBean(BaseViewHolder holder, PelvibexFundSection data) {
        PelvibexFund pelvibexFund = data.t;
        holder.setText(R.id.text_fund_detail_title, pelvibexFund.getDesc());
        TextView mFundCountTv = (TextView) holder.getView(R.id.text_fund_count);
        String getFundTag;
        // Type 1 is shown as income with a plus sign in the primary colour; any other type is
        // shown as an outflow with a minus sign in grey.
        if (pelvibexFund.getType() == 1) {
            getFundTag = "+";
            mFundCountTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            getFundTag = "-";
            mFundCountTv.setTextColor(getResources().getColor(R.color.grey_999999));
        }
        // For example type 1, amount "20" and coin name "coins" render as "+20coins".
        mFundCountTv.setText(getFundTag + pelvibexFund.getAmount() + pelvibexFund.getPelvibexCoinName());
        // The flag is set while sections are built in getData.
        holder.getView(R.id.line_bottom).setVisibility(data.isBottom()?View.GONE:View.VISIBLE);
    }

    @Override
    protected void getListData(int page) {
        getData(page);
    }

    private void getData(int page) {
        Api.getFundList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, new BaseApiListener<DataResult<List<PelvibexFund>>>() {
                    @Override
                    public void onApiSuccess(DataResult<List<PelvibexFund>> listDataResult) {
                        List<PelvibexFund> listData = listDataResult.getValue();
                        List<PelvibexFundSection> sectionListData = new ArrayList<>();
                        // Starts empty so the first record opens a new header, unless its
                        // formatted time is itself empty.
                        String mLastFundTime = "";
                        for (int i = 0; i < listData.size(); i++) {
                            PelvibexFund pelvibexFund = listData.get(i);
                            String mCurrentFundTime = DateUtils.getFundTime(pelvibexFund.getCreateTime());
                            // Records are grouped only by comparison with the previous one, so the
                            // list must arrive ordered by time; a date that recurs after a
                            // different one starts a second header.
                            if (!mLastFundTime.equals(mCurrentFundTime)) {
                                int dataSize = sectionListData.size();
                                // Before a new header is added, the last row of the previous
                                // section is marked as its bottom. At the first header the list is
                                // empty and nothing is marked; at any later header it holds at
                                // least a header and one item. The last row of the final section
                                // is left unmarked by this loop.
                                if (dataSize > 1) {
                                    sectionListData.get(dataSize - 1).setBottom(true);
                                }
                                sectionListData.add(new PelvibexFundSection(true, mCurrentFundTime));
                                mLastFundTime = mCurrentFundTime;
                            }
                            sectionListData.add(new PelvibexFundSection(pelvibexFund));
                        }

                        // Receives the whole page as sections, an empty list when the API returns
                        // no records.
                        onGetDataSuccess(sectionListData);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }
}
