/*
 * Builds the personal tab: a scroll page whose toolbar fades in as it scrolls, a header showing
 * the signed-in user or a sign-in prompt, fixed entry rows, and a server-driven list of center
 * items. initView looks up views, sets up the list adapter, draws the header and requests the
 * center list. getUserInfo stores fetched user info in mUserInfoResult and redraws through
 * refreshViews. EventBus events for login, logout, missing login, unread notices and new versions,
 * plus a RESULT_OK activity result, re-run these fetches or toggle badge views. Most entry clicks
 * check login first, then either navigate or ask the user to sign in.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsavia.common.utils.DensityUtil;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.AppNewVersionEvent;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.event.LogoutEvent;
import com.ralsavia.pelvibex.event.ShowNoticeMarkEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.model.GuideViewModel;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.UserCenterItem;
import com.ralsavia.pelvibex.model.UserInfoResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseFragment;
import com.ralsavia.pelvibex.ui.view.NoScrollRecyclerView;
import com.ralsavia.pelvibex.ui.view.ObservableScrollView;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.UpdateInfo;
import com.ralsavia.pelvibex.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MeMainTabFragment extends BaseFragment {

    /**
     * Outer scroller whose vertical offset drives the toolbar fade set up in setupListeners.
     */
    private ObservableScrollView mScrollView;
    private View mToolbarView;
    private TextView mToolbarTitleTextView;
    private TextView mUserNameTextView;
    private TextView mUserLiveStartTextView;
    private ImageView mWalletNoticeImageView;

    public static MeMainTabFragment newInstance(String name) {
        MeMainTabFragment fragment = new MeMainTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_main_tab_me;
    }

    /**
     * Divider under the toolbar: hidden while the page sits at the top, shown once it has
     * scrolled.
     */
    private View toolbarLineView;
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar("我的");
        mScrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_main);
        mToolbarView = rootView.findViewById(R.id.toolbar_me);
        mToolbarTitleTextView = (TextView) rootView.findViewById(R.id.toolbar_title);
        mUserNameTextView = (TextView) rootView.findViewById(R.id.text_user_name);
        mUserLiveStartTextView = (TextView) rootView.findViewById(R.id.text_live_start);
        mWalletNoticeImageView =  (ImageView) rootView.findViewById(R.id.img_my_wallet);
        toolbarLineView = rootView.findViewById(R.id.line_toolbar);

        mUserCenterItemsViewGroup = (ViewGroup) rootView.findViewById(R.id.ll_center_items);
        mCenterRecyclerView = (NoScrollRecyclerView) rootView.findViewById(R.id.recycler_center);
        mCenterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list sits inside the scroll view, so nested scrolling is off and the outer view does
        // all scrolling. The list is also non-focusable, so focus stays with the scroll view
        // requested below.
        mCenterRecyclerView.setNestedScrollingEnabled(false);
        mCenterRecyclerView.setFocusable(false);

        // Starts in the same state the scroll listener sets for offset 0: title fully transparent
        // and divider hidden.
        mToolbarTitleTextView.setAlpha(0);
        toolbarLineView.setVisibility(View.GONE);

        // The adapter starts on the empty mUserCenterItems list; handleUserCenterData later swaps
        // in the fetched list.
        mCenterAadpter = new BaseQuickAdapter<UserCenterItem, BaseViewHolder>(R.layout.item_user_center, mUserCenterItems) {
            // Binds one center row: icon, title and description. The description is recoloured
            // only when the item supplies a colour string, which Color.parseColor must recognise
            // (for example "#FF0000") or it throws.
            @Override
            protected void convert(BaseViewHolder helper, UserCenterItem item) {
                ViewUtils.setUserCenterIcon((ImageView) helper.getView(R.id.img_center_icon), item.getImgUrl());
                helper.setText(R.id.text_center_title, item.getTitle());
                helper.setText(R.id.text_center_desc, item.getDescription());
                if (!TextUtils.isEmpty(item.getColourString())) {
                    helper.setTextColor(R.id.text_center_desc, Color.parseColor(item.getColourString()));
                } 

                // The guide runs once. After showMeGuide records the state, every later bind
                // returns here. Before that, each bound row whose URL ends in "accounts" is passed
                // to showMeGuide.
                if (ConfigUtil.showMeGuideState()) {
                    return;
                }
                if (item.getUrl().endsWith("accounts")) {
                    showMeGuide(helper.itemView);
                }
            }
        };
        // Load-more is off; rows come only from setNewData in handleUserCenterData.
        mCenterAadpter.setEnableLoadMore(false);
        mCenterRecyclerView.setAdapter(mCenterAadpter);
        // Row taps go through onUserCenterListItemClick, which resolves the item by position from
        // the adapter's current data.
        mCenterRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onUserCenterListItemClick(adapter, view, position);
            }
        });

        // Giving the scroll view focus keeps focus off the rows inside it.
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();

        // refreshViews reads the @BindView fields, so those must already be bound by this point.
        // The center list is then fetched whether or not the user is signed in.
        refreshViews();
        getUserCenterData();
    }

    /**
     * Keeps the RGB channels and scales only alpha. For an opaque colour (alpha 255) and fraction
     * 0.5, 255 * 0.5 = 127.5, which truncates to 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }
 
    /**
     * Header views set by MeMainTabFragment_ViewBinding; they are null before binding and after
     * unbind.
     */
    @BindView(R.id.img_user_head)
    RoundedImageView mUserHeadImageView;

    @BindView(R.id.ll_my_coupon)
    View mUserCouponView;

    @BindView(R.id.ll_my_purchased)
    View mUserPurchasedView;

    @BindView(R.id.img_wallet_dot)
    ImageView mUserWalletDotView;

    @BindView(R.id.img_toolbar_message_dot)
    ImageView mUserMessageDotImageView;

    /**
     * Latest user info from getUserInfo. It is null until the first successful fetch and is kept
     * when a later fetch fails.
     */
    private UserInfoResult mUserInfoResult;

    @BindView(R.id.ll_my_wallet)
    View mUserWalletView;

    /**
     * Wallet change info copied from mUserInfoResult in refreshViews and handed to the wallet
     * screen on click; null until user info carrying it has loaded.
     */
    private UserInfoResult.BalanceChangeInfoBean balanceChangeInfo;

    /**
     * Redraws the header from UserDAO. The signed-in branch shows name, avatar, and the coupon and
     * wallet entries. The signed-out branch resets name, avatar, live-start link and wallet dot,
     * but leaves the coupon and wallet entries as they were.
     */
    private void refreshViews() {
        if (UserDAO.isLogin()) {
            User user = UserDAO.get();
            mUserNameTextView.setText(user.getName());
            ViewUtils.setUserPageHeadWithBorder(mUserHeadImageView, user.getIconUrlBig());

            mUserCouponView.setVisibility(View.VISIBLE);
            mUserWalletView.setVisibility(View.VISIBLE);
            // The live-start link shows only when getKolUser() returns 2.
            mUserLiveStartTextView.setVisibility(user.getKolUser() == 2 ? View.VISIBLE : View.GONE);

            // 钱包红点
            if (mUserInfoResult != null) {
                // Without fetched user info the wallet dot keeps its current state. With it, the
                // dot shows until the balance change is marked reviewed, and is hidden when there
                // is no change info.
                balanceChangeInfo = mUserInfoResult.getBalanceChangeInfo();

                if (balanceChangeInfo != null) {
                    mUserWalletDotView.setVisibility(balanceChangeInfo.isUserReviewed() ? View.GONE : View.VISIBLE);
                } else {
                    mUserWalletDotView.setVisibility(View.GONE);
                }
            }

        } else {
            mUserNameTextView.setText("注册/登录");
            mUserHeadImageView.setImageResource(R.drawable.ic_me_head_default);
            mUserLiveStartTextView.setVisibility(View.GONE);
            mUserWalletDotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds two guide entries anchored to the same row: one above, padded by
     * DensityUtil.getDimen(…, 10); one below, with negative padding of getDimen(…, 50) and
     * remove_btn as its dismiss id. It then records the guide state, which makes the adapter's
     * convert return early from then on.
     */
    private void showMeGuide(View targetView) {
        List<GuideViewModel> guideViewModels = new ArrayList<>();
        GuideViewModel guideViewModel = new GuideViewModel();
        guideViewModel.setTargetView(targetView);
        guideViewModel.setLayoutRes(R.layout.layout_me_guide_top);
        guideViewModel.setGravity(Gravity.TOP);
        guideViewModel.setPadding(DensityUtil.getDimen(getActivity(), 10));
        guideViewModels.add(guideViewModel);

        guideViewModel = new GuideViewModel();
        guideViewModel.setDismissId(R.id.remove_btn);
        guideViewModel.setTargetView(targetView);
        guideViewModel.setLayoutRes(R.layout.layout_me_guide_bottom);
        guideViewModel.setGravity(Gravity.BOTTOM);
        guideViewModel.setPadding(- DensityUtil.getDimen(getActivity(), 50));
        guideViewModels.add(guideViewModel);

        ConfigUtil.setMeGuideState(true);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        rootView.findViewById(R.id.img_user_head).setOnClickListener(this);
        rootView.findViewById(R.id.text_user_name).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_notice).setOnClickListener(this);
        rootView.findViewById(R.id.toolbar_right).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_download).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.text_live_start).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_wallet).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_purchased).setOnClickListener(this);
        mScrollView.setOnObservableScrollViewListener(new ObservableScrollView.OnObservableScrollViewListener() {
            @Override
            public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
                float scale;
                int mHeight = 200;
                // The offset t is mapped onto opacity over the first 200 units. For t = 50, scale
                // = 50 / 200 = 0.25, so the toolbar background gets a quarter of the colour's own
                // alpha and the title is 25% opaque. At t = 300 both are fully opaque.
                scale = (float) t / (float) mHeight;
                // Any t at or below 0 gives the top state, so a negative scale is never applied.
                if (t <= 0) {        //滑动到顶部
                    mToolbarView.setBackgroundColor(changeAlpha(getResources().getColor(R.color.bg_toolbar_common), 0f));
                    mToolbarTitleTextView.setAlpha(0);
                    toolbarLineView.setVisibility(View.GONE);
                } else if (t <= mHeight) {     //滑动中
                    mToolbarView.setBackgroundColor(changeAlpha(getResources().getColor(R.color.bg_toolbar_common), scale));
                    mToolbarTitleTextView.setAlpha(scale);
                    toolbarLineView.setVisibility(View.VISIBLE);
                } else {    //滑动到下面
                    mToolbarView.setBackgroundColor(changeAlpha(getResources().getColor(R.color.bg_toolbar_common), 1f));
                    mToolbarTitleTextView.setAlpha(1);
                    toolbarLineView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Head and name open the profile for a result, and onActivityResult uses that result
            // to refresh. When signed out they show the login pop page, not the login dialog used
            // by the other entries.
            case R.id.img_user_head:
            case R.id.text_user_name:
                if (UserDAO.isLogin()) {
                    NavHelper.toUserInfoActivityForResult(this);
                } else {
                    showLoginPopPage();
                }
                break;
            case R.id.ll_my_download:
                NavHelper.toDownloadListActivity(getActivity());
                break;
            case R.id.ll_my_coupon:
                if (UserDAO.isLogin()) {
                    NavHelper.toMyCouponActivity(getActivity());
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.ll_my_purchased:
                if (UserDAO.isLogin()) {
                    NavHelper.toUserPurchasedActivity(getActivity());
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.ll_my_wallet:
                if (UserDAO.isLogin()) {
                    // balanceChangeInfo may still be null here if user info has not loaded yet.
                    NavHelper.toWalletRechargeActivity(this, balanceChangeInfo);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.ll_my_notice:
                if (UserDAO.isLogin()) {
                    // The unread dot is cleared locally before opening the notice page; a later
                    // ShowNoticeMarkEvent with a non-zero count shows it again.
                    mUserMessageDotImageView.setVisibility(View.GONE);
                    NavHelper.toCommonH5WebViewActivity(getActivity(), "消息", Urls.NOTICE_LIST);
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.toolbar_right:
                // mUpdateInfo stays null until an AppNewVersionEvent has arrived.
                NavHelper.toSettingActivity(getActivity(), mUpdateInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only the header; unlike the UserNotLoginEvent handler, it does not refetch the
     * center list.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        refreshViews();
    }

    private String getMoneyStr(int money) {
        String moneyStr;
        if (money == 0) {
            moneyStr = "0";
        } else if (money % 100 == 0) {
            moneyStr = String.format("%d", money / 100);
        } else if (money % 10 == 0) {
            moneyStr = String.format("%.01f", money * 0.01);
        } else {
            moneyStr = String.format("%.02f", money * 0.01);
        }

        return String.format("%s核桃币", moneyStr);
    }

    /**
     * MAIN thread mode delivers this on the UI thread, where the dot's visibility can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowNoticeMarkEvent event) {
        // The dot field is null before binding and after unbind, so events arriving then are
        // dropped. Any count other than 0, negative included, shows the dot.
        if (mUserMessageDotImageView != null) {
            if (event.count == 0) {
                mUserMessageDotImageView.setVisibility(View.GONE);
            } else {
                mUserMessageDotImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private UpdateInfo mUpdateInfo;

    /**
     * Toggles the settings badge and keeps the update info that the settings entry passes on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppNewVersionEvent event) {
        rootView.findViewById(R.id.img_setting_notice).setVisibility(event.hasNewVersion ? View.VISIBLE : View.GONE);
        mUpdateInfo = event.updateInfo;
    }

    /**
     * With priority 100, EventBus hands the login event to this handler before lower-priority
     * subscribers on the same thread mode. It only starts the fetch; the header updates when the
     * response arrives.
     */
    @Subscribe(priority = 100)
    public void onEvent(LoginEvent event) {
        getUserInfo();
    }

    /**
     * Redraws the header and refetches the center list, so rows that depend on sign-in state are
     * reloaded.
     */
    @Subscribe
    public void onEvent(UserNotLoginEvent event) {
        refreshViews();
        getUserCenterData();
    }


    /**
     * Fetches user info on an IO thread and handles the response on the main thread. A success
     * stores the result and redraws; a failure is ignored, so the previous result stays.
     */
    private void getUserInfo() {
        // Signed out there is nothing to fetch; refreshViews already has its own signed-out
        // branch.
        if (!UserDAO.isLogin()) {
            return;
        }

        Api.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), false, false, new BaseApiListener<DataResult<UserInfoResult>>() {
                    @Override
                    public void onApiSuccess(DataResult<UserInfoResult> dataResult) {
                        mUserInfoResult = dataResult.getValue();
                        refreshViews();
                    }

                    @Override
                    public void onApiFailed(ApiException e) { }
                }));
    }

    /**
     * Re-runs both fetches; onActivityResult calls it when a started screen returns RESULT_OK.
     */
    public void refresh() {
        getUserInfo();
        getUserCenterData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here; only the result code is checked.
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }


    // center
    private BaseQuickAdapter mCenterAadpter;
    /**
     * Initial empty backing list handed to the adapter at construction.
     */
    private List<UserCenterItem> mUserCenterItems = new ArrayList<>();
    private NoScrollRecyclerView mCenterRecyclerView;
    private ViewGroup mUserCenterItemsViewGroup;

    /**
     * Requests the center rows regardless of login. A success replaces the adapter's data; a
     * failure leaves the current rows in place.
     */
    public void getUserCenterData() {
        Api.getUserCenterData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(getActivity(), false, false, new BaseApiListener<DataResult<List<UserCenterItem>>>() {
                    @Override
                    public void onApiSuccess(DataResult<List<UserCenterItem>> dataResult) {
                        List<UserCenterItem> userCenterItems = dataResult.getValue();
                        handleUserCenterData(userCenterItems);
                    }

                    @Override
                    public void onApiFailed(ApiException e) { }
                }));
    }

    private void handleUserCenterData(List<UserCenterItem> userCenterItems) {
        mCenterAadpter.setNewData(userCenterItems);
    }

    /**
     * Looks up the tapped item in the adapter's current data. Items flagged as needing login open
     * the login dialog for signed-out users instead of routing. Otherwise the item's URL goes to
     * UrlRouter.
     */
    protected void onUserCenterListItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserCenterItem userCenterItem = (UserCenterItem) adapter.getData().get(position);
        if (userCenterItem.isNeedLogin() && !UserDAO.isLogin()) {
            showLoginDialog();
            return;
        }
        UrlRouter.route(getActivity(), userCenterItem.getUrl());
    }
}
