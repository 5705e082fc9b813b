/*
 * Builds explicit Intents for the app's screens and starts them from a caller Activity or support
 * Fragment. Each method stores its arguments as named extras, and the target screen reads them
 * back under the same keys, so a key must stay the same on both sides. Methods that call
 * startActivityForResult return their outcome to the caller's onActivityResult under the given
 * request code. The Fragment overloads call the Fragment's own startActivityForResult, so the
 * result goes to that Fragment. A few helpers only set transition animations or finish the current
 * Activity, and they must run right after startActivity or finish to take effect.
 */
package com.ralsavia.pelvibex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.dic.RequestCode;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.ColumnGift;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.model.OrderPageInfo;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.RedirectInfo;
import com.ralsavia.pelvibex.model.UserInfoResult;
import com.ralsavia.pelvibex.model.WebH5ShareInfo;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.ui.ActivityH5WebViewActivity;
import com.ralsavia.pelvibex.ui.CommonLiveH5WebViewActivity;
import com.ralsavia.pelvibex.ui.EncourageActivity;
import com.ralsavia.pelvibex.ui.FundDetailActivity;
import com.ralsavia.pelvibex.ui.MainActivity;
import com.ralsavia.pelvibex.ui.MainPopupWindowActivity;
import com.ralsavia.pelvibex.ui.XCommonActivity;
import com.ralsavia.pelvibex.ui.base.BaseWebViewActivity;
import com.ralsavia.pelvibex.ui.base.H5ShareActivity;
import com.ralsavia.pelvibex.ui.base.ShareActivity;
import com.ralsavia.pelvibex.ui.buy.ProductBuyOrderActivity;
import com.ralsavia.pelvibex.ui.buy.ProductGiftActivity;
import com.ralsavia.pelvibex.ui.buy.ProductPopBuyCouponActivity;
import com.ralsavia.pelvibex.ui.buy.ProductPopBuyRechargeActivity;
import com.ralsavia.pelvibex.ui.down.DownloadListActivity;
import com.ralsavia.pelvibex.ui.login.LoginMainActivity;
import com.ralsavia.pelvibex.ui.login.LoginPopActivity;
import com.ralsavia.pelvibex.ui.login.PasswordForget1Activity;
import com.ralsavia.pelvibex.ui.login.PasswordForget2Activity;
import com.ralsavia.pelvibex.ui.login.UserBindNoticeActivity;
import com.ralsavia.pelvibex.ui.login.UserBindPhoneActivity;
import com.ralsavia.pelvibex.ui.main.column.ColumnSettingActivity;
import com.ralsavia.pelvibex.ui.main.home.HomeShelfMoreActivity;
import com.ralsavia.pelvibex.ui.main.mine.MyCouponActivity;
import com.ralsavia.pelvibex.ui.main.mine.SettingActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserCollectionActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserInfoActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserModifyPhoneStep1Activity;
import com.ralsavia.pelvibex.ui.main.mine.UserModifyPhoneStep2Activity;
import com.ralsavia.pelvibex.ui.main.mine.UserNameModifyActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserPasswordModifyByPasswordActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserPasswordModifyByPhoneActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserTransactionLogActivity;
import com.ralsavia.pelvibex.ui.main.mine.UserWatchHistoryActivity;
import com.ralsavia.pelvibex.ui.main.purchased.UserPurchasedActivity;
import com.ralsavia.pelvibex.ui.main.search.SearchMainActivity;
import com.ralsavia.pelvibex.ui.tv.TVColumnBuyPopActivity;
import com.ralsavia.pelvibex.ui.tv.TVColumnDetailActivity;
import com.ralsavia.pelvibex.ui.tv.TVMainActivity;
import com.ralsavia.pelvibex.ui.tv.TVPurchasedActivity;
import com.ralsavia.pelvibex.ui.tv.TVVideoActivity;
import com.ralsavia.pelvibex.ui.update.UpdatePopActivity;
import com.ralsavia.pelvibex.ui.user.AccountBindingActivity;
import com.ralsavia.pelvibex.ui.wallet.ProductSelectActivity;
import com.ralsavia.pelvibex.ui.main.video.VideoDetailActivity;
import com.ralsavia.pelvibex.ui.wallet.UserWalletActivity;
import com.ralsavia.pelvibex.util.UpdateInfo;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so no state carries over between calls.
 */
public class NavHelper {

    /**
     * Starts the gift screen for a result with request code 1000. The compiler accepts the
     * ColumnGift extra only because it matches a Serializable or Parcelable putExtra overload.
     */
    public static void toProductGiftActivity(Activity context, ColumnGift columnGift) {
        Intent intent = new Intent();
        intent.setClass(context, ProductGiftActivity.class);
        intent.putExtra("columnGift", columnGift);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Uses request code 1000, like several other methods here, so onActivityResult sees the same
     * code for each of them.
     */
    public static void toAccountBindingActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountBindingActivity.class);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void toUserPurchasedActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserPurchasedActivity.class);
        context.startActivity(intent);
    }

    public static void toHomeShelfMoreActivity(Activity context, String uri) {
        Intent intent = new Intent();
        intent.setClass(context, HomeShelfMoreActivity.class);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    /**
     * The title is the only argument passed, under "title".
     */
    public static void toXCommonActivity(Activity context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, XCommonActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Uses request code 1, so the share outcome returns to this Activity's onActivityResult.
     */
    public static void toH5ShareActivity(Activity context, WebH5ShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.setClass(context, H5ShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivityForResult(intent, 1);
    }
    /**
     * getActivity() supplies the Context, so the Fragment must be attached when this runs. The
     * result is delivered to the Fragment's onActivityResult with request code 1.
     */
    public static void toH5ShareActivity(Fragment context, WebH5ShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.setClass(context.getActivity(), H5ShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivityForResult(intent, 1);
    }

    /**
     * The parameter order (type, then shareContent) differs from the order of the putExtra calls,
     * which does not matter because the target reads each value by its key. All four values are
     * stored.
     */
    public static void toShareActivity(Activity context, int type, int shareContent,int id,String advice) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("type",type);
        intent.putExtra("id",id);
        intent.putExtra("advice",advice);
        context.startActivityForResult(intent, 1);
    }

    /**
     * columnId is stored as an int, so the target must read it with getIntExtra.
     */
    public static void toColumnSettingActivity(Activity context, @NonNull int columnId) {
        Intent intent = new Intent();
        intent.setClass(context, ColumnSettingActivity.class);
        intent.putExtra("columnId", columnId);
        context.startActivity(intent);
    }


    /**
     * Takes no arguments and returns no result.
     */
    public static void toDownloadListActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadListActivity.class);
        context.startActivity(intent);
    }

    public static void toSearchMainActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchMainActivity.class);
        context.startActivity(intent);
    }

    public static void toUserCollectionActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserCollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts ActivityH5WebViewActivity with the same "title" and "url" extras as
     * toActivityH5WebViewActivity.
     */
    public static void toCommonH5WebViewActivity(Activity context, @NonNull String title, @NonNull String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(context, ActivityH5WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The Intent(Context, Class) constructor sets the component in one step, which has the same
     * effect as setClass.
     */
    public static void toFundDetailActivity(Activity context) {
        Intent intent = new Intent(context, FundDetailActivity.class);
        context.startActivity(intent);
    }

    public static void toActivityH5WebViewActivity(Activity context, @NonNull String title, @NonNull String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(context, ActivityH5WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same "title"/"url" keys as the other web views but starts the live variant.
     */
    public static void toCommonLiveH5WebViewActivity(Activity context, @NonNull String title, @NonNull String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(context, CommonLiveH5WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller picks the request code. No "popToTop" extra is set, so the target gets whatever
     * default it reads for a missing key.
     */
    public static void toProductBuyOrderActivityForResult(Activity context, ProductInfo productInfo, PayNode payNode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductBuyOrderActivity.class);
        intent.putExtra("productInfo", productInfo);
        intent.putExtra("payNode", payNode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the four-argument overload, but also stores the popToTop flag under "popToTop".
     */
    public static void toProductBuyOrderActivityForResult(Activity context, ProductInfo productInfo, PayNode payNode, boolean popToTop, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductBuyOrderActivity.class);
        intent.putExtra("productInfo", productInfo);
        intent.putExtra("payNode", payNode);
        intent.putExtra("popToTop", popToTop);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * An ArrayList matches the Serializable putExtra overload, so every Coupon in it must
     * serialize or the launch fails at runtime. The result goes to the Fragment.
     */
    public static void toProductPopBuyCouponActivityForResult(Fragment context, ArrayList<Coupon> couponList, int columnId, boolean popToTop, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context.getActivity(), ProductPopBuyCouponActivity.class);
        intent.putExtra("couponList", couponList);
        intent.putExtra("columnId", columnId);
        intent.putExtra("popToTop", popToTop);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens EncourageActivity. "popBuy" is always false here, and hasEncourage is stored under
     * "encourage".
     */
    public static void toProductBuyBonusActivityForResult(Fragment context, OrderPageInfo orderPageInfo, boolean hasEncourage, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context.getActivity(), EncourageActivity.class);
        intent.putExtra("order_page", orderPageInfo);
        intent.putExtra("encourage", hasEncourage);
        intent.putExtra("popBuy", false);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Stores the order page under "order_page", the same key the EncourageActivity launcher uses.
     */
    public static void toProductPopBuyRechargeActivityForResult(Fragment context, OrderPageInfo orderPageInfo,int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("order_page", orderPageInfo);
        intent.setClass(context.getActivity(), ProductPopBuyRechargeActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转到充值页面
     */
    public static void toWalletRechargeActivity(Fragment fragment, UserInfoResult.BalanceChangeInfoBean balanceChangeInfoBean){
        // Uses fragment.getContext() for the component, and the result returns to the Fragment
        // with request code 10000.
        Intent intent = new Intent();
        intent.putExtra("balanceChangeInfo", balanceChangeInfoBean);
        intent.setClass(fragment.getContext(), UserWalletActivity.class);
        fragment.startActivityForResult(intent,10000);
    }

    /**
     * Opens the coupon list; no arguments and no result.
     */
    public static void toMyCouponActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCouponActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the transaction log; no arguments and no result.
     */
    public static void toUserTransactionLogActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserTransactionLogActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens watch history; no arguments and no result.
     */
    public static void toMyWatchHistoryActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserWatchHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Step 1 of the phone change returns to the caller under the caller's own request code.
     */
    public static void toUserModifyPhoneStep1ActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, UserModifyPhoneStep1Activity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The pwd string is carried to step 2 under "pwd", and step 2 reports back with request code
     * 1000.
     */
    public static void toUserModifyPhoneStep2Activity(Activity context, String pwd) {
        Intent intent = new Intent();
        intent.putExtra("pwd", pwd);
        intent.setClass(context, UserModifyPhoneStep2Activity.class);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Opens the first step of password recovery with no extras.
     */
    public static void toPasswordForgetStep1Activity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, PasswordForget1Activity.class);
        context.startActivity(intent);
    }

    /**
     * The username argument is stored under "mobile", not "username", and random goes under
     * "random". The result returns with request code 1000.
     */
    public static void toPasswordForgetStep2Activity(Activity context, String username, String random) {
        Intent intent = new Intent();
        intent.setClass(context, PasswordForget2Activity.class);
        intent.putExtra("mobile", username);
        intent.putExtra("random", random);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Stores UpdateInfo under "updateInfo", the same key toUpdatePopActivity uses.
     */
    public static void toSettingActivity(Activity context, UpdateInfo updateInfo) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        intent.putExtra("updateInfo", updateInfo);
        context.startActivity(intent);
    }

    /**
     * Passes tempToken and uid to the phone-binding screen, which reports back with request code
     * 1000.
     */
    public static void toUserLoginBindPhoneActivity(Activity context, @NonNull String tempToken, String uid) {
        Intent intent = new Intent();
        intent.putExtra("tempToken", tempToken);
        intent.putExtra("uid", uid);
        intent.setClass(context, UserBindPhoneActivity.class);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * The result goes to the Fragment's onActivityResult with request code 1000.
     */
    public static void toUserInfoActivityForResult(Fragment fragment) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), UserInfoActivity.class);
        fragment.startActivityForResult(intent, 1000);
    }

    /**
     * Opens the password-change-by-password screen with no extras.
     */
    public static void toUserPasswordModifyByPassowrdActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserPasswordModifyByPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the password-change-by-phone screen with no extras.
     */
    public static void toUserPasswordModifyByPhoneActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserPasswordModifyByPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller picks the request code for the name-change result.
     */
    public static void toUserNameModifyActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, UserNameModifyActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The login result returns under RequestCode.USER_LOGIN, and loginDirect is passed through as
     * given.
     */
    public static void toLoginPopActivity(Activity context, String loginDirect) {
        Intent intent = new Intent();
        intent.putExtra("loginDirect", loginDirect);
        intent.setClass(context, LoginPopActivity.class);
        context.startActivityForResult(intent, RequestCode.USER_LOGIN);
    }

    /**
     * Stores an empty loginDirect rather than leaving the key out, so the target's getStringExtra
     * returns that string instead of null.
     */
    public static void toLoginPopActivity(Activity context) {
        Intent intent = new Intent();
        intent.putExtra("loginDirect", "");
        intent.setClass(context, LoginPopActivity.class);
        context.startActivityForResult(intent, RequestCode.USER_LOGIN);
    }

    /**
     * Starts the TV column purchase popup for a result with request code 10001 and the columnId as
     * an int.
     */
    public static void toColumnBuyPopActicity(Activity context,int columnId) {
        Intent intent = new Intent();
        intent.putExtra("columnId", columnId);
        intent.setClass(context, TVColumnBuyPopActivity.class);
        context.startActivityForResult(intent, 10001);
    }


    /**
     * Shares RequestCode.USER_LOGIN with the popup login, so onActivityResult sees the same code
     * from either login screen.
     */
    public static void toLoginMainActivity(Activity context) {
        Intent intent = new Intent();
        intent.putExtra("loginDirect", "");
        intent.setClass(context, LoginMainActivity.class);
        context.startActivityForResult(intent, RequestCode.USER_LOGIN);
    }

    /**
     * Sets no "tab" extra, so MainActivity falls back to whatever default it reads.
     */
    public static void toMainActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the TV home screen with no extras.
     */
    public static void toTVMainActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, TVMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the TV purchased list with no extras.
     */
    public static void toTVPurchasedActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, TVPurchasedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the tab index under "tab" for MainActivity to read.
     */
    public static void toMainActivity(Activity context, int tabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("tab", tabIndex);
        context.startActivity(intent);
    }

    /**
     * Adds redirectInfo under "redirectInfo" on top of the tab index.
     */
    public static void toMainActivity(Activity context, int tabIndex, RedirectInfo redirectInfo) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("tab", tabIndex);
        intent.putExtra("redirectInfo", redirectInfo);
        context.startActivity(intent);
    }

    /**
     * Opens TVColumnDetailActivity with columnId as an int extra, without waiting for a result.
     */
    public static void toColumnDetailActivity(Activity context, int columnId) {
        Intent intent = new Intent();
        intent.putExtra("columnId", columnId);
        intent.setClass(context, TVColumnDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each shorter overload fills in one default and delegates. For example, (a, 5, true) becomes
     * (a, 5, true, false), which becomes (a, 5, true, false, 1000).
     */
    public static void toVideoDetailActivityForResult(Activity context, int id, boolean IsAudio) {
        toVideoDetailActivityForResult(context, id, IsAudio, false);
    }

    /**
     * Supplies request code 1000 when the caller gives none.
     */
    public static void toVideoDetailActivityForResult(Activity context, int id, boolean IsAudio, boolean fromColumn) {
        toVideoDetailActivityForResult(context, id, IsAudio, fromColumn, 1000);
    }

    /**
     * Stores the id under "id", IsAudio under "audio_mode", and fromColumn under "platFromColumn",
     * then starts with the given request code.
     */
    public static void toVideoDetailActivityForResult(Activity context, int id, boolean IsAudio, boolean fromColumn, int request) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("audio_mode", IsAudio);
        intent.putExtra("platFromColumn", fromColumn);
        intent.putExtra("platFromColumn", fromColumn);
        context.startActivityForResult(intent, request);
    }


    /**
     * overridePendingTransition is called right after startActivity so the fade applies to this
     * launch. The list and start position go under "videoList" and "position".
     */
    public static void toSingleVideoPlayer(Activity context, Column column, ArrayList<Video> videoList, int index, int playMode) {
        Intent intent = new Intent(context, TVVideoActivity.class);
        intent.putExtra("column", column);
        intent.putExtra("videoList", videoList);
        intent.putExtra("position", index);
        intent.putExtra("playMode", playMode);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Passes a single guide video under "guideVideo" with playMode fixed at 2 and no position.
     */
    public static void toPlayGuideVideo(Activity context, Column column, Video video) {
        Intent intent = new Intent(context, TVVideoActivity.class);
        intent.putExtra("column", column);
        intent.putExtra("guideVideo", video);
        intent.putExtra("playMode", 2);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Starts BaseWebViewActivity without a title or url extra.
     */
    public static void toCommonWebActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, BaseWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The request code is also stored as the "request_code" extra, so the target can read which
     * code started it. The phone number goes under "mobile".
     */
    public static void toUserBindNoticeActivityForResult(Activity context, String notice, String phone, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, UserBindNoticeActivity.class);
        intent.putExtra("Notice", notice);
        intent.putExtra("mobile", phone);
        intent.putExtra("request_code", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts product selection with request code 1000 and the columnId as an int.
     */
    public static void toProductSelectActivity(Activity context, int columnId) {
        Intent intent = new Intent();
        intent.setClass(context, ProductSelectActivity.class);
        intent.putExtra("columnId", columnId);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * percent is stored as a float and checkTime as a long, so the target must read them with
     * getFloatExtra and getLongExtra.
     */
    public static void toMainPopWindowActivity(Activity context, String url,float percent ,long checkTime) {
        Intent intent = new Intent();
        intent.setClass(context, MainPopupWindowActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("percent", percent);
        intent.putExtra("checkTime",checkTime);
        context.startActivity(intent);
    }

    /**
     * Stores UpdateInfo under "updateInfo" for the update popup.
     */
    public static void toUpdatePopActivity(Activity context, UpdateInfo updateInfo) {
        Intent intent = new Intent();
        intent.setClass(context, UpdatePopActivity.class);
        intent.putExtra("updateInfo", updateInfo);
        context.startActivity(intent);
    }


    /**
     * Takes effect only when called right after startActivity or finish on the same Activity.
     */
    public static void forwardAnim(Activity context, int enterAnim, int exitAnim) {
        context.overridePendingTransition(enterAnim, exitAnim);
    }


    /**
     * The Context must be an Activity, or the cast throws ClassCastException.
     */
    public static void finish(Context context) {
        ((Activity) context).finish();
    }


    /**
     * The new screen slides in from the bottom while the old one stays still.
     */
    public static void forwardBottomInAnim(Activity context) {
        context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_stay);
    }


    /**
     * The current screen stays still while the closing one slides out downward.
     */
    public static void forwardBottomOutAnim(Activity context) {
        context.overridePendingTransition(R.anim.anim_stay, R.anim.inktv_remote_control_anim_hide_out);
    }

    /**
     * setResult comes before finish so the result reaches the caller. The animation is set after
     * finish so it replaces the default exit transition.
     */
    public static void finishWithBottomOutAnim(Context context, int resultCode, Intent intent) {
        ((Activity) context).setResult(resultCode, intent);
        ((Activity) context).finish();
        forwardBottomOutAnim((Activity) context);
    }

    /**
     * Sets RESULT_OK with no data Intent, then finishes with the same bottom-out animation.
     */
    public static void finishWithBottomOutAnim(Context context) {
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
        forwardBottomOutAnim((Activity) context);
    }
}
