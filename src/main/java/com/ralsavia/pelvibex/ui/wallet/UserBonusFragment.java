/*
 * Shows the user's bonus balance and a collapsible FAQ list, both fetched in one request when the
 * view is built, plus a link to the fund detail screen. The response goes to bindViews, which
 * writes the balance and adds one inflated row per FAQ entry to the container. Each question row
 * toggles its own answer.
 */
package com.ralsavia.pelvibex.ui.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.model.UserBonusPageInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserBonusFragment extends BaseFragment {
    private ViewGroup mFAQViewGroup;
    private TextView mBonusTextView;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static UserBonusFragment newInstance() {
        UserBonusFragment fragment = new UserBonusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_user_bonus;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mFAQViewGroup = (ViewGroup) rootView.findViewById(R.id.ll_faq_content);
        mBonusTextView = (TextView)rootView.findViewById(R.id.text_user_bonus);
        getUserBonusPageInfo();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        rootView.findViewById(R.id.text_bonus_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.toFundDetailActivity(getActivity());
            }
        });
    }

    /**
     * On failure nothing is bound, so the views keep whatever the layout defines.
     */
    private void getUserBonusPageInfo() {
        Api.getUserBonusPageInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubscriber(getActivity(), true, true, new BaseApiListener<DataResult<UserBonusPageInfo>>() {
            @Override
            public void onApiSuccess(DataResult<UserBonusPageInfo> data) {
                bindViews(data.getValue());
            }

            @Override
            public void onApiFailed(ApiException e) {

            }
        }));
    }

    private void bindViews(UserBonusPageInfo pageInfo) {
        // A successful response with a null value leaves the screen untouched.
        if(pageInfo==null){
            return;
        }

        // Formatted with %d, which accepts only integral types, so the balance appears as a whole
        // number.
        mBonusTextView.setText(String.format("%d",pageInfo.getBalanceAmount()));

        // One row is inflated from item_user_bonus_faq for each FAQ entry, in list order.
        ViewGroupUtils.addViews(mFAQViewGroup, new SingleAdapter<UserBonusPageInfo.WalletFAQListBean>(getActivity(), pageInfo.getWalletFAQList(), R.layout.item_user_bonus_faq) {
            @Override
            public void onBindViewHolder(ViewGroup parent, final ViewHolder viewHolder, UserBonusPageInfo.WalletFAQListBean faqListBean, int position) {
                viewHolder.setText(R.id.text_faq_q, faqListBean.getQuestion());
                viewHolder.setText(R.id.text_faq_a, faqListBean.getAnswer());
                viewHolder.getView(R.id.text_faq_q).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isShown also requires every ancestor to be visible; while the row is on
                        // screen it tracks the answer's own visibility, so each tap flips it.
                        boolean isShow = viewHolder.getView(R.id.text_faq_a).isShown();
                        viewHolder.getView(R.id.text_faq_a).setVisibility(isShow?View.GONE:View.VISIBLE);
                    }
                });
            }
        });
    }
}
