/*
 * Fetches the column categories and builds one tab and one ColumnListFragment page for each tag,
 * in the server's order. The tab host and the ViewPager stay in step both ways: selecting a tab
 * moves the pager, and swiping a page selects the tab. The pager adapter is attached only after
 * mFragments is filled, so its count and titles match the tags from the start.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.ColumnCategory;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseTVFragment;
import com.ralsavia.pelvibex.ui.main.column.ColumnListFragment;
import com.open.androidtvwidget.view.OpenTabHost;
import com.open.androidtvwidget.view.TextViewWithTTF;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TVMainFragment extends BaseTVFragment implements OpenTabHost.OnTabSelectListener {

    private OpenTabHost mOpenTabHost;
    private ViewPager mViewPager;
    /**
     * Pages are added in tag order; the index into this list is also the tab index and the tag
     * index in getPageTitle.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private OpenTabTitleAdapter mOpenTabTitleAdapter;
    /**
     * Set when the category request succeeds; getPageTitle reads tag names from it, so it must
     * stay in the same order as mFragments.
     */
    private ColumnCategory mColumnCategory;

    public TVMainFragment() {
    }


    public static TVMainFragment newInstance() {
        TVMainFragment fragment = new TVMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_tv_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mOpenTabHost = (OpenTabHost) rootView.findViewById(R.id.openTabHost);

        mOpenTabHost.setOnTabSelectListener(this);
        mOpenTabHost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());

        // Called before the categories arrive; it has no body, so it changes nothing.
        switchTab(mOpenTabHost, 0);
        getColumnCategoryList();
    }

    public void switchTab(OpenTabHost openTabHost, int postion) {
    }

    @Override
    public void onTabSelect(OpenTabHost openTabHost, View titleWidget, int postion) {
        // Moves the pager, then marks only the chosen title as selected; with three tabs and
        // position 1, titles 0 and 2 are cleared and title 1 is set.
        mViewPager.setCurrentItem(postion, true);
        List<View> viewList = openTabHost.getAllTitleView();
        for (int i = 0; i < viewList.size(); i++) {
            TextViewWithTTF v = (TextViewWithTTF) openTabHost.getTitleViewIndexAt(i);
            if (v != null) {
                Resources res = v.getResources();
                if (res != null) {
                    if (i == postion) {
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                }
            }
        }
    }

    protected void getColumnCategoryList() {

        Api.getColumnCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<ColumnCategory>>(getActivity(), false, true, new BaseApiListener<DataResult<ColumnCategory>>() {
                    @Override
                    public void onApiSuccess(DataResult<ColumnCategory> categoryDataResult) {
                        mColumnCategory = categoryDataResult.getValue();
                        initData();
                    }

                    @Override
                    public void onApiFailed(ApiException apiException) {

                    }
                }));
    }

    private void initData(){
        // Nothing is built until categories have arrived, so the pager keeps no adapter before
        // then.
        if(mColumnCategory == null){
            return;
        }
        List<ColumnCategory.CategoryBean> itemList = mColumnCategory.getTags();
        List<String> tagList = new ArrayList<>();
        // Each tag adds one fragment and one title at the same index, which keeps tab, page and
        // title aligned.
        for(ColumnCategory.CategoryBean bean : itemList){
            ColumnListFragment columnListFragment =  ColumnListFragment.newInstance(bean.getId());
            mFragments.add(columnListFragment);
            tagList.add(bean.getName());
        }
        mOpenTabTitleAdapter = new OpenTabTitleAdapter(tagList);
        mOpenTabHost.setAdapter(mOpenTabTitleAdapter);
        // Attached after mFragments is filled, so getCount already reports the final number of
        // pages.
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page created, so switching tabs does not
        // rebuild pages.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the tab host when the user swipes, mirroring onTabSelect, which moves the
                // pager when a tab is picked.
                mOpenTabHost.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks the title up from the category tags, not from the fragment, which relies on
            // both lists sharing the same order.
            return mColumnCategory.getTags().get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


}
