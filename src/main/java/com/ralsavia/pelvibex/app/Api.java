/*
 * Builds the HTTP requests the app sends to its backend, as static methods that each return an
 * RxJava Observable from a Retrofit ApiService. init must run first because it stores the single
 * Retrofit instance, configured with an OkHttp client carrying LoginInterceptor and a Gson
 * converter. Each request method calls retrofit.create on that instance, so before init the field
 * is null and any request throws NullPointerException. Most methods fill a JsonParamBuilder, wrap
 * its built object with the stored token through getParamJsonObjet, and pass the resulting JSON
 * text to the matching ApiService method. A separate static map groups Disposables by page, so
 * addPageSubscription and cancel can dispose a page's calls together.
 */
package com.ralsavia.pelvibex.app;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralsavia.common.utils.CollectionUtils;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.network.interceptor.LoginInterceptor;
import com.ralsavia.pelvibex.network.service.ApiService;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.DeviceUtil;
import com.ralsavia.pelvibex.util.JsonParamBuilder;
import com.ralsavia.pelvibex.util.JsonUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.StringNullAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All members are static, so one Retrofit instance and one subscription map serve the whole
 * process, and nothing here needs an instance of the class.
 */
public class Api {

    /**
     * Assigned only in init and read by every request method. Calling init again replaces it, and
     * requests built afterwards use the new base URL and timeouts.
     */
    private static Retrofit retrofit;
    /**
     * Passed as the first argument to Logger.d and LogUtil.d in many methods; the later methods
     * that pass the literal "Ap" use the same text.
     */
    private static final String TAG = "Ap";

    /**
     * Maps the toString() text of a page object to the Disposables started for it. The declared
     * key type is Object, but only Strings are stored, so two page objects with the same
     * toString() text share one list. An entry stays until cancel removes it.
     */
    private static HashMap<Object, ArrayList<Disposable>> pageApiSubscriptionCache = new HashMap<>();

    /**
     * Appends subscription to the page's list and creates the list on first use. For example, two
     * calls for the same activity leave one key with a two-element list. A Disposable that is
     * already in the list is appended again rather than ignored. activityOrFragment must be
     * non-null, because toString() is called on it.
     */
    public static void addPageSubscription(Object activityOrFragment, Disposable subscription){
        if (pageApiSubscriptionCache.containsKey(activityOrFragment.toString())) {
            pageApiSubscriptionCache.get(activityOrFragment.toString()).add(subscription);

        } else {
            // This is the first subscription for this page. The new list is stored under the
            // page's text key, so later calls for the same page take the branch above.
            ArrayList<Disposable> subscriptionArrayList = new ArrayList<>();
            subscriptionArrayList.add(subscription);
            pageApiSubscriptionCache.put(activityOrFragment.toString(), subscriptionArrayList);
        }
    }

    /**
     * Disposes every still-active subscription registered for the page and drops the page's entry
     * in the same step. remove both reads and deletes the list, so a second cancel for the same
     * page, or a cancel for a page that never registered anything, finds no list to walk.
     */
    public static void cancel(Object activityOrFragment) {

        //获取当前页所有订阅任务
        ArrayList<Disposable> subscriptions = pageApiSubscriptionCache.remove(activityOrFragment.toString());
        if (!CollectionUtils.isEmpty(subscriptions)) {
            for (Disposable sub : subscriptions) {
                // Entries that are already disposed are skipped, so finished or separately
                // cancelled calls are not disposed a second time.
                if (!sub.isDisposed()) {
                    sub.dispose();
                }
            }
        }
    }

    /**
     * Must be called before any request method. timeOutSeconds sets both the read timeout and the
     * connect timeout. baseUrl is the root that ApiService's relative paths resolve against, and
     * Retrofit throws IllegalArgumentException when the path of baseUrl does not end in '/'.
     */
    public static void init(String baseUrl, int timeOutSeconds) {
        // newBuilder on a freshly created default client starts from OkHttp's defaults. The write
        // timeout is not set below, so it keeps that default.
        OkHttpClient httpclient = new OkHttpClient();
        //连接超时时间
        OkHttpClient.Builder builder = httpclient.newBuilder();
        builder.readTimeout(timeOutSeconds, TimeUnit.SECONDS);
        builder.connectTimeout(timeOutSeconds, TimeUnit.SECONDS);

        // Added as an application interceptor, so LoginInterceptor sees every request made through
        // this client, including the fixed-URL downloads near the end of the class.
        builder.addInterceptor(new LoginInterceptor());

        //调用失败后，不进行重试
        builder.retryOnConnectionFailure(false);
        // The configured client replaces the default one, and only this built instance is handed
        // to Retrofit.
        httpclient = builder.build();
        //构造gson对象，以及对null值的解析
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringNullAdapter())
                .create();
        // GsonConverterFactory parses responses with the gson built above.
        // RxJava2CallAdapterFactory.create() yields Observables that run the HTTP call on
        // whichever thread subscribes, so callers choose the thread with subscribeOn. Each
        // subscription issues a new request.
        retrofit = new Retrofit.Builder()
                .client(httpclient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    /**
     * The only request key is channelId, read from DeviceUtil at call time. getSplashSetting and
     * getAllStartInfo send the same key.
     */
    public static Observable checkUpdateVersion()  {
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("channelId", DeviceUtil.getChannelCode());
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "checkUpdateVersion-> paramsStr="+paramsObj);
        return ralsaViaMService.checkUpdateVersion(paramsObj.toString());
    }

    /**
     * Wraps a request's own fields in the envelope that the JSON calls share: a top-level token
     * field plus a para array holding that one object. For example, a builder holding mobile "m1"
     * with stored token "t1" gives {"token":"t1","para":[{"mobile":"m1"}]}. The token is read from
     * ConfigUtil on every call, so a token saved after login goes out with the next request
     * without calling init again.
     */
    private static <T> JsonObject getParamJsonObjet(JsonObject para) {
        String token = ConfigUtil.getStringValue("token", "");
        JsonObject prams = new JsonObject();
        prams.add("token", new JsonPrimitive(token));
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(para);
        prams.add("para", jsonArray);
        return prams;

    }

    /**
     * Sends only mobile. getSecurityCheckPhoneCode below builds an identical body but calls a
     * different ApiService endpoint, so choose between them by the flow, not by the payload.
     */
    public static Observable getSecurityCode(@NonNull String mobile){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        LogUtil.d(TAG, "getSecurityCode-> paramsStr="+paramsObj);
        return ralsaViaMService.getSecurityCode(paramsObj.toString());
    }
    //安全检测，重置手机，忘记密码，获取验证码接口
    public static Observable getSecurityCheckPhoneCode(@NonNull String mobile){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getSecurityCheckPhoneCode-> paramsStr="+paramsObj);
        return ralsaViaMService.getSecurityCheckPhoneCode(paramsObj.toString());
    }
    //修改密码  请求参数oldPwd,newPwd
    public static Observable modifyUserPassword(@NonNull String oldPwd, @NonNull String newPwd){
        // Both passwords travel inside the token envelope. The log line records only the method
        // name, whereas most methods here log the whole envelope.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("oldPwd", oldPwd);
        paramBuilder.put("newPwd", newPwd);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "modifyUserPassword->");
        return ralsaViaMService.modifyUserPassword(paramsObj.toString());
    }
    //通过手机号码修改密码 请求参数:code,newPassword
    public static Observable modifyUserPasswordByPhone(@NonNull String code, @NonNull String newPassword){
        // The new password goes under newPassword here, while modifyUserPassword uses newPwd and
        // several other calls use pwd. Key spellings differ from endpoint to endpoint, so a shared
        // helper must not rename them.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("code", code);
        paramBuilder.put("newPassword", newPassword);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        LogUtil.d(TAG, "modifyUserPasswordByPhone->");
        return ralsaViaMService.modifyUserPasswordByPhone(paramsObj.toString());
    }
    //修改手机号第一步 请求参数:password
    public static Observable modifyPhoneStep_1(@NonNull String password){
        // Paired with modifyPhoneStep_2, which sends mobile, code and pwd. This first call carries
        // only password, and only the method name is logged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("password", password);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "modifyPhoneStep_1->");
        return ralsaViaMService.modifyPhoneStep_1(paramsObj.toString());
    }
    //修改手机号第二步 请求参数:mobile,code,pwd
    public static Observable modifyPhoneStep_2(@NonNull String mobile, @NonNull String code, @NonNull String pwd){
        // Three credential fields go into the envelope. As with the other password-bearing calls,
        // the log line leaves out the body.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("code", code);
        paramBuilder.put("pwd", pwd);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "modifyPhoneStep_2->");
        return ralsaViaMService.modifyPhoneStep_2(paramsObj.toString());
    }
    //忘记密码第一步 请求参数mobile,code
    public static Observable forgetPasswordStep_1(@NonNull String mobile,@NonNull String code){
        // Unlike the password calls, this one logs the full envelope, including mobile and code.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("code", code);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "forgetPasswordStep_1-> paramsStr="+paramsObj);
        return ralsaViaMService.forgetPasswordStep_1(paramsObj.toString());
    }
    //忘记密码第二步 请求参数:mobile,random,password
    public static Observable forgetPasswordStep_2(@NonNull String mobile,@NonNull String random,@NonNull String password){
        // random is sent unchanged under the key random. This class neither produces nor checks
        // that value; the caller supplies it.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("random", random);
        paramBuilder.put("password", password);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "forgetPasswordStep_2->");
        return ralsaViaMService.forgetPasswordStep_2(paramsObj.toString());
    }
    //手机号码注册 请求参数: mobile,code,pwd
    public static Observable registerByPhone(@NonNull String mobile,@NonNull String code,@NonNull String pwd){
        // Uses the same three keys as modifyPhoneStep_2 (mobile, code, pwd) but targets a
        // different endpoint. The body is not logged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("code", code);
        paramBuilder.put("pwd", pwd);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "registerByPhone->");
        return ralsaViaMService.registerByPhone(paramsObj.toString());
    }
    //第三方授权绑定手机号码
    //uid char 用户唯一标识
    //tempToken char 第三方临时token
    //mobile char 手机号码
    //code char 验证码
    //pwd char 密码
    public static Observable bindPhoneForThirdpartLogin(@NonNull String tempToken,@NonNull String uid,
                                                 @NonNull String mobile,@NonNull String code , String pwd){
        // pwd is the only parameter without @NonNull, so callers may pass null. What put does with
        // a null value is up to JsonParamBuilder. uid is put before tempToken, but the two are
        // independent fields.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("uid", uid);
        paramBuilder.put("tempToken", tempToken);
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("code", code);
        paramBuilder.put("pwd", pwd);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "bindPhoneForThirdpartLogin->");
        return ralsaViaMService.bindPhoneForThirdpartLogin(paramsObj.toString());
    }
    //设置推送状态 请求参数:notification推送开关,columnId栏目标识
    public static Observable setColumnPush(@NonNull int notification,@NonNull int columnId){
        // Sends one notification and columnId pair. setColumnPushStatus further down sends a list
        // under id_type instead of this single pair.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("notification", notification);
        paramBuilder.put("columnId", columnId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "setColumnPush-> paramsStr="+paramsObj);
        return ralsaViaMService.setColumnPush(paramsObj.toString());
    }
    //云推送绑定registrationId
    public static Observable bindJPushRegistrationId(@NonNull String registrationId){
        // Sends registrationId inside the token envelope, so the request pairs that id with
        // whichever token is stored at call time.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("registrationId", registrationId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "bindJPushRegistrationId-> paramsStr="+paramsObj);
        return ralsaViaMService.bindJPushRegistrationId(paramsObj.toString());
    }
    //手机号码登录接口
    public static Observable loginByPhone(@NonNull String mobile,@NonNull String pwd){
        // Still goes through getParamJsonObjet, so the envelope carries whatever token is stored
        // at that moment, even before this login succeeds. Only the method name is logged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("pwd", pwd);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "loginByPhone->");
        return ralsaViaMService.loginByPhone(paramsObj.toString());
    }
    //修改用户昵称
    public static Observable modifyUserName(@NonNull String name){
        // name is sent as given. No trimming or length check happens in this method.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("name", name);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "modifyUserName-> paramsStr="+paramsObj);
        return ralsaViaMService.modifyUserName(paramsObj.toString());
    }
    //修改用户头像
    public static Observable updateUserHead(@NonNull File file){
        // Sends a multipart form instead of a JSON string. A "parameter" part holds the token
        // envelope, and a "file" part holds the file's bytes. The file part's filename is the
        // literal text fileName, so the real name of the file appears only in the JSON, under the
        // fileName key.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("fileName", file.getName());
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("parameter", paramsObj.toString());
        // OkHttp reads a File-backed RequestBody when the request is written. The file must
        // therefore still exist when the Observable is subscribed, not just when this method runs.
        multipartBuilder.addFormDataPart("file", "fileName", RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody requestBody = multipartBuilder.build();
        // Only the list of parts is passed to ApiService. The MultipartBody built here exists to
        // produce those parts.
        List<MultipartBody.Part> lst = requestBody.parts();
        Logger.d(TAG, "updateUserHead-> paramsStr="+paramsObj);
        return ralsaViaMService.updateUserHead(lst);
    }
    //QQ第三方授权登录 请求参数:token:qq的临时授权凭证
    public static Observable thridpartQQLogin(@NonNull String token){
        // The QQ token goes under token inside para, beside the app's own token at the top level
        // of the envelope, so two fields named token sit at different depths:
        // {"token":stored,"para":[{"token":qq}]}.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartQQLogin-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartQQLogin(paramsObj.toString());
    }
    /**
     * Has no fields of its own, so the stored token in the envelope is the only request data.
     */
    public static Observable getCurrentUserInfo(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getCurrentUserInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getCurrentUserInfo(paramsObj.toString());
    }
    //QQ第三方绑定 请求参数:token:qq的临时授权凭证
    public static Observable thridpartQQBind(@NonNull String token){
        // Same body as thridpartQQLogin, sent to the bind endpoint instead.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartQQLogin-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartQQBind(paramsObj.toString());
    }
    //移除QQ第三方登陆绑定 无参接口
    public static Observable thridpartQQUnBind(){
        // The thridpartQQUnBind, thridpartWeiboUnBind and thridpartWeixinUnBind methods build the
        // same envelope with no fields and differ only in which ApiService method they call.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartQQUnBind-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartQQUnBind(paramsObj.toString());
    }
    //第三方微博登录   1.uid char 用户唯一标识
    //2.token char 授权token
    public static Observable thridpartWeiboLogin(@NonNull String uid,@NonNull String token){
        // Weibo sends uid as well as token, while the QQ and WeChat calls send token only.
        // checkWeiboAccount further down sends the same pair to a different endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        paramBuilder.put("uid", uid);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartWeiboLogin-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartWeiboLogin(paramsObj.toString());
    }
    //第三方微博绑定   1.uid char 用户唯一标识
    //2.token char 授权token
    public static Observable thridpartWeiboBind(@NonNull String uid, @NonNull String token){
        // Identical body to thridpartWeiboLogin; only the target endpoint differs.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        paramBuilder.put("uid", uid);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartWeiboBind-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartWeiboBind(paramsObj.toString());
    }
    //移除第三方微博登录绑定
    public static Observable thridpartWeiboUnBind(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartWeiboUnBind-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartWeiboUnBind(paramsObj.toString());
    }
    //第三方微信登录 请求参数:token:微信的临时授权凭证
    public static Observable thridpartWeixinLogin(@NonNull String token){
        // Sends only the WeChat token. checkWeixinAccount builds the same body for another
        // endpoint, and thridpartWeixinBind builds it for the bind endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartWeixinLogin-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartWeixinLogin(paramsObj.toString());
    }
    //未读通知数
    public static Observable getUnreadNoticeCount(){
        // Carries no fields of its own. The count comes back in the response that ApiService
        // parses.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getUnreadNoticeCount-> paramsStr="+paramsObj);
        return ralsaViaMService.getUnreadNoticeCount(paramsObj.toString());
    }
    //第三方微信绑定 请求参数:token:微信的临时授权凭证
    public static Observable thridpartWeixinBind(@NonNull String token){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartWeixinBind-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartWeixinBind(paramsObj.toString());
    }
    //移除微信第三方登陆绑定
    public static Observable thridpartWeixinUnBind(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "thridpartWeixinUnBind-> paramsStr="+paramsObj);
        return ralsaViaMService.thridpartWeixinUnBind(paramsObj.toString());
    }
    //首页数据
    public static Observable getHomePage(int pageNum){
        // pageNum is sent as given, with no range check. refreshHomeShelfData and
        // getHomeShelfMoreData load the other parts of the home data.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("pageNum", pageNum);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        LogUtil.d(TAG, "getHomePage-> paramsStr="+paramsObj);
        return ralsaViaMService.getHomePage(paramsObj.toString());
    }
    //获取已购商品列表
    public static Observable getPurchasedContentList(int pageNum){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        Logger.d(TAG, "getPurchasedContentList-> paramsStr="+paramsObj);
        return ralsaViaMService.getPurchasedContentList(paramsObj.toString());
    }

    //获取所有专栏信息
    public static Observable getAllColumn(int pageNum){
        // Sends the envelope to the getAllColumn endpoint. getMoreColumn below calls a different
        // endpoint with the same builder steps.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        Logger.d(TAG, "getAllColumn-> paramsStr="+paramsObj);
        return ralsaViaMService.getAllColumn(paramsObj.toString());
    }
    //获取更多专栏信息
    public static Observable getMoreColumn(int pageNum){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        Logger.d(TAG, "getMoreColumn-> paramsStr="+paramsObj);
        return ralsaViaMService.getMoreColumn(paramsObj.toString());
    }
    //获取探索信息
    public static Observable getDiscoverPage(int free,int tagId, int pageNum){
        // Three filters share one request: free, tagId and pageNum. All are ints passed through
        // without checks.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        paramBuilder.put("free", free);
        paramBuilder.put("tagId", tagId);
        Logger.d("getDiscoverPage-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getDiscoverPage(paramsObj.toString());
    }
    //检查当前用户是否绑定手机
    public static Observable checkUserBindPhone(){
        // Has no fields of its own. The answer depends only on the stored token the envelope
        // carries.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("checkUserBindPhone-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.checkUserBindPhone(paramsObj.toString());
    }
    //获取专辑内容列表
    public static Observable getAlbumContentList(int collectionId, int pageNum){
        // collectionId selects the album and pageNum selects the page within it.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        paramBuilder.put("collectionId", collectionId);
        Logger.d("getAlbumContentList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getAlbumContentList(paramsObj.toString());
    }

    //获取直播列表
    public static Observable getLivingLiveList(int pageNum){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        Logger.d("getLivingLiveList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getLivingLiveList(paramsObj.toString());
    }
    //预约直播列表 pageNum
    public static Observable getLiveAdvanceList(int pageNum){
        // Calls ApiService.getLiveAdvance, whose name lacks the List suffix used here. Search for
        // both spellings when tracing the endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        Logger.d("getLiveAdvanceList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getLiveAdvance(paramsObj.toString());
    }
    //获取回看列表
    public static Observable getLivebackList(int pageNum){
        // Calls ApiService.getLiveBackList. Its builder steps match getLivingLiveList and
        // getLiveAdvanceList, and only the endpoint differs.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        Logger.d("getLivingLiveList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getLiveBackList(paramsObj.toString());
    }
    //获取预约列表的中的所有有预约的日期
    public static Observable getLivingOrderDate(int pageNum){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        // A fixed pageSize of 100 is set next to pageNum. This is the only list request in the
        // class that sets a page size.
        paramBuilder.put("pageSize", 100);
        Logger.d("getLivingOrderDate-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getLivingOrderDate(paramsObj.toString());
    }
    //获取预约列表,根据预约日期查询
    public static Observable getLiveingOrderByDate(long SELECT_DATE){
        // SELECT_DATE is a long sent under selectDate, and nothing here converts its unit. The log
        // line prints the date alone, not the envelope.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("selectDate", SELECT_DATE);
        Logger.d("getLiveingOrderByDate-> SELECT_DATE="+SELECT_DATE);
        return ralsaViaMService.getLivingOrderByDate(paramsObj.toString());
    }
    //设置专栏提醒和推送 参数:id_type 列表
    public static Observable setColumnPushStatus(List<String> list){
        // The list is handed to JsonParamBuilder.put as a List<String> under id_type. How it
        // becomes JSON is decided by that builder's overload.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("id_type", list);
        Logger.d("setColumnPushStatus-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.setColumnPushStatus(paramsObj.toString());
    }
    //获取专栏详情
    public static Observable getColumnDetail(int columnId){
        // Takes a columnId and calls getColumnDetail. getColumnIntro, getColumnByInfo and
        // getColumnBuyResult read other views of a column.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("columnId", columnId);
        Logger.d("getColumnDetail-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnDetail(paramsObj.toString());
    }
    //获取专栏信息：
    public static Observable getColumnInfo(int videoId){
        // Looks a column up by videoId rather than columnId. Compare getColumnByInfo and
        // getColumnDetail, which take a columnId.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("videoId", videoId);
        LogUtil.d(TAG, "getColumnInfo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnInfo(paramsObj.toString());
    }
    //关注栏目
    public static Observable subscribeColumn(int columnId){
        // Carries one columnId, the same single-key body that getColumnLiveList and
        // getColumnRecommendList send to their own endpoints.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("columnId", columnId);
        Logger.d("subscribeColumn-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.subscribeColumn(paramsObj.toString());
    }
    //栏目视频列表 参数 id 和 order排序
    public static Observable getVideoList(int id,String asc){
        // asc is a String sent under the key order, unlike getColumnVideoList, which sends a
        // boolean under asc.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("id", id);
        paramBuilder.put("order", asc);
        Logger.d("getVideoList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getVideoList(paramsObj.toString());
    }
    //获取专栏直播
    public static Observable getColumnLiveList(int columnId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("columnId", columnId);
        Logger.d("getColumnLiveList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnLiveList(paramsObj.toString());
    }
    //搜索
    public static Observable search(String searchName){
        // searchName is sent as typed. No trimming or empty check happens here, so an empty string
        // is sent as it is.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("searchName", searchName);
        Logger.d("search-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.search(paramsObj.toString());
    }
    //收藏视频
    public static Observable collectVideo(int videoId){
        // Sends a single videoId. unCollectVideo below wraps its id in an array instead.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("videoId", videoId);
        Logger.d("collectVideo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.collectVideo(paramsObj.toString());
    }
    //删除收藏
    public static Observable unCollectVideo(int videoId){
        // The videoIds key holds an array, so the single id is wrapped in a one-element JsonArray.
        // cancelLiveAdvance does the same with liveIds.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        JsonArray array = new JsonArray();
        array.add(videoId);
        paramBuilder.put("videoIds", array);
        Logger.d("unCollectVideo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.unCollectVideo(paramsObj.toString());
    }
    //上传日志
    public static Observable pullLogIncident(String logInf){
        // Posts to a full URL instead of a path under the base URL. The URL is the system property
        // pelvibex.log.base, or the built-in default when that property is unset, followed by
        // record_detail.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("logInf", logInf);
        Logger.d("pullLogIncident-> paramsStr="+paramsObj.toString());
        // The two parts are joined by plain concatenation, so the base must end in a slash. A base
        // ending in "/logs" would give ".../logsrecord_detail".
        return ralsaViaMService.pullLogIncident(System.getProperty("pelvibex.log.base", "http://log.app.example/") + "record_detail",paramsObj.toString());
    }
    //用户分享成功
    public static Observable shareContent(int type, int objectId){
        // Sends type and objectId. shareContentSpecial puts the same two fields in the opposite
        // order and calls a different endpoint, and put order has no bearing on which endpoint is
        // used.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("type", type);
        Logger.d("shareContent-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.shareContent(paramsObj.toString());
    }
    //礼物券分享成功
    public static Observable shareContentSpecial(int type, int objectId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("type", type);
        paramBuilder.put("objectId", objectId);
        Logger.d("shareContentSpecial-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.shareContentSpecial(paramsObj.toString());
    }
    //生成支付宝支付订单
    public static Observable createAlipayOrder(int money){
        // money is an int, and nothing here sets its unit. createWeiXinOrder sends the same field
        // to the WeChat endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("money", money);
        Logger.d("createAlipayOrder-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.createAlipayOrder(paramsObj.toString());
    }
    //生成微信支付订单
    public static Observable createWeiXinOrder(int money){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("money", money);
        Logger.d("createWeiXinOrder-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.createWeiXinOrder(paramsObj.toString());
    }
    //获取最热搜索词
    public static Observable getHotSearchWords(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getHotSearchWords-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getHotSearchWords(paramsObj.toString());
    }
    //获取评论列表,分页
    public static Observable getCommentList(int objectType, int objectId, int pageNum){
        // objectType and objectId together name what the comments belong to. getColumnCommentList
        // below builds an identical body for a different endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        paramBuilder.put("objectType", objectType);
        paramBuilder.put("objectId", objectId);
        Logger.d("getCommentList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getCommentList(paramsObj.toString());
    }
    //获取评论详情和评论回复列表
    public static Observable getCommentById(int id){
        // Sends a single id, which the endpoint uses for the comment together with its replies.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("id", id);
        Logger.d("getCommentById-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getCommentById(paramsObj.toString());
    }
    //添加评论
    public static Observable addComment(int objectType, int objectId, String content){
        // Sent as multipart parts rather than a JSON string, with the envelope carried in a form
        // field named parameter. The fixed type is 1 here and 2 in addCommentReply. Apart from
        // commentId and replyUserId, type is the field that sets the two bodies apart.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("objectType", objectType);
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("content", content);
        paramBuilder.put("type", 1);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("parameter", paramsObj.toString());
        Logger.d("addComment-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.addComment(multipartBuilder.build().parts());
    }
    //添加回复
    public static Observable addCommentReply(int objectType, int objectId, String content,int commentId, int replyUserId){
        // Puts the same objectType, objectId and content keys as addComment, adds commentId and
        // replyUserId, and sets type to 2.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("objectType", objectType);
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("content", content);
        paramBuilder.put("commentId", commentId);
        paramBuilder.put("replyUserId", replyUserId);
        paramBuilder.put("type", 2);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("parameter", paramsObj.toString());
        Logger.d("addCommentReply-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.addCommentReply(multipartBuilder.build().parts());
    }

    //获取腾讯系统登录验证
    public static Observable getUserSig(String identifier){
        // Calls ApiService.getQUserSig. The method name here drops the Q.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("identifier", identifier);
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getUserSig-> paramsStr="+paramsObj);
        return ralsaViaMService.getQUserSig(paramsObj.toString());
    }
    //获取游客Id
    public static Observable getGuestId(){
        // Needs no arguments. The envelope still carries whatever token is stored.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getGuestId-> paramsStr="+paramsObj);
        return ralsaViaMService.getGuestId(paramsObj.toString());
    }
    //获取群成员信息通过Id
    public static Observable getAudienceInfo(String userId, String groupId){
        // userId and groupId are Strings here, while most ids elsewhere in this class are ints.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("userId", userId);
        paramBuilder.put("groupId", groupId);
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getAudienceNickName-> paramsStr="+paramsObj);
        return ralsaViaMService.getAudienceInfo(paramsObj.toString());
    }
    //查看直播回放 liveId直播Id liveRoomType直播类型
    public static Observable getLiveShowVideo(int liveId, int liveRoomType){
        // Sends liveId together with liveRoomType. getLiveDetail sends the same pair to a
        // different endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("liveId", liveId);
        paramBuilder.put("liveRoomType", liveRoomType);
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getLiveShowVideo-> paramsStr="+paramsObj);
        return ralsaViaMService.getLiveShowVideo(paramsObj.toString());
    }
    //开始直播 liveRoomType直播类型, title标题
    public static Observable pushLive(String title, int liveRoomType){
        // pushLive and stopLive both send liveRoomType. pushLive adds title, and stopLive adds
        // kolNotice.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("liveRoomType", liveRoomType);
        paramBuilder.put("title", title);
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "pushLive-> paramsStr="+paramsObj);
        return ralsaViaMService.pushLive(paramsObj.toString());
    }
    //结束直播  kolNotice主播发过的公告, liveRoomType直播类型
    public static Observable stopLive(String kolNotice, int liveRoomType){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("liveRoomType", liveRoomType);
        paramBuilder.put("kolNotice", kolNotice);
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "stopLive-> paramsStr="+paramsObj);
        return ralsaViaMService.stopLive(paramsObj.toString());
    }

    //获取演播列表
    public static Observable getKolStreamingStudioList(int pageNum){
        // Sends the envelope to ApiService.getKolStreamingStudios; the method name here adds List.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getKolStreamingStudioList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getKolStreamingStudios(paramsObj.toString());
    }

    //请求下个直播预告信息
    public static Observable getNextLiveBeginTime(){
        // Has no fields of its own and relies only on the stored token in the envelope.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        final JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getNextLiveBeginTime-> paramsStr="+paramsObj);
        return ralsaViaMService.getNextLiveBeginTime(paramsObj.toString());
    }
    //获取直播详情
    public static Observable getLiveDetail(int liveId, int liveRoomType){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("liveId", liveId);
        paramBuilder.put("liveRoomType", liveRoomType);
        Logger.d(TAG, "getLiveDetail-> paramsStr="+paramsObj);
        return ralsaViaMService.getLiveDetail(paramsObj.toString());
    }
    //获取购买直播专栏信息
    public static Observable getLiveBuyColumnInfo(int columnId){
        // Sends columnId to a live-specific endpoint. getColumnDetail and getColumnByInfo also
        // take a columnId but call other endpoints.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("columnId", columnId);
        Logger.d(TAG, "getLiveBuyColumnInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getLiveBuyColumnInfo(paramsObj.toString());
    }
    //预约直播
    public static Observable addLiveAdvance(int liveId){
        // Sends a single liveId and calls ApiService.addLiveAdvance2. cancelLiveAdvance sends an
        // array under liveIds instead.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("liveId", liveId);
        Logger.d(TAG, "addLiveAdvance-> paramsStr="+paramsObj);
        return ralsaViaMService.addLiveAdvance2(paramsObj.toString());
    }
    //取消预约
    public static Observable cancelLiveAdvance(int liveId){
        // The id is wrapped in a one-element JsonArray because the liveIds key holds an array, as
        // unCollectVideo does with videoIds.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(liveId);
        paramBuilder.put("liveIds", jsonArray);
        Logger.d(TAG, "cancelLiveAdvance-> paramsStr="+paramsObj);
        return ralsaViaMService.cancelLiveAdvance(paramsObj.toString());
    }

    //获取用户余额
    public static Observable getUserMoney(){
        // Carries no fields. The balance depends only on the stored token.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getUserMoney-> paramsStr="+paramsObj);
        return ralsaViaMService.getUserMoney(paramsObj.toString());
    }
    //扫码登录
    public static Observable scanCode(String codeStr){
        // codeStr is sent as read from the scanned code, without parsing or checks here.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("codeStr", codeStr);
        Logger.d(TAG, "scanCode-> paramsStr="+paramsObj);
        return ralsaViaMService.scanCode(paramsObj.toString());
    }
    //观看足迹
    public static Observable getWatchHistoryList(int pageNum){
        // pageNum is sent without a range check. delAllWatchHistory clears the same history with
        // an empty body.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("pageNum", pageNum);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "getWatchHistoryList-> paramsStr="+paramsObj);
        return ralsaViaMService.getWatchHistoryList(paramsObj.toString());
    }
    //清空观看足迹
    public static Observable delAllWatchHistory(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "delAllWatchHistory-> paramsStr="+paramsObj);
        return ralsaViaMService.delAllWatchHistory(paramsObj.toString());
    }
    //推送客户端自定义消息
    /*
    groupId 群id
    message 消息体
    type 消息类型
     */
    public static Observable pushCustomMessage(String groupId, String message, int type){
        // message is sent as a plain string field, so any structure inside it is the caller's and
        // is not encoded here. type is an int passed through unchanged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("groupId", groupId);
        paramBuilder.put("message", message);
        paramBuilder.put("type", type);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "pushCustomMessage-> paramsStr="+paramsObj);
        return ralsaViaMService.pushCustomMessage(paramsObj.toString());
    }
    //统计APP启动次数
    public static Observable appLaunch(){
        // Has no fields of its own. Each subscription to the returned Observable sends a separate
        // request, so subscribing twice records two launches.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d(TAG, "appLaunch-> paramsStr="+paramsObj);
        return ralsaViaMService.appLaunch(paramsObj.toString());
    }

    //专栏简介
    public static Observable getColumnIntro(int id){
        // Sends the column under the key id. Several other column calls use columnId instead.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("id", id);
        Logger.d("getColumnIntro-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnIntro(paramsObj.toString());
    }
    //获取赠送的列表数据 pageNum, status礼物券领取状态
    public static Observable getComplimentaryPage(@NonNull int pageNum, int status){
        // Sends pageNum with status and calls ApiService.getComplimentaryList.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("pageNum", pageNum);
        paramBuilder.put("status", status);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getComplimentaryPage-> paramsStr="+paramsObj);
        return ralsaViaMService.getComplimentaryList(paramsObj.toString());
    }
    /**
     * Sends one videoId. getVideoPayInfo takes the same id and calls a different endpoint.
     */
    public static Observable getVideoDetail(int videoId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("videoId", videoId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getVideoDetail-> paramsStr="+paramsObj);
        return ralsaViaMService.getVideoDetail(paramsObj.toString());
    }
    //根据couponId和mobile发送礼物券
    public static Observable sendComplimentaryInApp(int couponId, String advice, String mobile,boolean sendMessage){
        // Has four fields, with sendMessage put through the builder's boolean overload. couponId,
        // advice and mobile are passed through unchanged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("advice", advice);
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("sendMessage", sendMessage);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "sendComplimentaryInApp-> paramsStr="+paramsObj);
        return ralsaViaMService.sendComplimentaryInApp(paramsObj.toString());
    }
    //根据电话号码获取用户名称
    public static Observable getNameByPhone(String mobile){
        // Sends only mobile, in the same envelope the SMS and password calls use.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getNameByPhone-> paramsStr="+paramsObj);
        return ralsaViaMService.getNameByPhone(paramsObj.toString());
    }

    //获取专栏为基础的内容信息,如:视频,专辑,
    public static Observable getColumnVideoAndRecommendColumn( int id){
        // Sends the column under the key id and calls a single endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("id", id);
        Logger.d("getColumnVideoAndRecommendColumn-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnVideoAndRecommendColumn(paramsObj.toString());
    }

    //获取评论列表,分页
    public static Observable getColumnCommentList(int objectType, int objectId, int pageNum){
        // Builds the same pageNum, objectType and objectId body as getCommentList and sends it to
        // a different endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("pageNum", pageNum);
        paramBuilder.put("objectType", objectType);
        paramBuilder.put("objectId", objectId);
        Logger.d("getColumnCommentList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnCommentList(paramsObj.toString());
    }
    //获取精彩评论
    public static Observable getBestComments( int objectType, int objectId){
        // Sends objectType and objectId without pageNum, so the endpoint returns a single result
        // set rather than pages.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("objectType", objectType);
        paramBuilder.put("objectId", objectId);
        Logger.d("getBestComments-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getBestComments(paramsObj.toString());
    }
    //添加专栏评论
    public static Observable addColumnComment(int objectType, int objectId, String content){
        // Sends a JSON string, unlike addComment and addCommentReply, which send multipart parts.
        // There is no type field here.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("objectType", objectType);
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("content", content);
        Logger.d("addColumnComment-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.addColumnComment(paramsObj.toString());
    }

    /**
     * The columnId parameter is sent under the key id.
     */
    public static Observable getColumnNeedBuyVideoList(int columnId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("id", columnId);
        Logger.d("getColumnNeedBuyVideoList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnNeedBuyVideoList(paramsObj.toString());
    }


    //批量购买总额,参数为视频id列表
    public static Observable getBatchBuyTotalPrice(List<Integer> objectIds){
        // objectIds must be non-null because the loop dereferences it. An empty list sends ids as
        // an empty array.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonArray array = new JsonArray();
        for (Integer id: objectIds) {
            array.add(id);
        }
        paramBuilder.put("ids", array);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getBatchBuyTotalPrice-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getBatchBuyTotalPrice(paramsObj.toString());
    }

    /**
     * Has no fields of its own and relies only on the stored token.
     */
    public static Observable getBatchBuyNotice(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getBatchBuyNotice-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getBatchBuyNotice(paramsObj.toString());
    }

    //第三方授权,获取验证码(绑定手机号)
    public static Observable getThridPartLoginSecurityCode(String mobile, String tempToken){
        // Sends tempToken with the mobile. getMergeUserAccountNotice and
        // bindPhoneForThirdpartLogin also carry tempToken, so the caller keeps that value across
        // these calls.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("tempToken", tempToken);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getThridPartLoginSecurityCode-> paramsStr="+paramsObj);
        return ralsaViaMService.getThridPartLoginSecurityCode(paramsObj.toString());
    }

    //第三方授权登录,请求合并账户信息
    public static Observable getMergeUserAccountNotice(String mobile, String tempToken, String code, String pwd){
        // Carries code and pwd, so only the method name is logged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("tempToken", tempToken);
        paramBuilder.put("code", code);
        paramBuilder.put("pwd", pwd);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getMergeUserAccountNotice->");
        return ralsaViaMService.getMergeUserAccountNotice(paramsObj.toString());
    }

    //微博登录
    public static Observable checkWeiboAccount(String uid, String token){
        // Sends the same uid and token pair as thridpartWeiboLogin, in the same key order
        // reversed, to an account-check endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("uid", uid);
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "checkWeiboAccount-> paramsStr="+paramsObj);
        return ralsaViaMService.checkWeiboAccount(paramsObj.toString());
    }
    //微信登录
    public static Observable checkWeixinAccount(String token){
        // Sends only the WeChat token, matching thridpartWeixinLogin's body.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "checkWeixinAccount-> paramsStr="+paramsObj);
        return ralsaViaMService.checkWeixinAccount(paramsObj.toString());
    }
    //QQ登录
    public static Observable checkQQAccount(String token){
        // Sends only the QQ token, matching thridpartQQLogin's body.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("token", token);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "checkQQAccount-> paramsStr="+paramsObj);
        return ralsaViaMService.checkQQAccount(paramsObj.toString());
    }
    //根据hometab模板标签页刷新货架数据 TEMPLATE_ID，PAGE_NUM，
    public static Observable refreshHomeShelfData(int templateId, int pageNum){
        // templateId selects the tab template, and pageNum selects the page of shelf data.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("templateId", templateId);
        paramBuilder.put("pageNum", pageNum);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        // Logs a formatted summary instead of the envelope. For example, pageNum 2 with templateId
        // 7 logs PAGE_NUM=2, TEMPLATE_ID=7.
        LogUtil.d("Ap", "refreshHomeShelfData-> paramsStr="+ String.format("PAGE_NUM=%d, TEMPLATE_ID=%d",pageNum, templateId));
        return ralsaViaMService.refreshHomeShelfData(paramsObj.toString());
    }
    //获取首页弹窗
    public static Observable getMainPopInfo(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getMainPopInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getMainPopInfo(paramsObj.toString());

    }
    //分享领取礼物券 couponId 优惠券ID advice 分享平台
    public static Observable sharePresent(int couponId, String advice){
        // Sends couponId and advice and calls ApiService.sharePresent.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("advice", advice);
        Logger.d("Ap", "sharePresent-> paramsStr="+paramsObj);
        return ralsaViaMService.sharePresent(paramsObj.toString());
    }
    /**
     * Calls ApiService.getUserCollection, which is spelled differently from this method's name.
     */
    public static Observable getUserCollention(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getUserCollection-> paramsStr="+paramsObj);
        return ralsaViaMService.getUserCollection(paramsObj.toString());
    }
    //登录之后获取用户个人信息
    public static Observable getUserInfo(){
        // Has no fields of its own. getCurrentUserInfo builds the same empty envelope for another
        // endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getUserInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getUserInfo(paramsObj.toString());
    }

    /**
     * Sends the request to a URL chosen by the caller (apiUrl) instead of a fixed ApiService path.
     * The top-level entries of queryparam are copied onto the builder after pageNum. For example,
     * {"tagId":5,"free":true} puts tagId as int 5 and free as boolean true.
     */
    public static Observable getHomeShelfMoreData(int pageNum, String apiUrl, String queryparam){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());

        //解析拼接参数
        paramBuilder.put("pageNum",pageNum);
        JSONObject jsonObject = JsonUtil.getJSONObject(queryparam);
        // When JsonUtil yields null, the copy loop is skipped, and pageNum is the only key put.
        if ((jsonObject!=null)) {
            JSONArray jsonArray = jsonObject.names();
            // names() 对空对象返回 null
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                String key = JsonUtil.getString(jsonArray, i);
                Object value = JsonUtil.getObject(jsonObject, key);
                // The instanceof chain keeps each value's JSON kind, since org.json parses whole
                // numbers as Integer or Long and decimals as Double. Nested objects, arrays and
                // JSON null match none of the tests and are not copied.
                if (value instanceof Integer) {
                    paramBuilder.put(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    paramBuilder.put(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    paramBuilder.put(key, ((String) value));
                } else if (value instanceof Double) {
                    paramBuilder.put(key, ((Double) value).doubleValue());
                } else if (value instanceof Float) {
                    paramBuilder.put(key, ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    paramBuilder.put(key, ((Boolean) value).booleanValue());
                }
            }
        }
        Logger.d("Ap", "getUserInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getHomeShelfMoreData(apiUrl,paramsObj.toString());
    }
    //分类
    public static Observable getColumnCategoryList( ){
        // Has no fields of its own. getColumnListByTagId takes a tagId and a page to list columns.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getColumnCategoryList-> paramsStr="+paramsObj);
        return ralsaViaMService.getColumnCategoryList(paramsObj.toString());
    }
    //分类列表
    public static Observable getColumnListByTagId( int tagId, int pageNum){
        // tagId and pageNum are both put before the envelope is built, and both are passed without
        // checks.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("tagId", tagId);
        paramBuilder.put("pageNum", pageNum);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getColumnListByTagId-> paramsStr="+paramsObj);
        return ralsaViaMService.getColumnListByTagId(paramsObj.toString());
    }

    /**
     * Sends only pageNum, which is put before the envelope is built.
     */
    public static Observable getFundList(int pageNum){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("pageNum", pageNum);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getFundList-> paramsStr="+paramsObj);
        return ralsaViaMService.getFundList(paramsObj.toString());
    }

    //mobile char 手机号码
    //code char 验证码
    public static Observable loginBySMS(@NonNull String mobile, @NonNull String code ){
        // Unlike loginByPhone, this call logs the full envelope, including the SMS code.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("code", code);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "loginBySMS-> paramsStr="+paramsObj);
        return ralsaViaMService.loginBySMS(paramsObj.toString());
    }

    /**
     * Sends no channelId, unlike getSplashSetting and getAllStartInfo.
     */
    public static Observable getStartSetting( ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getStartSetting-> paramsStr="+paramsObj);
        return ralsaViaMService.getStartSetting(paramsObj.toString());
    }

    //点赞
    public static Observable likeComment(int commentId){
        // Sends a single commentId. userThumbUp uses signId for a different kind of like.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("commentId", commentId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "likeComment-> paramsStr="+paramsObj);
        return ralsaViaMService.likeComment(paramsObj.toString());
    }
    //获取钱包信息
    public static Observable getWalletInfo(PayNode payNode){
        // payNode must be non-null, because its getType() value is read for payNodeType.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("payNodeType", payNode.getType());
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getRechargeMoneyInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getWalletInfo(paramsObj.toString());
    }
    //获取支付方式列表列表
    public static Observable getPayWayList(PayNode payNode){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        // A fixed clientType of 3 is sent with each request, next to the payNodeType read from
        // payNode.
        paramBuilder.put("clientType", 3);
        paramBuilder.put("payNodeType", payNode.getType());
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getPayWayList-> paramsStr="+paramsObj);
        return ralsaViaMService.getPayWayList(paramsObj.toString());
    }
    /**
     * objectIds must be non-null because the loop dereferences it. The array is stored with
     * putJsonAry under the singular key objectId, whereas getOrderPageInfo uses putIntList under
     * objectIds.
     */
    public static Observable getOrderCouponList(int promotionId, List<Integer> objectIds, int consumeType){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("promotionId", promotionId);
        JsonArray array = new JsonArray();
        for (Integer id : objectIds) {
            array.add(id);
        }
        paramBuilder.putJsonAry("objectId", array);
        paramBuilder.put("consumeType", consumeType);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getOrderCouponList-> paramsStr="+paramsObj);
        return ralsaViaMService.getOrderCouponList(paramsObj.toString());
    }

    /**
     * Has no fields of its own and calls ApiService.getRechargeMoneyInfo.
     */
    public static Observable getRechargeMoneyInfo(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getRechargeMoneyInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getRechargeMoneyInfo(paramsObj.toString());
    }

    /**
     * Sends couponType with objectId. getBatchBuyProductCoupons below sends no fields.
     */
    public static Observable getProductCoupons(int couponType, int objectId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("couponType", couponType);
        paramBuilder.put("objectId", objectId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getProductCoupons-> paramsStr="+paramsObj);
        return ralsaViaMService.getProductCoupons(paramsObj.toString());
    }
    public static Observable getBatchBuyProductCoupons(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getBatchBuyProductCoupons-> paramsStr="+paramsObj);
        return ralsaViaMService.getBatchBuyProductCoupons(paramsObj.toString());
    }

    /**
     * The consumeType parameter is sent under the key couponType. This method writes no log line.
     */
    public static Observable getCouponList(int consumeType, int pageNum){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("pageNum", pageNum);
        paramBuilder.put("couponType", consumeType);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        return ralsaViaMService.getCouponList(paramsObj.toString());
    }

    /**
     * 用E币购买栏目
     * @param columnId
     * @param couponId
     * @return
     */
    public static Observable buyColumnByPelvibex(int promotionId, int columnId, int couponId, int deductFlag){
        // A purchase paid from the account balance. The column goes under columnId with no
        // consumeType, while the WeChat and Alipay variants send objectId plus a consumeType.
        // couponId, promotionId and deductFlag pass through unchanged.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("columnId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("promotionId", promotionId);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyColumn-> paramsStr="+paramsObj);
        return ralsaViaMService.buyColumnByPelvibex(paramsObj.toString());
    }
    /**
     * 微信购买栏目
     * @param columnId
     * @param couponId
     * @return
     */
    public static Observable buyColumnByWX(int promotionId, int columnId, int couponId, int deductFlag){
        // The WeChat purchase methods for column, video and live all call
        // ApiService.buyProductByWX with objectId. consumeType is 33 here, 35 in buyVideoByWX and
        // 39 in buyLiveByWX, and that value is the only field that sets them apart.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("promotionId", promotionId);
        paramBuilder.put("consumeType", 33);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyColumn-> paramsStr="+paramsObj);
        return ralsaViaMService.buyProductByWX(paramsObj.toString());
    }
    /**
     * 支付宝购买栏目
     * @param columnId
     * @param couponId
     * @return
     */
    public static Observable buyColumnByAlipay(int promotionId, int columnId, int couponId, int deductFlag){
        // Alipay counterpart that shares ApiService.buyProductByAlipay with the video and live
        // variants. consumeType is 34 here, 36 for video and 40 for live.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("promotionId", promotionId);
        paramBuilder.put("consumeType", 34);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyColumn-> paramsStr="+paramsObj);
        return ralsaViaMService.buyProductByAlipay(paramsObj.toString());
    }

    /**
     * 用E币购买视频
     * @param videoId
     * @param couponId
     * @return
     */
    public static Observable buyVideoByPelvibex(int promotionId, int videoId, int couponId, int deductFlag){
        // Calls ApiService.buyVideo with videoId and sends no consumeType, like the other balance
        // purchases.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("videoId", videoId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("promotionId", promotionId);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyVideo-> paramsStr=" + paramsObj);
        return ralsaViaMService.buyVideo(paramsObj.toString());

    }

    /**
     * 微信购买视频
     * @param columnId
     * @param couponId
     * @return
     */
    public static Observable buyVideoByWX(int promotionId, int columnId, int couponId, int deductFlag){
        // The columnId parameter is sent as objectId together with consumeType 35, through the
        // same buyProductByWX endpoint as the column purchase.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("promotionId", promotionId);
        paramBuilder.put("consumeType", 35);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyVideo-> paramsStr="+paramsObj);
        return ralsaViaMService.buyProductByWX(paramsObj.toString());
    }
    /**
     * 支付宝购买视频
     * @param columnId
     * @param couponId
     * @return
     */
    public static Observable buyVideoByAlipay(int promotionId, int columnId, int couponId, int deductFlag){
        // The columnId parameter is sent as objectId together with consumeType 36, through
        // buyProductByAlipay.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("promotionId", promotionId);
        paramBuilder.put("consumeType", 36);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyProductByAlipay-> paramsStr="+paramsObj);
        return ralsaViaMService.buyProductByAlipay(paramsObj.toString());
    }

    /**
     * 用E币购买直播
     * @param liveId
     * @param couponId
     * @return
     */
    public static Observable buyLiveByPelvibex(int liveId, int couponId, int deductFlag){
        // Takes no promotionId, unlike the column and video purchases. liveId goes to
        // ApiService.buyLive.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("liveId", liveId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyLive-> paramsStr="+paramsObj);
        return ralsaViaMService.buyLive(paramsObj.toString());
    }
    /**
     * Sends consumeType 39 with objectId and no promotionId.
     */
    public static Observable buyLiveByWX(int columnId, int couponId, int deductFlag){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("consumeType", 39);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyProductByWX-> paramsStr="+paramsObj);
        return ralsaViaMService.buyProductByWX(paramsObj.toString());
    }
    /**
     * Sends consumeType 40 with objectId and no promotionId.
     */
    public static Observable buyLiveByAlipay( int columnId, int couponId, int deductFlag){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectId", columnId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("consumeType", 40);
        paramBuilder.put("deductFlag", deductFlag);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyProductByAlipay-> paramsStr="+paramsObj);
        return ralsaViaMService.buyProductByAlipay(paramsObj.toString());
    }




    /**
     * The quantity goes under count here but under buyCount in the WeChat and Alipay variants.
     * Those two also replace objectType 12 with consumeType 42 or 44.
     */
    public static Observable buyGiftCouponByPelvibex(int objectId, int couponId, int buyCount){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("objectType", 12); //礼物券购买统一为 12
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("count", buyCount);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyGiftCoupon-> paramsStr="+paramsObj);
        return ralsaViaMService.buyGiftCoupon(paramsObj.toString());
    }
    /**
     * Sends consumeType 42 and calls ApiService.buyGiftCouponByWX, not the shared buyProductByWX.
     */
    public static Observable buyGiftCouponByWX( int objectId, int couponId, int buyCount){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("consumeType", 42);
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("buyCount", buyCount);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyGiftCouponByWX-> paramsStr="+paramsObj);
        return ralsaViaMService.buyGiftCouponByWX(paramsObj.toString());
    }
    /**
     * Sends consumeType 44 and calls ApiService.buyGiftCouponByAlipay.
     */
    public static Observable buyGiftCouponByAlipay( int objectId, int couponId, int buyCount){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("consumeType", 44);
        paramBuilder.put("objectId", objectId);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("buyCount", buyCount);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "buyGiftCouponByWX-> paramsStr="+paramsObj);
        return ralsaViaMService.buyGiftCouponByAlipay(paramsObj.toString());
    }


    /**
     * The ids go under ids here but under videoIds in the WeChat and Alipay variants. ids must be
     * non-null for putIntList, depending on that builder.
     */
    public static Observable batchBuyColumnVideosByPelvibex(List<Integer> ids, List<Integer> promotionIds,int couponId,
                                                         int deductFlag){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.putIntList("ids", ids);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("deductFlag", deductFlag);
        // The if has no braces, so it governs only the next putIntList. An empty or absent
        // promotionIds list leaves that key out, and getParamJsonObjet runs in either case.
        if (CollectionUtils.isNotEmpty(promotionIds))
        paramBuilder.putIntList("promotionIds",promotionIds);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "batchBuyColumnVideosByPelvibex-> paramsStr="+paramsObj);
        return ralsaViaMService.batchBuyColumnVideosByPelvibex(paramsObj.toString());
    }
    /**
     * Puts videoIds, couponId and deductFlag, and puts promotionIds only when CollectionUtils
     * reports it non-empty.
     */
    public static Observable batchBuyColumnVideosByWX(List<Integer> videoIds, List<Integer> promotionIds, int couponId, int
            deductFlag){

        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.putIntList("videoIds", videoIds);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("deductFlag", deductFlag);
        if (CollectionUtils.isNotEmpty(promotionIds))
            paramBuilder.putIntList("promotionIds", promotionIds);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "batchBuyColumnVideosByWX-> paramsStr="+paramsObj);
        return ralsaViaMService.batchBuyColumnVideosByWX(paramsObj.toString());
    }
    /**
     * Same body as batchBuyColumnVideosByWX, sent to the Alipay batch endpoint.
     */
    public static Observable batchBuyColumnVideosByAlipay( List<Integer> videoIds, List<Integer> promotionIds, int couponId, int
            deductFlag){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.putIntList("videoIds", videoIds);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("deductFlag", deductFlag);
        if (CollectionUtils.isNotEmpty(promotionIds))
            paramBuilder.putIntList("promotionIds", promotionIds);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "batchBuyColumnVideosByAlipay-> paramsStr="+paramsObj);
        return ralsaViaMService.batchBuyColumnVideosByAlipay(paramsObj.toString());
    }

    //获取启动图和tab的配置信息
    public static Observable getSplashSetting(){
        // Reads the channel code at call time, as checkUpdateVersion does.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("channelId", DeviceUtil.getChannelCode());
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getSplashSetting-> paramsStr="+paramsObj);
        return ralsaViaMService.getSplashSetting(paramsObj.toString());
    }
    //获取得到分享的商品列表
    public static Observable getBonusInfoForShare(){
        // Has no fields of its own. getUserBonusPageInfo below also sends an empty envelope.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getBonusInfoForShare-> paramsStr="+paramsObj);
        return ralsaViaMService.getBonusInfoForShare(paramsObj.toString());
    }
    //获取用户的确认领取页面
    public static Observable getUserBonusPageInfo(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getUserBonusPageInfo-> paramsStr="+paramsObj);
        return ralsaViaMService.getUserBonusPageInfo(paramsObj.toString());
    }
    //用户签名日记
    public static Observable userSign( ){
        // Has no fields of its own. todaySign and getTodaySignData take a timestamp instead.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "userSign-> paramsStr="+paramsObj);
        return ralsaViaMService.userSign(paramsObj.toString());
    }

    /**
     * timestamp is a long sent unchanged. getTodaySignData and getTodayInfoData send the same key
     * to their own endpoints.
     */
    public static Observable todaySign( long timestamp ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("timestamp", timestamp);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "todaySign-> paramsStr="+paramsObj);
        return ralsaViaMService.todaySign(paramsObj.toString());
    }
    //thumbUp点赞文章
    public static Observable userThumbUp( int signId){
        // Sends signId alone. unUserThumbUp builds the identical body for the undo endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("signId",(int)signId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "userThumbUp-> paramsStr="+paramsObj);
        return ralsaViaMService.userThumbUp(paramsObj.toString());
    }
    //取消点赞
    public static Observable unUserThumbUp( int signId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("signId",(int)signId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "unUserThumbUp-> paramsStr="+paramsObj);
        return ralsaViaMService.unUserThumbUp(paramsObj.toString());
    }
    //查询用户余额是否足够
    public static Observable userBalanceEnough(){
        // Calls ApiService.userBalance with an empty envelope.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "userBalanceEnough-> paramsStr="+paramsObj);
        return ralsaViaMService.userBalance(paramsObj.toString());
    }
    //解锁当前视频 videoId
    public static Observable unLockTodayVideo( int videoId){
        // Sends videoId alone. getTodayVideo builds the identical body for a different endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("videoId", (int)videoId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "unLockTodayVideo-> paramsStr="+paramsObj);
        return ralsaViaMService.unLockTodayVideo(paramsObj.toString());
    }
    //购买后或者分享观看视频 videoId
    public static Observable getTodayVideo( int videoId){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("videoId", (int)videoId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "getTodayVideo-> paramsStr="+paramsObj);
        return ralsaViaMService.getTodayVideo(paramsObj.toString());
    }
    /**
     * Sends signId alone, the same key the thumb-up calls use.
     */
    public static Observable postTodayShareCount( int signId ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("signId", signId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("Ap", "postTodayShareCount-> paramsStr="+paramsObj);
        return ralsaViaMService.postTodayShareCount(paramsObj.toString());
    }
    public static Observable  getBuyColumnUsersInfo( int columnId ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("columnId", columnId);
        Logger.d("getBuyColumnUsersInfo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getBuyColumnUsersInfo(paramsObj.toString());
    }
    public static Observable getADPageInfo( ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getADPageInfoList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getADPageInfo(paramsObj.toString());
    }
    //检查是否迁移到新的域名
    public static Observable checkUseNewDomain(){
        // Has no fields of its own and calls ApiService.checkUseNewDomain.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("checkUseNewDomain-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.checkUseNewDomain(paramsObj.toString());
    }
    /**
     * Calls ApiService.getInviteCode with an empty envelope.
     */
    public static Observable getGameInviteCode(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getGameInviteCode-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getInviteCode(paramsObj.toString());
    }
    /**
     * checkOption is the only field, and it is put before the envelope is built.
     */
    public static Observable sendGameAnswer(int checkOption){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("checkOption", checkOption);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("sendGameAnswer-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.sendGameAnswer(paramsObj.toString());
    }
    /**
     * gameInfos must be JSON text for an array. Malformed text makes Gson's parser throw, and
     * non-array JSON makes getAsJsonArray throw IllegalStateException, so the error occurs in this
     * method before any Observable is returned.
     */
    public static Observable pullGameAnswersResult(String gameInfos){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonArray array = parser.parse(gameInfos).getAsJsonArray();
        paramBuilder.putJsonAry("gameInfos", array);
        Logger.d("pullGameAnswersResult-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.pullGameAnswers(paramsObj.toString());
    }
    /**
     * Calls ApiService.pullUsedCoin. gameId, questionNo and optionNo are ints passed through
     * unchanged.
     */
    public static Observable pullUseCoin(int gameId, int questionNo, int optionNo){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("gameId", gameId);
        paramBuilder.put("questionNo", questionNo);
        paramBuilder.put("optionNo", optionNo);
        Logger.d("pullUseCoin-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.pullUsedCoin(paramsObj.toString());
    }
    /**
     * This request sends no token envelope. gameId and questionNo are turned into decimal strings,
     * so 12 and 3 become "12" and "3", and they are passed as separate ApiService arguments.
     */
    public static Observable pullGameAnswersCount( int gameId, int questionNo){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        return ralsaViaMService.pullGameAnswersCount(String.valueOf(gameId), String.valueOf(questionNo));
    }

    public static Observable getOrderPageInfo( List<Integer> objectIds,
                                               List<Integer> promotionIds,
                                               int couponId, int deductFlag, int consumeType,
                                               int buyCount ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.putIntList("objectIds", objectIds);
        paramBuilder.put("couponId", couponId);
        paramBuilder.put("deductFlag", deductFlag);
        paramBuilder.put("consumeType", consumeType);
        paramBuilder.put("buyCount", buyCount);
        // Unlike the batch-buy methods, this call always puts promotionIds, whether or not the
        // list is empty.
        paramBuilder.putIntList("promotionIds", promotionIds);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getOrderPageInfo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getOrderPageInfo(paramsObj.toString());
    }


    /**
     * Sends timestamp alone. getTodayInfoData builds the identical body for a different endpoint.
     */
    public static Observable getTodaySignData(long timestamp ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("timestamp", timestamp);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getTodaySignData-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getTodaySignData(paramsObj.toString());
    }

    public static Observable getTodayInfoData(long timestamp ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("timestamp", timestamp);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getTodaySignData-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getTodayInfoData(paramsObj.toString());
    }
    /**
     * Reads the channel code at call time, as getSplashSetting does.
     */
    public static Observable getAllStartInfo( ){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("channelId", DeviceUtil.getChannelCode());
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getAllStartInfo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getAllStartInfo(paramsObj.toString());
    }


    /**
     * Downloads from a fixed absolute URL that is passed to ApiService, bypassing both the base
     * URL and the token envelope. The call still runs through the client built in init, so
     * LoginInterceptor and the timeouts apply.
     */
    public static Observable getSkin(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);

        return ralsaViaMService.downloadFileWithFixedUrl("http://203.0.113.10:8080/MyCloud/skin1.apk");
    }

    /**
     * Passes a fixed absolute URL with no envelope, so the request goes to that host instead of
     * the base URL.
     */
    public static Observable getPublicIp(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        return ralsaViaMService.getPublicIp("http://ip.taobao.com/service/getIpInfo2.php?ip=myip");
    }


    /**
     * Passes a fixed absolute URL with no envelope or parameters. The response format is whatever
     * ApiService.getCityWeather declares.
     */
    public static Observable getCityWeather(){
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        return ralsaViaMService.getCityWeather("https://www.tianqiapi.com/api/?version=v1");
    }

    /**
     * 获取专栏视频列表
     * @param columnId
     * @param asc 是否升序
     * @return
     */
    public static Observable getColumnVideoList( int columnId, boolean asc){
        // asc is a boolean here, while getVideoList sends a String under order.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());

        paramBuilder.put("columnId", columnId);
        paramBuilder.put("asc",asc);
        Logger.d("getColumnVideoList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnVideoList(paramsObj.toString());
    }
    /**
     * 获取更多推荐数据，columnId
     * @param columnId
     * @return
     */
    public static Observable getColumnRecommendList(int columnId){
        // Sends a single columnId to the recommendation endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("columnId", columnId);
        Logger.d("getColumnRecommendList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnRecommendList(paramsObj.toString());
    }

    /**
     * 获取视频支付信息
     * @param videoId
     * @return
     */
    public static Observable getVideoPayInfo(int videoId){
        // Sends a single videoId. getVideoDetail uses the same id for another endpoint.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        paramBuilder.put("videoId", videoId);
        Logger.d("getVideoPayInfo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getVideoPayInfo(paramsObj.toString());
    }

    //用户中心数据获取
    public static Observable getUserCenterData( ){
        // Has no fields of its own and relies only on the stored token.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getUserCenterData-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getUserCenterData(paramsObj.toString());
    }
    /**
     * 查询是否可以领取实物奖品
     * @param columnId
     */
    public static Observable checkColumnGift( int columnId ){
        // columnId is put before the envelope is built, and it is the only field.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("columnId", columnId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("checkColumnGift-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.checkColumnGift(paramsObj.toString());
    }
    //确认兑换地址
    public static Observable confirmColumnGiftAddress(int columnId, String userName, String mobile, String addrStr){
        // userName and addrStr are sent under contactsUserName and addressStr. The address, name
        // and mobile appear in the logged envelope.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("columnId", columnId);
        paramBuilder.put("contactsUserName", userName);
        paramBuilder.put("mobile", mobile);
        paramBuilder.put("addressStr", addrStr);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("confirmColumnGiftAddress-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.confirmColumnGiftAddress(paramsObj.toString());
    }
    //获取路由白名单
    public static Observable getRouterWhiteList( ){
        // Has no fields of its own and calls ApiService.getRouterWhiteList.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        Logger.d("getRouterWhiteList-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getRouterWhiteList(paramsObj.toString());
    }


    //获取专栏信息
    public static Observable getColumnByInfo(int columnId){
        // Logs through LogUtil with TAG rather than Logger, as getColumnBuyResult below does.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("columnId", columnId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        LogUtil.d(TAG, "getColumnByInfo-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnByInfo(paramsObj.toString());
    }

    //获取购买信息
    public static Observable getColumnBuyResult(int columnId){
        // Sends columnId alone. Its builder steps match getColumnByInfo, and only the endpoint
        // differs.
        ApiService ralsaViaMService = retrofit.create(ApiService.class);
        JsonParamBuilder paramBuilder = new JsonParamBuilder();
        paramBuilder.put("columnId", columnId);
        JsonObject paramsObj = getParamJsonObjet(paramBuilder.build());
        LogUtil.d(TAG, "getColumnBuyResult-> paramsStr="+paramsObj.toString());
        return ralsaViaMService.getColumnBuyResult(paramsObj.toString());
    }



}
