/*
 * Declares the app's HTTP API as a Retrofit interface. It covers home shelves, columns, videos,
 * comments, subscriptions, orders and payments, login and third-party accounts, live rooms with a
 * quiz game, daily check-in, coupons and startup settings. Nearly every call is form-encoded and
 * posts one field named "parameter", whose string the caller prepares. The reply is read into
 * BaseResult wrapping the typed payload. The exceptions are the multipart uploads, the full-URL
 * GETs that return a raw ResponseBody, one query-string POST, and one call whose path is filled in
 * from its method argument. The interface holds no state. Multi-step flows such as forgotten
 * password or phone change are separate requests whose order is left to the caller.
 */
package com.ralsavia.pelvibex.network.service;

import com.ralsavia.pelvibex.event.AudienceInfo;
import com.ralsavia.pelvibex.model.ADPageInfo;
import com.ralsavia.pelvibex.model.Album;
import com.ralsavia.pelvibex.model.AlipayOrderInfo;
import com.ralsavia.pelvibex.model.AppStartInfo;
import com.ralsavia.pelvibex.model.AppUri;
import com.ralsavia.pelvibex.model.BatchBuyPriceResult;
import com.ralsavia.pelvibex.model.BuyColumnUsersInfo;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.ColumnBuyInfo;
import com.ralsavia.pelvibex.model.ColumnCategory;
import com.ralsavia.pelvibex.model.ColumnEnter;
import com.ralsavia.pelvibex.model.ColumnGift;
import com.ralsavia.pelvibex.model.ColumnModel;
import com.ralsavia.pelvibex.model.ColumnOld;
import com.ralsavia.pelvibex.model.CommentReply;
import com.ralsavia.pelvibex.model.ComplimentaryModel;
import com.ralsavia.pelvibex.model.ContentNotice;
import com.ralsavia.pelvibex.model.Coupon;
import com.ralsavia.pelvibex.model.CouponModel;
import com.ralsavia.pelvibex.model.PelvibexFund;
import com.ralsavia.pelvibex.model.HomeItem;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.model.HomeShelfResult;
import com.ralsavia.pelvibex.model.Live;
import com.ralsavia.pelvibex.model.LiveItem;
import com.ralsavia.pelvibex.model.LiveModel;
import com.ralsavia.pelvibex.model.MainPopInfoResult;
import com.ralsavia.pelvibex.model.OrderLivePageData;
import com.ralsavia.pelvibex.model.OrderPageInfo;
import com.ralsavia.pelvibex.model.PaymentInfo;
import com.ralsavia.pelvibex.model.PopBuyRechargeItem;
import com.ralsavia.pelvibex.model.ProductConponInfoResult;
import com.ralsavia.pelvibex.model.RechargeInfo;
import com.ralsavia.pelvibex.model.RecommendColumnItem;
import com.ralsavia.pelvibex.model.ScanResult;
import com.ralsavia.pelvibex.model.SearchAllResult;
import com.ralsavia.pelvibex.model.ShareInfo;
import com.ralsavia.pelvibex.model.SplashSetting;
import com.ralsavia.pelvibex.model.StartSetting;
import com.ralsavia.pelvibex.model.ThirdpartAccountCheckResult;
import com.ralsavia.pelvibex.model.ThirdpartLoginSecurityCodeResult;
import com.ralsavia.pelvibex.model.UnReadNoticeInfo;
import com.ralsavia.pelvibex.model.User;
import com.ralsavia.pelvibex.model.UserBonusPageInfo;
import com.ralsavia.pelvibex.model.UserCenterItem;
import com.ralsavia.pelvibex.model.UserCollectionResult;
import com.ralsavia.pelvibex.model.UserInfoResult;
import com.ralsavia.pelvibex.model.UserNewDomainResult;
import com.ralsavia.pelvibex.model.VideoPayInfo;
import com.ralsavia.pelvibex.model.WalletInfo;
import com.ralsavia.pelvibex.model.WatchHistoryItem;
import com.ralsavia.pelvibex.model.result.BaseResult;
import com.ralsavia.pelvibex.model.result.ColumnVideoAndRecommendColumnResult;
import com.ralsavia.pelvibex.model.result.HomeHeaderResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.model.result.PurchasedContentResult;
import com.ralsavia.pelvibex.model.result.UserMoneyResult;
import com.ralsavia.pelvibex.model.today.SignModel;
import com.ralsavia.pelvibex.model.today.TodayModel;
import com.ralsavia.pelvibex.model.videoDetail.CommentModel;
import com.ralsavia.pelvibex.model.videoDetail.LockVideo;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.model.videoDetail.WeiXinOrderInfo;
import com.ralsavia.pelvibex.util.UpdateInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime, and returning io.reactivex.Observable needs an
 * RxJava 2 call adapter on that Retrofit instance. Each returned Observable is cold: nothing is
 * sent until subscription, and every new subscription sends a fresh request. Non-2xx HTTP replies
 * and network failures arrive through onError rather than as a BaseResult. Paths without a leading
 * slash or scheme resolve against the Retrofit base URL. Several paths are shared by two methods
 * with different result types, so a change on the server side can affect both.
 */
public interface ApiService {


    //启动设置
    @FormUrlEncoded
    @POST("app_general_start_info")
    Observable<BaseResult<AppStartInfo>> getAllStartInfo(@Field("parameter") String pamater);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFileWithFixedUrl(@Url String url);

    //*******************系统设置****************************

    //应用启动
    @FormUrlEncoded
    @POST("app_bootStart")
    Observable<BaseResult> appLaunch(@Field("parameter") String pamater);

    /**
     * Unlike most calls here, the payload is a dedicated result type (UserNewDomainResult) rather
     * than a list or a raw wrapper. Callers read the domain decision from that object only after
     * checking the BaseResult wrapper.
     */
    @FormUrlEncoded
    @POST("app_use_new_domain")
    Observable<BaseResult<UserNewDomainResult>> checkUseNewDomain(@Field("parameter") String pamater);

    //获取消息未读数量
    @FormUrlEncoded
    @POST("information_alert_count")
    Observable<BaseResult<UnReadNoticeInfo>> getUnreadNoticeCount(@Field("parameter") String pamater);

    //获取路由协议白名单
    @FormUrlEncoded
    @POST("customprotocol_list")
    Observable<BaseResult<List<AppUri>>> getRouterWhiteList(@Field("parameter") String pamater);

    //绑定Jpush 设备号
    @FormUrlEncoded
    @POST("user_bound_registrationId")
    Observable<BaseResult> bindJPushRegistrationId(@Field("parameter") String pamater);


    //******************** 主页******************************
    //推荐页面首页
    @FormUrlEncoded
    @POST("index_recommend_page")
    Observable<BaseResult<HomeShelfResult>> getHomePage(@Field("parameter") String pamater);

    //获取首页更多模块内容
    @FormUrlEncoded
    @POST("{method}")
    Observable<BaseResult<HomeShelfResult>> getHomeShelfMoreData(@Path("method") String method,
                                                                 @Field("parameter") String parameter);

    //刷新更新首页某个模块
    @FormUrlEncoded
    @POST("index_v2_exchange")
    Observable<BaseResult<HomeShelf>> refreshHomeShelfData(@Field("parameter") String pamater);

    /**
     * This is the versioned banner path (shelf_banner_v1), and it returns one HomeHeaderResult
     * object. The unversioned shelf_banner call further down returns a List of HomeItem instead.
     * The two replies are not interchangeable, so switching between them means changing the
     * consuming code.
     */
    @FormUrlEncoded
    @POST("shelf_banner_v1")
    Observable<BaseResult<HomeHeaderResult>> getHomeHeader(@Field("parameter") String pamater);

    //首页banner
    @FormUrlEncoded
    @POST("shelf_banner")
    Observable<BaseResult<List<HomeItem>>> getHomeBanner(@Field("parameter") String pamater);

    //搜索热词
    @FormUrlEncoded
    @POST("search_hot_words")
    Observable<BaseResult<List<String>>> getHotSearchWords(@Field("parameter") String pamater);

    //搜索
    @FormUrlEncoded
    @POST("reversion3_search_list_v1")
    Observable<BaseResult<SearchAllResult>> search(@Field("parameter") String pamater);


    //首页发现数据接口
    @FormUrlEncoded
    @POST("shelf_find")
    Observable<BaseResult<List<HomeItem>>> getDiscoverPage(@Field("parameter") String pamater);

    //首页推荐数据接口
    @FormUrlEncoded
    @POST("shelf_column")
    Observable<BaseResult<List<RecommendColumnItem>>> getRecommendColumn(@Field("parameter") String pamater);


    // ***********************专栏***************************
    //全部内容预告
    @FormUrlEncoded
    @POST("shelf_trailer_column_list")
    Observable<BaseResult<List<ContentNotice>>> getAllContentNotice(@Field("parameter") String pamater);

    //全部专栏数据接口
    @FormUrlEncoded
    @POST("column_v2_list")
    Observable<BaseResult<List<HomeShelf.ItemsBean>>> getAllColumn(@Field("parameter") String pamater);

    //专栏预告接口
    @FormUrlEncoded
    @POST("shelf_trailer_list")
    Observable<BaseResult<List<ColumnOld>>> getColumnLiveTrailerList(@Field("parameter") String pamater);

    //获取专栏详情
    @FormUrlEncoded
    @POST("reversion3_column_by_id_v1")
    Observable<BaseResult<Column>> getColumnDetail(@Field("parameter") String pamater);

    //获取专栏视频列表
    @FormUrlEncoded
    @POST("pelvibex_tv_column_videos")
    Observable<BaseResult<ArrayList<Video>>> getColumnVideoList(@Field("parameter") String pamater);

    //更多专栏数据
    @FormUrlEncoded
    @POST("column_v2_columns")
    Observable<BaseResult<List<HomeShelf.ItemsBean>>> getMoreColumn(@Field("parameter") String pamater);

    //根据标签id查询专栏
    @FormUrlEncoded
    @POST("pelvibex_tv_column_list_by_tag")
    Observable<BaseResult<List<Column>>> getColumnListByTagId(@Field("parameter") String pamater);

    //获取专栏视频及推荐专栏
    @FormUrlEncoded
    @POST("column_v2_videosAndRecommend")
    Observable<BaseResult<ColumnVideoAndRecommendColumnResult>> getColumnVideoAndRecommendColumn(@Field("parameter") String pamater);

    //查询专栏视频的购买信息
    @FormUrlEncoded
    @POST("reversion3_money_pre_video_info_v1")
    Observable<BaseResult<VideoPayInfo>> getVideoPayInfo(@Field("parameter") String pamater);

    //购买视频
    @FormUrlEncoded
    @POST("money_buyVideo")
    Observable<BaseResult> buyVideo(@Field("parameter") String pamater);

    //专栏推荐列表
    @FormUrlEncoded
    @POST("reversion3_column_recommends_v1")
    Observable<BaseResult<List<Column>>> getColumnRecommendList(@Field("parameter") String pamater);

    //获取专栏直播列表
    @FormUrlEncoded
    @POST("reversion3_column_lives_v1")
    Observable<BaseResult<List<LiveModel>>> getColumnLiveList(@Field("parameter") String pamater);

    //获取专栏评论列表
    @FormUrlEncoded
    @POST("comment_list")
    Observable<BaseResult<List<CommentModel>>> getColumnCommentList(@Field("parameter") String pamater);

    //获取专栏简介接口
    @FormUrlEncoded
    @POST("column_v2_htmlIntroduce")
    Observable<BaseResult<String>> getColumnIntro(@Field("parameter") String pamater);


    //获取专栏分类
    @FormUrlEncoded
    @POST("tag_all")
    Observable<BaseResult<ColumnCategory>> getColumnCategoryList(@Field("parameter") String pamater);


    //购买专栏的用户列表
    @FormUrlEncoded
    @POST("column_column_buyers")
    Observable<BaseResult<BuyColumnUsersInfo>> getBuyColumnUsersInfo(@Field("parameter") String pamater);


    //赠送专栏的信息
    @FormUrlEncoded
    @POST("reversion3_columngift_show")
    Observable<BaseResult<ColumnGift>> checkColumnGift(@Field("parameter") String pamater);

    //获取当前用户信息
    @FormUrlEncoded
    @POST("user_loginUser")
    Observable<BaseResult<User>> getCurrentUserInfo(@Field("parameter") String parameter);

    //手机号注册
    @FormUrlEncoded
    @POST("user_mobileRegist")
    Observable<BaseResult<LoginData>> registerByPhone(@Field("parameter") String parameter);


    //手机号登陆
    @FormUrlEncoded
    @POST("user_mobileLogin")
    Observable<BaseResult<LoginData>> loginByPhone(@Field("parameter") String parameter);

    //检查用户是否绑定手机号
    @FormUrlEncoded
    @POST("money_orderVerifyMoblieBound")
    Observable<BaseResult> checkUserBindPhone(@Field("parameter") String parameter);


    //发送安全码
    @FormUrlEncoded
    @POST("user_sendCodeForMobile")
    Observable<BaseResult> getSecurityCode(@Field("parameter") String parameter);

    //线下购买（支付宝）
    @FormUrlEncoded
    @POST("money_alipay_by_object")
    Observable<BaseResult<AlipayOrderInfo>> buyOfflineByAlipay(@Field("parameter") String parameter);

    //线下购买（微信）
    @FormUrlEncoded
    @POST("money_weixin_by_object")
    Observable<BaseResult<WeiXinOrderInfo>> buyOfflineByWeixin(@Field("parameter") String parameter);

    //手机号绑定
    @FormUrlEncoded
    @POST("user_boundMobile_v2")
    Observable<BaseResult<LoginData>> bindPhoneForThirdpartLogin(@Field("parameter") String parameter);

    //安全码登陆
    @FormUrlEncoded
    @POST("user_mobileCode_login")
    Observable<BaseResult<LoginData>> loginBySMS(@Field("parameter") String parameter);

    //根据手机号获取用户名
    @FormUrlEncoded
    @POST("user_get_name_by_mobile")
    Observable<BaseResult<String>> getNameByPhone(@Field("parameter") String parameter);

    //修改用户名
    @FormUrlEncoded
    @POST("user_change_name")
    Observable<BaseResult<LoginData>> modifyUserName(@Field("parameter") String parameter);

    //修改用户密码
    @FormUrlEncoded
    @POST("user_changePasword")
    Observable<BaseResult> modifyUserPassword(@Field("parameter") String parameter);

    //忘记密码（第一步）
    @FormUrlEncoded
    @POST("user_forget_password")
    Observable<BaseResult<String>> forgetPasswordStep_1(@Field("parameter") String parameter);

    //忘记密码（第二步）
    @FormUrlEncoded
    @POST("user_update_password")
    Observable<BaseResult<User>> forgetPasswordStep_2(@Field("parameter") String parameter);

    //忘记密码,根据手机号修改登陆密码
    @FormUrlEncoded
    @POST("user_codeChangePassword")
    Observable<BaseResult> modifyUserPasswordByPhone(@Field("parameter") String parameter);

    /**
     * This is the first half of a phone-number change and is paired with modifyPhoneStep_2. The
     * interface does not enforce any order between the two; each is an independent request. The
     * String payload is the only value this step hands back to the caller.
     */
    @FormUrlEncoded
    @POST("user_verify_password")
    Observable<BaseResult<String>> modifyPhoneStep_1(@Field("parameter") String parameter);

    /**
     * This is one of three send-code endpoints in this interface, alongside user_sendCodeForMobile
     * (getSecurityCode) and user_boundMobileSendCode (getSecurityCodeForThirdpartLogin). This one
     * returns a raw BaseResult with no typed payload, so callers learn only the wrapper's outcome.
     */
    @FormUrlEncoded
    @POST("user_boundMobileSendCodeForMobile")
    Observable<BaseResult> getSecurityCheckPhoneCode(@Field("parameter") String parameter);

    /**
     * This is the second half of the phone change started by modifyPhoneStep_1. Any value from
     * step one must be carried into this parameter string by the caller, because nothing here
     * links the two requests.
     */
    @FormUrlEncoded
    @POST("user_change_mobile")
    Observable<BaseResult<String>> modifyPhoneStep_2(@Field("parameter") String parameter);

    @Multipart
    @POST("user_updateHeaderImg")
    Observable<BaseResult<User>> updateUserHead(@Part List<MultipartBody.Part> parts);

    //******************** 收藏******************************
    //添加收藏
    @FormUrlEncoded
    @POST("favorite_add_video")
    Observable<BaseResult<Boolean>> collectVideo(@Field("parameter") String parameter);

    //取消收藏
    @FormUrlEncoded
    @POST("favorite_cancel_video")
    Observable<BaseResult<Boolean>> unCollectVideo(@Field("parameter") String parameter);

    //添加收藏
    @FormUrlEncoded
    @POST("favorite_add_collection")
    Observable<BaseResult<Boolean>> collectAlbum(@Field("parameter") String parameter);

    //取消收藏
    @FormUrlEncoded
    @POST("favorite_cancel_collection")
    Observable<BaseResult<Boolean>> unCollectAlbum(@Field("parameter") String parameter);


    //******************** 订阅******************************
    //订阅专栏
    @FormUrlEncoded
    @POST("subscribe_add_column")
    Observable<BaseResult> subscribeColumn(@Field("parameter") String parameter);

    /**
     * This path, subscribe_set_column_push, is also declared by setColumnPushStatus with an
     * identical signature. Both methods therefore send the same request, and either can be used.
     */
    @FormUrlEncoded
    @POST("subscribe_set_column_push")
    Observable<BaseResult> setColumnPush(@Field("parameter") String parameter);


    /**
     * The payload is a List of ColumnOld, the same element type as the trailer list, rather than
     * Column. Code that maps subscriptions to the newer Column model needs its own conversion.
     */
    @FormUrlEncoded
    @POST("subscribe_list_column")
    Observable<BaseResult<List<ColumnOld>>> getMySubscribeColumn(@Field("parameter") String parameter);
    //******************** 点赞******************************
    //添加点赞
    @FormUrlEncoded
    @POST("thumbsup_add_video")
    Observable<BaseResult<Boolean>> likeVideo(@Field("parameter") String parameter);

    //取消点赞
    @FormUrlEncoded
    @POST("thumbsup_cancel_video")
    Observable<BaseResult<Boolean>> unLikeVideo(@Field("parameter") String parameter);

    //添加点赞
    @FormUrlEncoded
    @POST("thumbsup_add_collection")
    Observable<BaseResult<Boolean>> likeAlbum(@Field("parameter") String parameter);

    //取消点赞
    @FormUrlEncoded
    @POST("thumbsup_cancel_collection")
    Observable<BaseResult<Boolean>> unLikeAlbum(@Field("parameter") String parameter);


    //添加点赞
    @FormUrlEncoded
    @POST("thumbsup_add_comment")
    Observable<BaseResult<Boolean>> likeComment(@Field("parameter") String parameter);


    //******************** 视频******************************
    //视频详情
    @FormUrlEncoded
    @POST("reversion3_video_by_id_v1")
    Observable<BaseResult<Video>> getVideoDetail(@Field("parameter") String parameter);

    //视频评论列表
    @FormUrlEncoded
    @POST("reversion3_comment_list_v1")
    Observable<BaseResult<List<CommentModel>>> getBestComments(@Field("parameter") String parameter);

    //添加评论
    @Multipart
    @POST("comment_add")
    Observable<BaseResult<CommentModel>> addComment(@Part List<MultipartBody.Part> parts);

    //专栏添加评论
    @FormUrlEncoded
    @POST("comment_add_v2")
    Observable<BaseResult<CommentModel>> addColumnComment(@Field("parameter") String pamater);

    //专栏回复评论
    @Multipart
    @POST("comment_reply")
    Observable<BaseResult<CommentReply>> addCommentReply(@Part List<MultipartBody.Part> parts);

    //根据id获取评论
    @FormUrlEncoded
    @POST("comment_by_id")
    Observable<BaseResult<CommentModel>> getCommentById(@Field("parameter") String parameter);

    //评论列表
    @FormUrlEncoded
    @POST("comment_list")
    Observable<BaseResult<List<CommentModel>>> getCommentList(@Field("parameter") String parameter);


    //******************** 订单******************************
    //获取订单可以使用的优惠券
    @FormUrlEncoded
    @POST("reversion3_coupon_canuse_list_v1")
    Observable<BaseResult<List<Coupon>>> getOrderCouponList(@Field("parameter") String parameter);

    //获取订单页信息
    @FormUrlEncoded
    @POST("money_orderPage")
    Observable<BaseResult<OrderPageInfo>> getOrderPageInfo(@Field("parameter") String parameter);


    //******************** 钱包******************************
    //获取钱包信息
    @FormUrlEncoded
    @POST("money_wallet")
    Observable<BaseResult<WalletInfo>> getWalletInfo(@Field("parameter") String parameter);

    //获取支付方式
    @FormUrlEncoded
    @POST("paynode_paywayList")
    Observable<BaseResult<PaymentInfo>> getPayWayList(@Field("parameter") String parameter);

    //创建订单
    @FormUrlEncoded
    @POST("money_createZFBOrder")
    Observable<BaseResult<AlipayOrderInfo>> createAlipayOrder(@Field("parameter") String parameter);

    //创建订单
    @FormUrlEncoded
    @POST("money_createWXOrder")
    Observable<BaseResult<WeiXinOrderInfo>> createWeiXinOrder(@Field("parameter") String parameter);

    //赠送列表
    @FormUrlEncoded
    @POST("money_give_list")
    Observable<BaseResult<List<ComplimentaryModel>>> getComplimentaryList(@Field("parameter") String parameter);

    //分享回调
    @FormUrlEncoded
    @POST("share_shareCallback")
    Observable<BaseResult> getBonusInfoForShare(@Field("parameter") String parameter);

    //赠送分享
    @FormUrlEncoded
    @POST("money_give_away")
    Observable<BaseResult<ShareInfo>> sharePresent(@Field("parameter") String parameter);


    //******************** 分享******************************
    //分享内容
    @FormUrlEncoded
    @POST("share_all_shareType")
    Observable<BaseResult<ShareInfo>> shareContent(@Field("parameter") String parameter);

    //分享专栏
    @FormUrlEncoded
    @POST("share_column")
    Observable<BaseResult<ShareInfo>> shareColumn(@Field("parameter") String parameter);


    //分享付费内容
    @FormUrlEncoded
    @POST("share_paid_content_v1")
    Observable<BaseResult<ShareInfo>> shareContentSpecial(@Field("parameter") String parameter);


    //获取用户信息
    @FormUrlEncoded
    @POST("user_personal_center")
    Observable<BaseResult<UserInfoResult>> getUserInfo(@Field("parameter") String parameter);

    //用户签到
    @FormUrlEncoded
    @POST("dailysigning_userSigning")
    Observable<BaseResult> userSign(@Field("parameter") String parameter);

    //获取已购内容列表
    @FormUrlEncoded
    @POST("money_purchased_list_v2")
    Observable<BaseResult<PurchasedContentResult>> getPurchasedContentList(@Field("parameter") String parameter);

    //获取用户余额
    @FormUrlEncoded
    @POST("user_money")
    Observable<BaseResult<UserMoneyResult>> getUserMoney(@Field("parameter") String parameter);

    //获取观看历史列表
    @FormUrlEncoded
    @POST("history_list")
    Observable<BaseResult<List<WatchHistoryItem>>> getWatchHistoryList(@Field("parameter") String parameter);

    //获取用户收藏信息列表
    @FormUrlEncoded
    @POST("favorite_list_v2")
    Observable<BaseResult<UserCollectionResult>> getUserCollection(@Field("parameter") String parameter);

    //删除所有历史记录
    @FormUrlEncoded
    @POST("history_del")
    Observable<BaseResult<ScanResult>> delAllWatchHistory(@Field("parameter") String parameter);

    //扫描
    @FormUrlEncoded
    @POST("user_richscan")
    Observable<BaseResult<ScanResult>> scanCode(@Field("parameter") String parameter);

    //获取用户中心列表
    @FormUrlEncoded
    @POST("reversion3_user_personal_center_cross_bar_v1")
    Observable<BaseResult<List<UserCenterItem>>> getUserCenterData(@Field("parameter") String parameter);

    //设置专栏推送
    @FormUrlEncoded
    @POST("subscribe_set_column_push")
    Observable<BaseResult> setColumnPushStatus(@Field("parameter") String parameter);


    //*****************直播****************

    //获取主播直播间列表
    @FormUrlEncoded
    @POST("live_room_myself_v2")
    Observable<BaseResult<List<Live>>> getKolStreamingStudios(@Field("parameter") String parameter);

    //获取直播预约列表
    @FormUrlEncoded
    @POST("reservation_list_live")
    Observable<BaseResult<List<Live>>> getLiveAdvance(@Field("parameter") String parameter);

    //获取直播回看列表
    @FormUrlEncoded
    @POST("live_getLiveBackToSee")
    Observable<BaseResult<List<Live>>> getLiveBackList(@Field("parameter") String parameter);

    //获取直播间快速购买专栏信息
    @FormUrlEncoded
    @POST("live_room_fastBuyColumnInfo")
    Observable<BaseResult<ColumnEnter>> getLiveBuyColumnInfo(@Field("parameter") String parameter);

    //获取直播详情
    @FormUrlEncoded
    @POST("live_room_by_id")
    Observable<BaseResult<Live>> getLiveDetail(@Field("parameter") String parameter);

    //获取直播详情
    @FormUrlEncoded
    @POST("live_room_by_id")
    Observable<BaseResult<Live>> getLiveShowVideo(@Field("parameter") String parameter);

    //获取正在直播列表
    @FormUrlEncoded
    @POST("live_getLivinglist")
    Observable<BaseResult<List<Live>>> getLivingLiveList(@Field("parameter") String parameter);

    //获取直播排期
    @FormUrlEncoded
    @POST("live_requestLiveWeightOrder")
    Observable<BaseResult<List<LiveItem>>> getLivingOrderByDate(@Field("parameter") String parameter);

    //获取直播日期
    @FormUrlEncoded
    @POST("live_getLiveWeightOrder")
    Observable<BaseResult<OrderLivePageData>> getLivingOrderDate(@Field("parameter") String parameter);

    //检查版本更新
    @FormUrlEncoded
    @POST("app_version_checkForUpdate")
    Observable<BaseResult<UpdateInfo>> checkUpdateVersion(@Field("parameter") String parameter);

    //创建直播
    @FormUrlEncoded
    @POST("live_room_create")
    Observable<BaseResult<Live>> pushLive(@Field("parameter") String parameter);

    /**
     * The first reservation endpoint echoes back a Live object. The v2 endpoint below returns only
     * a String, so callers switching versions lose the typed reply.
     */
    @FormUrlEncoded
    @POST("reservation_add_live")
    Observable<BaseResult<Live>> addLiveAdvance(@Field("parameter") String parameter);

    /**
     * This is the v2 of reservation_add_live. Its payload is a plain String rather than a Live
     * object.
     */
    @FormUrlEncoded
    @POST("reservation_add_live_v2")
    Observable<BaseResult<String>> addLiveAdvance2(@Field("parameter") String parameter);

    /**
     * Cancelling returns a Live object, the same shape as addLiveAdvance. The caller can refresh
     * its UI from the response instead of refetching the room.
     */
    @FormUrlEncoded
    @POST("reservation_cancel_live")
    Observable<BaseResult<Live>> cancelLiveAdvance(@Field("parameter") String parameter);

    /**
     * The payload is a boxed Long. If the server sends no value, unboxing it into a long throws
     * NullPointerException, so callers check for null before using it as a time.
     */
    @FormUrlEncoded
    @POST("live_room_program_begin")
    Observable<BaseResult<Long>> getNextLiveBeginTime(@Field("parameter") String parameter);

    /**
     * The payload is a boxed Integer. A missing value arrives as null, and auto-unboxing it into
     * an int throws NullPointerException.
     */
    @FormUrlEncoded
    @POST("game_get_user_invite_code")
    Observable<BaseResult<Integer>> getInviteCode(@Field("parameter") String parameter);

    /**
     * A raw BaseResult means the answer submission carries no typed payload back. Success is read
     * only from the wrapper.
     */
    @FormUrlEncoded
    @POST("game_submit_option")
    Observable<BaseResult> sendGameAnswer(@Field("parameter") String parameter);

    /**
     * The payload is declared as Object, so the converter chooses its own representation of the
     * JSON. Callers have to inspect and cast the result themselves; no compile-time type helps
     * here.
     */
    @FormUrlEncoded
    @POST("game_hand_end_info")
    Observable<BaseResult<Object>> pullGameAnswers(@Field("parameter") String parameter);

    //获取选项答题人数
    @POST("game/redis/answercount")
    Observable<BaseResult<Object>> pullGameAnswersCount(@Query("questionSeq") String questionSeq, @Query("optionNo") String optionNo);

    //消耗复活币
    @FormUrlEncoded
    @POST("game_use_rebirth_coin")
    Observable<BaseResult<Object>> pullUsedCoin(@Field("parameter") String parameter);

    //上报日志
    @FormUrlEncoded
    @POST
    Observable<BaseResult<Object>> pullLogIncident(@Url String url, @Field("parameter") String parameter);

    /**
     * Ending a room returns a String payload. Like the other live calls, it still goes through the
     * form-encoded "parameter" field.
     */
    @FormUrlEncoded
    @POST("live_room_end")
    Observable<BaseResult<String>> stopLive(@Field("parameter") String parameter);

    //发送自定义消息
    @FormUrlEncoded
    @POST("qcloud_send_barrage")
    Observable<BaseResult<String>> pushCustomMessage(@Field("parameter") String parameter);

    //获取guestId
    @FormUrlEncoded
    @POST("qcloud_user_info")
    Observable<BaseResult<String>> getGuestId(@Field("parameter") String parameter);

    //获取腾讯云签名
    @FormUrlEncoded
    @POST("qcloud_user_sig")
    Observable<BaseResult<String>> getQUserSig(@Field("parameter") String parameter);

    //获取观众昵称
    @FormUrlEncoded
    @POST("user_online_name")
    Observable<BaseResult<String>> getAudienceNickName(@Field("parameter") String parameter);

    //今日信息
    @FormUrlEncoded
    @POST("today_info")
    Observable<BaseResult<TodayModel>> getTodayInfoData(@Field("parameter") String parameter);

    //本月签到数据
    @FormUrlEncoded
    @POST("today_month_list")
    Observable<BaseResult<List<SignModel>>> getTodaySignData(@Field("parameter") String parameter);

    /**
     * Despite the method name, the path checks whether coins are enough to unlock a video, and the
     * typed result is LockVideo. Callers read that object to decide whether unLockTodayVideo can
     * proceed.
     */
    @FormUrlEncoded
    @POST("today_unlock_video_coins_enough")
    Observable<BaseResult<LockVideo>> userBalance(@Field("parameter") String parameter);

    /**
     * This call is paired with unUserThumbUp. Both return a raw BaseResult, so the caller tracks
     * the liked state locally from the wrapper outcome.
     */
    @FormUrlEncoded
    @POST("today_thumbsUp_add")
    Observable<BaseResult> userThumbUp(@Field("parameter") String parameter);

    /**
     * This undoes userThumbUp through a separate path. Sending both calls in quick succession
     * produces two independent requests with no ordering guarantee between their replies.
     */
    @FormUrlEncoded
    @POST("today_thumbsUp_cancel")
    Observable<BaseResult> unUserThumbUp(@Field("parameter") String parameter);

    //今日视频
    @FormUrlEncoded
    @POST("today_video_url")
    Observable<BaseResult> getTodayVideo(@Field("parameter") String parameter);


    /**
     * The unlock has no typed payload. After a success, callers need getTodayVideo or another
     * query to obtain anything new.
     */
    @FormUrlEncoded
    @POST("today_unlock_video")
    Observable<BaseResult> unLockTodayVideo(@Field("parameter") String parameter);

    /**
     * The share count is reported as fire-and-report. The raw BaseResult gives no updated count
     * back.
     */
    @FormUrlEncoded
    @POST("today_share_count")
    Observable<BaseResult> postTodayShareCount(@Field("parameter") String parameter);

    /**
     * today_sign is a separate endpoint from userSign (dailysigning_userSigning) above. The two
     * hit different paths and are not aliases of each other.
     */
    @FormUrlEncoded
    @POST("today_sign")
    Observable<BaseResult> todaySign(@Field("parameter") String parameter);

    //****************登陆***************
    @FormUrlEncoded
    @POST("user_wxbound_v1")
    Observable<BaseResult<LoginData>> thridpartWeixinBind(@Field("parameter") String parameter);

    /**
     * This is one of three login/bind/unbind trios, one each for Weixin, QQ and Weibo (the sina
     * paths). All nine calls return LoginData, so one login handler can consume any of them.
     */
    @FormUrlEncoded
    @POST("user_wxlogin_v1")
    Observable<BaseResult<LoginData>> thridpartWeixinLogin(@Field("parameter") String parameter);

    /**
     * Unbinding also returns LoginData, not a plain wrapper. Callers can refresh the stored login
     * state from the reply.
     */
    @FormUrlEncoded
    @POST("user_wxunbound")
    Observable<BaseResult<LoginData>> thridpartWeixinUnBind(@Field("parameter") String parameter);


    /**
     * This is the QQ counterpart of thridpartWeixinBind: the same versioned _v1 path style and the
     * same LoginData result.
     */
    @FormUrlEncoded
    @POST("user_qqbound_v1")
    Observable<BaseResult<LoginData>> thridpartQQBind(@Field("parameter") String parameter);

    /**
     * This is the QQ login endpoint. Its shape matches the Weixin and Weibo login calls, so
     * callers can share parsing code.
     */
    @FormUrlEncoded
    @POST("user_qqlogin_v1")
    Observable<BaseResult<LoginData>> thridpartQQLogin(@Field("parameter") String parameter);

    /**
     * The QQ unbind path has no _v1 suffix, matching the other unbind paths.
     */
    @FormUrlEncoded
    @POST("user_qqunbound")
    Observable<BaseResult<LoginData>> thridpartQQUnBind(@Field("parameter") String parameter);

    /**
     * The Weibo trio uses "sina" in its server paths while the method names say Weibo.
     */
    @FormUrlEncoded
    @POST("user_sinabound_v1")
    Observable<BaseResult<LoginData>> thridpartWeiboBind(@Field("parameter") String parameter);

    /**
     * This is the Weibo login endpoint. It returns LoginData, the same as the other two platforms'
     * login calls.
     */
    @FormUrlEncoded
    @POST("user_sinalogin_v1")
    Observable<BaseResult<LoginData>> thridpartWeiboLogin(@Field("parameter") String parameter);

    /**
     * This is the Weibo unbind endpoint and returns LoginData like its QQ and Weixin counterparts.
     */
    @FormUrlEncoded
    @POST("user_sinaunbound")
    Observable<BaseResult<LoginData>> thridpartWeiboUnBind(@Field("parameter") String parameter);

    /**
     * This is one of three merge checks, one per third-party platform. All return
     * ThirdpartAccountCheckResult, which the caller inspects before choosing a follow-up call such
     * as binding or login.
     */
    @FormUrlEncoded
    @POST("user_verify_isNeedQQAccountMerge")
    Observable<BaseResult<ThirdpartAccountCheckResult>> checkQQAccount(@Field("parameter") String parameter);

    /**
     * This is the Weixin merge check. It has the same result type as the QQ and Weibo checks.
     */
    @FormUrlEncoded
    @POST("user_verify_isNeedWXAccountMerge")
    Observable<BaseResult<ThirdpartAccountCheckResult>> checkWeixinAccount(@Field("parameter") String parameter);
    
    /**
     * This is the Weibo merge check. The path keeps the "Sina" spelling used by the other Weibo
     * endpoints.
     */
    @FormUrlEncoded
    @POST("user_verify_isNeedSinaAccountMerge")
    Observable<BaseResult<ThirdpartAccountCheckResult>> checkWeiboAccount(@Field("parameter") String parameter);

    //第三方登录绑定手机号发送验证码
    @FormUrlEncoded
    @POST("user_boundMobileSendCode")
    Observable<BaseResult<ThirdpartLoginSecurityCodeResult>> getSecurityCodeForThirdpartLogin(@Field("parameter") String parameter);

    /**
     * This is the _v1 sibling of user_boundMobileSendCode (getSecurityCodeForThirdpartLogin). Both
     * return ThirdpartLoginSecurityCodeResult, so callers choose between them by path version
     * only.
     */
    @FormUrlEncoded
    @POST("user_boundMobileSendCode_v1")
    Observable<BaseResult<ThirdpartLoginSecurityCodeResult>> getThridPartLoginSecurityCode(@Field("parameter") String parameter);

    //获取账号合并提示
    @FormUrlEncoded
    @POST("user_boundMobile_verifyStatus")
    Observable<BaseResult<ThirdpartLoginSecurityCodeResult>> getMergeUserAccountNotice(@Field("parameter") String parameter);


    //**************************系统设置*************************888
    //获取登陆背景视频
    @FormUrlEncoded
    @POST("app_loginBackgroundVideo")
    Observable<BaseResult<String>> getLoginBgVideo(@Field("parameter") String parameter);

    //获取广告页信息
    @FormUrlEncoded
    @POST("app_displaypage")
    Observable<BaseResult<ADPageInfo>> getADPageInfo(@Field("parameter") String parameter);

    //获取启动页设置
    @FormUrlEncoded
    @POST("app_deployStartpage")
    Observable<BaseResult<SplashSetting>> getSplashSetting(@Field("parameter") String parameter);

    //获取首页弹窗信息
    @FormUrlEncoded
    @POST("app_getIndex_webRegion")
    Observable<BaseResult<MainPopInfoResult>> getMainPopInfo(@Field("parameter") String parameter);

    //获取启动设置
    @FormUrlEncoded
    @POST("app_startInfo")
    Observable<BaseResult<StartSetting>> getStartSetting(@Field("parameter") String parameter);


    //***********************核桃币**********************
    @FormUrlEncoded
    @POST("hetaocoins_historyCoins")
    Observable<BaseResult<List<PelvibexFund>>> getFundList(@Field("parameter") String parameter);

    /**
     * Returns a page object, while getFundList returns a PelvibexFund list.
     */
    @FormUrlEncoded
    @POST("hetaocoins_reviewPelvibexCoins")
    Observable<BaseResult<UserBonusPageInfo>> getUserBonusPageInfo(@Field("parameter") String parameter);

    //******************** 视频详情******************************
    //专辑内容列表
    @FormUrlEncoded
    @POST("column_collection")
    Observable<BaseResult<List<Video>>> getAlbumContentList(@Field("parameter") String parameter);

    //视频列表
    @FormUrlEncoded
    @POST("video_v3_all_videos")
    Observable<BaseResult<List<Video>>> getVideoList(@Field("parameter") String parameter);

    //获取专辑详情
    @FormUrlEncoded
    @POST("collection_by_id")
    Observable<BaseResult<Album>> getAlbumDetail(@Field("parameter") String parameter);


    //******************** 优惠券******************************
    //优惠券列表
    @FormUrlEncoded
    @POST("coupon_v2_list")
    Observable<BaseResult<CouponModel>> getCouponList(@Field("parameter") String parameter);


    /**
     * This call and getBatchBuyProductCoupons share the ProductConponInfoResult payload but use
     * different paths. One coupon-list view can render either reply.
     */
    @FormUrlEncoded
    @POST("coupon_mayUse_userCoupon_list")
    Observable<BaseResult<ProductConponInfoResult>> getProductCoupons(@Field("parameter") String parameter);

    /**
     * This is the batch-purchase coupon list. Its result is parsed exactly like getProductCoupons.
     */
    @FormUrlEncoded
    @POST("coupon_user_general_list")
    Observable<BaseResult<ProductConponInfoResult>> getBatchBuyProductCoupons(@Field("parameter") String parameter);

    /**
     * This purchase returns a raw BaseResult with no payment order object. Callers read success
     * from the wrapper alone.
     */
    @FormUrlEncoded
    @POST("money_buyLive")
    Observable<BaseResult> buyLive(@Field("parameter") String parameter);

    /**
     * Batch video purchases have three routes. This Pelvibex-named one returns a raw BaseResult,
     * while the Alipay and WeiXin variants below return order-info objects for a follow-up payment
     * step.
     */
    @FormUrlEncoded
    @POST("money_batch_buyVideos")
    Observable<BaseResult> batchBuyColumnVideosByPelvibex(@Field("parameter") String parameter);

    /**
     * This returns AlipayOrderInfo, so the purchase is not finished on return. The caller still
     * has to hand the order info to the payment step.
     */
    @FormUrlEncoded
    @POST("alipay_batchBuyVideo")
    Observable<BaseResult<AlipayOrderInfo>> batchBuyColumnVideosByAlipay(@Field("parameter") String parameter);

    /**
     * This is the WeiXin route for batch purchase. It returns WeiXinOrderInfo, the same type as
     * createWeiXinOrder, so it can flow into the same payment handling.
     */
    @FormUrlEncoded
    @POST("wxpay_buyBatchVideo")
    Observable<BaseResult<WeiXinOrderInfo>> batchBuyColumnVideosByWX(@Field("parameter") String parameter);

    /**
     * This purchase returns a raw BaseResult; the caller gets no typed reply.
     */
    @FormUrlEncoded
    @POST("money_buyColumn")
    Observable<BaseResult> buyColumnByPelvibex(@Field("parameter") String parameter);

    /**
     * Shares money_buyColumn with buyColumnByPelvibex. Despite the name it returns a raw BaseResult,
     * not an AlipayOrderInfo like the other Alipay calls.
     */
    @FormUrlEncoded
    @POST("money_buyColumn")
    Observable<BaseResult> buyColumnByAlipay(@Field("parameter") String parameter);

    /**
     * This is the coupon purchase without an order object. The Alipay and WeiXin coupon routes
     * follow as separate paths with typed order replies.
     */
    @FormUrlEncoded
    @POST("money_buycoupon")
    Observable<BaseResult> buyGiftCoupon(@Field("parameter") String parameter);

    /**
     * This returns AlipayOrderInfo like the other alipay_ paths here. Completion depends on the
     * caller's payment step, not on this reply alone.
     */
    @FormUrlEncoded
    @POST("alipay_buyCoupon")
    Observable<BaseResult<AlipayOrderInfo>> buyGiftCouponByAlipay(@Field("parameter") String parameter);


    //支付宝购买商品
    @FormUrlEncoded
    @POST("alipay_buyObj")
    Observable<BaseResult<AlipayOrderInfo>> buyProductByAlipay(@Field("parameter") String parameter);

    //微信购买优惠券
    @FormUrlEncoded
    @POST("wxpay_buyCoupon")
    Observable<BaseResult<WeiXinOrderInfo>> buyGiftCouponByWX(@Field("parameter") String parameter);

    //微信购买商品
    @FormUrlEncoded
    @POST("wxpay_buyObj")
    Observable<BaseResult<WeiXinOrderInfo>> buyProductByWX(@Field("parameter") String parameter);


    //根据专栏id查询专栏批量购买提示内容
    @FormUrlEncoded
    @POST("column_v2_batchVideosStr")
    Observable<BaseResult<String>> getBatchBuyNotice(@Field("parameter") String parameter);

    //根据专栏id查询专栏批量购买价格明细
    @FormUrlEncoded
    @POST("column_v2_batchVideoPrice")
    Observable<BaseResult<BatchBuyPriceResult>> getBatchBuyTotalPrice(@Field("parameter") String parameter);


    //获取专栏待购买视频列表
    @FormUrlEncoded
    @POST("column_v2_batchBuyVideos")
    Observable<BaseResult<List<HomeShelf.ItemsBean>>> getColumnNeedBuyVideoList(@Field("parameter") String parameter);

    //获取充值设置
    @FormUrlEncoded
    @POST("money_android_price_v2")
    Observable<BaseResult<RechargeInfo>> getRechargeMoneyInfo(@Field("parameter") String parameter);

    //获取充值设置
    @FormUrlEncoded
    @POST("money_liveBuyingMoneyNums")
    Observable<BaseResult<List<PopBuyRechargeItem>>> getRechageMoneyInfoForPopBuy(@Field("parameter") String parameter);

    //获取专栏购买信息
    @FormUrlEncoded
    @POST("pelvibex_tv_buy_column")
    Observable<BaseResult<ColumnBuyInfo>> getColumnByInfo(@Field("parameter") String parameter);

    //获取专栏购买结果
    @FormUrlEncoded
    @POST("pelvibex_tv_buy_column_finish")
    Observable<BaseResult<Boolean>> getColumnBuyResult(@Field("parameter") String parameter);

    /**
     * money_give_awayto_user returns a String, while sharePresent (money_give_away) returns
     * ShareInfo. The two gifting calls have different reply types.
     */
    @FormUrlEncoded
    @POST("money_give_awayto_user")
    Observable<BaseResult<String>> sendComplimentaryInApp(@Field("parameter") String parameter);

    //获取观众信息
    @FormUrlEncoded
    @POST("user_online_name")
    Observable<BaseResult<AudienceInfo>> getAudienceInfo(@Field("parameter") String parameter);

    /**
     * This path returns a ColumnModel, a different type from the Column returned by
     * getColumnDetail. The two column lookups are not interchangeable.
     */
    @FormUrlEncoded
    @POST("reversion3_video_column_v1")
    Observable<BaseResult<ColumnModel>> getColumnInfo(@Field("parameter") String parameter);

    //打赏专栏
    @FormUrlEncoded
    @POST("reward_column")
    Observable<BaseResult> donateComment(@Field("parameter") String parameter);

    //确认专栏赠品地址
    @FormUrlEncoded
    @POST("reversion3_columngift_address")
    Observable<BaseResult> confirmColumnGiftAddress(@Field("parameter") String parameter);

    @GET
    Observable<ResponseBody> getPublicIp(@Url String url);

    /**
     * This works the same way as getPublicIp: a full URL, an unconverted ResponseBody, and reading
     * and closing left to the subscriber.
     */
    @GET
    Observable<ResponseBody> getCityWeather(@Url String url);

}
