/*
 * Two-tab wallet screen: a tab strip and a ViewPager over a recharge wallet fragment and the bonus
 * fragment, kept in step by listeners in both directions. Tab clicks move the pager, and swipes
 * move the tab strip. A dot on the bonus tab marks an unreviewed balance change of type 1 passed
 * in the Intent, and selecting or reselecting that tab hides it. The caller gets RESULT_OK as soon
 * as the screen opens.
 */
package com.ralsavia.pelvibex.ui.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.TabEntity;
import com.ralsavia.pelvibex.model.UserInfoResult;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserWalletFragment;

import java.util.ArrayList;
import java.util.List;

public class UserWalletActivity extends BaseActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {
    private UserInfoResult.BalanceChangeInfoBean mBalanceChangeInfoBean;

    private CommonTabLayout mTabLayout;
    private PagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Tab entries and fragments are index-aligned, with balance at 0 and bonus at 1, so a tab
     * position is also a page position in both listeners.
     */
    private ArrayList<CustomTabEntity> mCustomTabEntities = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.activiyt_user_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "我的钱包");
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab);
        // Null when the caller passes no "balanceChangeInfo", in which case no dot is shown.
        mBalanceChangeInfoBean = (UserInfoResult.BalanceChangeInfoBean) getIntent().getSerializableExtra("balanceChangeInfo");
        mCustomTabEntities.add(new TabEntity("账户余额"));
        mCustomTabEntities.add(new TabEntity("平台奖金"));
        mTabLayout.setTabData(mCustomTabEntities);

        mFragments.add(UserWalletFragment.newInstance(PayNode.WALLET_RECHARGE, null, R.color.bg_common));
        mFragments.add(UserBonusFragment.newInstance());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        // Runs after setTabData and the pager setup so the tab strip draws the two entries.
        mTabLayout.notifyDataSetChanged();

        // Set before any user action, so the caller receives RESULT_OK even if the user leaves at
        // once.
        setResult(Activity.RESULT_OK);

        // The dot goes on index 1, the bonus tab, only for an unreviewed change whose type is 1.
        if (mBalanceChangeInfoBean != null && !mBalanceChangeInfoBean.isUserReviewed() && mBalanceChangeInfoBean.getBalanceType() == 1) {
            mTabLayout.showDot(1);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mTabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelect(int position) {
        // Scrolls smoothly; the resulting onPageSelected sets the same tab again, which changes
        // nothing.
        mViewPager.setCurrentItem(position, true);
        if (position == 1) {
            // Clears the marker placed by showDot(1) once the bonus tab is opened.
            mTabLayout.hideMsg(1);
        }
    }

    @Override
    public void onTabReselect(int position) {
        if (position == 1) {
            mTabLayout.hideMsg(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the prebuilt instances from mFragments rather than creating new ones. With two pages
     * and the ViewPager's default off-screen limit of one, both stay attached.
     */
    private class WalletPagerAdapter extends FragmentStatePagerAdapter {
        public WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
