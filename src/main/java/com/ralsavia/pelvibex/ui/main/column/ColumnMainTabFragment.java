/*
 * Builds a tabbed pager of column lists, with one ColumnListFragment for each category tag fetched
 * from the server. initView finds the views, creates the pager adapter and calls
 * getColumnCategoryList. On success the category is stored in mColumnCategory, and initData
 * creates the pages, connects the pager to both the TabLayout and the SlidingTabLayout, and sets
 * the page titles. MyPagerAdapter reads its page count and pages from mFragments but its titles
 * from mColumnCategory, so both must hold the same tags in the same order. Pull-to-refresh reloads
 * the categories until the first load succeeds; after that it is disabled.
 */
package com.ralsavia.pelvibex.ui.main.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.ColumnCategory;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ColumnMainTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ColumnListFragment.ScrollCallBack {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TabLayout mTabLayout;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private MyPagerAdapter mAdapter;
    /**
     * initData fills this in tag order and MyPagerAdapter reads it; position n holds the list for
     * the n-th tag.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ColumnCategory mColumnCategory;


    public static ColumnMainTabFragment newInstance(String isClassified){
        ColumnMainTabFragment fragment = new ColumnMainTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name",isClassified);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_main_tab_column;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar("分类");
        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabs_new);
        // Created before any data exists; initData attaches it to the pager only after mFragments
        // is filled.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());

        getColumnCategoryList();

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    public void clickCurrentSelected() {
        // Asks the page on screen to open its focused column; initData only ever adds
        // ColumnListFragment pages, so the cast holds once it has run.
        ColumnListFragment columnListFragment = (ColumnListFragment) mAdapter.getItem(mViewPager.getCurrentItem());
        columnListFragment.clickCurrentSelected();
    }

    @Override
    public void onRefresh() {
        getColumnCategoryList();
    }

    @Override
    public void onScroll(String message) {

    }

    protected void getColumnCategoryList(){
        Api.getColumnCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<ColumnCategory>>(getActivity(),false,true,new BaseApiListener<DataResult<ColumnCategory>>() {
                    @Override
                    public void onApiSuccess(final DataResult<ColumnCategory> result) {
                        // Turning the swipe layout off after the first success blocks any further
                        // pull-to-refresh.
                        mSwipeRefreshLayout.setEnabled(false);
                        mColumnCategory = result.getValue();
                        initData();
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        // On failure only the spinner stops; the layout stays enabled so the user
                        // can pull again.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }));
    }

    private void initData() {
        // A null payload builds no pages and leaves the pager without an adapter.
        if (mColumnCategory == null){
            return;
        }
        List<ColumnCategory.CategoryBean> itemList = mColumnCategory.getTags();
        List<String> tagList = new ArrayList<>();
        // Both lists grow together, so each title in tagList lines up with its page in mFragments.
        for (ColumnCategory.CategoryBean bean : itemList) {
            ColumnListFragment columnListFragment = ColumnListFragment.newInstance(bean.getId());
            mFragments.add(columnListFragment);
            tagList.add(bean.getName());
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps every page alive; with 5 tags the limit is 5, so each list keeps its data and
        // focused position when swiped away.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Only the unselect callback does any work: it returns the tab's custom view to full
        // scale.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewCompat.animate(tab.getCustomView()).scaleX(1.0f).scaleY(1.0f).translationZ(1.0f).start();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The sliding tabs take their titles from tagList, while the TabLayout takes its titles
        // from getPageTitle; both come from the same tags.
        mSlidingTabLayout.setViewPager(mViewPager, tagList.toArray(new String[0]));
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
            // Reads the title from mColumnCategory, not from tagList; position n maps to the n-th
            // tag.
            return mColumnCategory.getTags().get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
