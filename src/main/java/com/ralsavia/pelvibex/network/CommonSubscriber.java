/*
 * Adapts an RxJava Observer to a BaseApiListener so that each request outcome reaches the listener
 * as a callback. onSubscribe shows a loading dialog and the status layout's loading view. onNext
 * inspects a BaseResult and its first DataResult to call onApiSuccess or onApiFailed, with toasts,
 * notice dialogs, EventBus events and optional caching along the way. onError maps the throwable
 * to an ApiException with a fixed code. The constructors only set the flags, Activity, listener,
 * status layout and cache key that these callbacks read.
 */
package com.ralsavia.pelvibex.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.common.dialog.DialogBuilder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.event.BonusEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.manager.CacheManager;
import com.ralsavia.pelvibex.manager.StatusLayoutManager;
import com.ralsavia.pelvibex.model.BonusModel;
import com.ralsavia.pelvibex.model.result.BaseResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.ExtendModel;
import com.ralsavia.pelvibex.ui.view.LoadingDialog;
import com.ralsavia.pelvibex.util.GsonUtils;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * RxJava统一封装
 * 网络请求成功
 * 网络请求失败
 */

public class CommonSubscriber<E> implements Observer<E> {
    /**
     * Receives every outcome. It is a raw type, and onApiSuccess is handed the DataResult rather
     * than the whole BaseResult. No constructor checks it for null, and every callback
     * dereferences it directly.
     */
    protected BaseApiListener mBaseApiListener;
    /**
     * Hosts the loading and notice dialogs. Before the dialog is touched, it is checked for null
     * and for isFinishing or isDestroyed.
     */
    private Activity mContext;
    private boolean showLoading = true;
    private boolean showToast = true;
    /**
     * When true, an internal "user-2" code still fails the request but does not post
     * UserNotLoginEvent; only the constructor with this flag can set it.
     */
    private boolean ignoreUserLoginEvent = false;
    /**
     * Created only when an Activity is given and showLoading is true, so a true showLoading with a
     * non-null Activity implies this dialog exists.
     */
    private LoadingDialog mLoadingDialog;
    private StatusLayoutManager mStatusLayoutManager;
    /**
     * When non-null, a successful onNext stores the JSON of the DataResult's value under this key.
     */
    private String mCacheKey;

    public CommonSubscriber(Activity context, boolean showLoading, boolean showToast, BaseApiListener listener) {
        mBaseApiListener = listener;
        mContext = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
        if (mContext != null && showLoading)
            mLoadingDialog = new LoadingDialog(mContext, R.style.Sign_loading);

    }

    /**
     * Same as the four-flag form, but also sets whether an unauthenticated response skips the
     * UserNotLoginEvent broadcast.
     */
    public CommonSubscriber(Activity context, boolean showLoading, boolean showToast, boolean ignoreUserLoginEvent, BaseApiListener listener) {
        mBaseApiListener = listener;
        mContext = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
        this.ignoreUserLoginEvent = ignoreUserLoginEvent;
        if (mContext != null && showLoading)
            mLoadingDialog = new LoadingDialog(mContext, R.style.Sign_loading);

    }

    /**
     * The status layout given here has its loading view shown on subscribe and hidden after onNext
     * or onError, whatever showLoading is.
     */
    public CommonSubscriber(Activity context, StatusLayoutManager manager, boolean showLoading, boolean showToast, BaseApiListener listener) {
        mBaseApiListener = listener;
        mContext = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
        this.mStatusLayoutManager = manager;
        if (mContext != null && showLoading)
            mLoadingDialog = new LoadingDialog(mContext, R.style.Sign_loading);
    }

    /**
     * Defaults to both the loading dialog and toasts being on.
     */
    public CommonSubscriber(Activity context, BaseApiListener listener) {
        mBaseApiListener = listener;
        showLoading = true;
        showToast = true;
        mContext = context;
        if (mContext != null && showLoading)
            mLoadingDialog = new LoadingDialog(mContext, R.style.Sign_loading);
    }


    /**
     * On success the value is stored in CacheManager under the cache key.
     */
    public CommonSubscriber(Activity context, String cacheKey, boolean showLoading, boolean showToast, BaseApiListener listener) {
        mBaseApiListener = listener;
        mContext = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
        mCacheKey = cacheKey;

        if (mContext != null && showLoading)
            mLoadingDialog = new LoadingDialog(mContext, R.style.Sign_loading);

    }

    /**
     * No Activity, so no loading dialog; showToast keeps its default of true, so failure toasts
     * still appear.
     */
    public CommonSubscriber(BaseApiListener listener) {
        mBaseApiListener = listener;
        showLoading = false;
    }

    @Override
    public void onComplete() {

        // Only the dialog is closed here; the status layout is hidden by onNext and onError
        // instead.
        if (showLoading && mLoadingDialog != null) {
            if (mContext == null)
                return;
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                return;
            }
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            if (mContext == null)
                return;
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                return;
            }
            // Safe to dereference here because showLoading with a live, non-null Activity means a
            // constructor built the dialog.
            mLoadingDialog.show();
        }
        // Runs even when showLoading is false or the Activity is gone, because it does not depend
        // on the dialog.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showLoadingView();
        }
    }


    @Override
    public void onError(Throwable ex) {
        String s = "";
        if (ex instanceof ApiException) {
            ApiException apiException = (ApiException) ex;
            // A "net_not_connected" error is re-wrapped under "network-1", the same code used for
            // timeouts, while keeping its original message.
            if (apiException.getErrCode().equals("net_not_connected")) {
                s = ((ApiException) ex).getErrMessage();
                mBaseApiListener.onApiFailed(new ApiException("network-1", s));
            } else {
                s = ((ApiException) ex).getErrMessage();
                mBaseApiListener.onApiFailed((ApiException) ex);
            }
        } else if (ex instanceof SocketTimeoutException) {
            s = "网络超时";
            mBaseApiListener.onApiFailed(new ApiException("network-1", "网络超时"));

        } else if (ex instanceof ConnectException) {
            s = "网络连接失败，请重试";
            mBaseApiListener.onApiFailed(new ApiException("network-2", "网络连接失败，请重试"));
        } else if (ex instanceof HttpException) {
            // The HTTP status is appended to the message, so a 500 reply produces "服务端异常，错误码500"
            // under "server-1".
            s = "服务端异常，错误码" + ((HttpException) ex).code();
            mBaseApiListener.onApiFailed(new ApiException("server-1", "服务端异常，错误码" + ((HttpException) ex).code()));
        } else {
            // Every other throwable, JSON parse failures included, reaches the listener as a
            // generic "server-1"; s stays empty, so no toast appears for this branch.
            if (ex instanceof JsonSyntaxException) {
                ex.printStackTrace();
                Logger.d(ex);
            }
            LogUtil.d("CommonSubscriber", "json");
            mBaseApiListener.onApiFailed(new ApiException("server-1", "服务端异常，请稍后重试"));
        }
        // Each branch except the last sets s; showToast skips the empty string, and it also skips
        // everything when toasts are disabled.
        showToast(s);

        // mContext is dereferenced only after the dialog check, and the dialog exists only when an
        // Activity was supplied.
        if (showLoading && mLoadingDialog != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            mLoadingDialog.dismiss();
        }

        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.hideLoadingView();
        }
    }


    private void showToast(String message) {
        if (showToast && !TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }

    /**
     * Grade 3 gives a white dialog with black text at 0.7 of the window width. Grade 4 gives black
     * & 0x80000000, which is 0x80000000, a half-transparent black, with white text at 0.5 width.
     * Any other grade, including 5, falls back to a toast.
     */
    private void showToast(int controlLevel, String message) {
        /**
         * 根据控制级别展示服务端的提示信息，3：中等 4：紧急 5：普通
         */
        if (showToast && !TextUtils.isEmpty(message)) {
            switch (controlLevel) {
                case 3:
                case 4:
                    new DialogBuilder(mContext)
                            .view(controlLevel == 3 ? "NOTICE_NORMAL" : "NOTICE_IMPORTANT")
                            .setContent(message)
                            .setContentTextColor(controlLevel == 3 ? Color.BLACK : Color.WHITE)
                            .setBackGroundColor(controlLevel == 3 ? Color.WHITE : Color.BLACK & 0x80000000)
                            .setPositiveButton("确定", new CustomDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, Object which) {
                                    dialog.dismiss();
                                }
                            })
                            .windowWidthScale(controlLevel == 3 ? 0.7f : 0.5f)
                            .setCancelTouchOut(true)
                            .build()
                            .show();
                    break;
                case 5:
                default:
                    ToastUtil.show(message);
                    break;
            }
        }


    }

    @Override
    public void onNext(Object e) {
        // A null value skips the listener entirely, and only the loading UI is cleared below.
        if (e == null) {

        } else {
            // Values that are not BaseResult produce no callback either; only the loading UI is
            // cleared.
            if (e instanceof BaseResult) {

                BaseResult result = (BaseResult) e;
                String tmpCode = result.getCode();
                String tmpMsg = result.getMessage();
                boolean successDelivered = false;
                try {
                    // A non-empty top-level code is treated as a failure at once (see the else
                    // branch). An empty one means the outcome is decided by the first data
                    // element.
                    if (TextUtils.isEmpty(tmpCode)) {
                        // A null or empty data list fails with "globe-empty", so get(0) below
                        // always has an element.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            showToast("业务对象为空");
                            mBaseApiListener.onApiFailed(new ApiException("globe-empty", "业务对象为空"));
                        } else if (TextUtils.isEmpty(((DataResult) ((BaseResult) result).getData().get(0)).getCode())) {
                            DataResult data = ((DataResult) ((BaseResult) result).getData().get(0));
                            ExtendModel extendModel = data.getExtendModel();
                            // For a PELVIBEX_COINS extend model, the model is serialized again,
                            // parsed as a BonusModel and posted as a BonusEvent before
                            // onApiSuccess.
                            if (extendModel != null && "PELVIBEX_COINS".equals(extendModel.getType())) {
                                String json = new Gson().toJson(extendModel.getModel()).toString();
                                BonusModel model = GsonUtils.json2Bean(json, BonusModel.class);
                                EventBus.getDefault().post(new BonusEvent(model));
                            }
                            // Caches the JSON of the value field, not of the whole DataResult.
                            if (mCacheKey != null) {
                                CacheManager.put(mCacheKey, new Gson().toJson(data.getValue()));
                            }
                            // The flag is set before the callback, so an exception thrown inside
                            // onApiSuccess is logged by the catch but is not reported again as a
                            // failure.
                            successDelivered = true;
                            mBaseApiListener.onApiSuccess(data);
                        } else {
                            String internalCode = ((DataResult) ((BaseResult) result).getData().get(0)).getCode();
                            String internalMsg = ((DataResult) ((BaseResult) result).getData().get(0)).getMessage();
                            // For "user-2", no toast or dialog is shown; the listener gets the
                            // failure, and the login event is posted unless the caller opted out.
                            if ("user-2".equals(internalCode)) {
                                //用户未登录
                                if (!ignoreUserLoginEvent) {
                                    EventBus.getDefault().post(new UserNotLoginEvent());
                                }
                                mBaseApiListener.onApiFailed(new ApiException(internalCode, internalMsg));
                            } else {
                                // The element's grade picks between a notice dialog and a toast
                                // for the server's message.
                                showToast(((DataResult) ((BaseResult) result).getData().get(0)).getGrade(), internalMsg);
                                mBaseApiListener.onApiFailed(new ApiException(internalCode, internalMsg));
                            }


                        }

                    } else {
                        showToast(tmpMsg);
                        mBaseApiListener.onApiFailed(new ApiException(tmpCode, tmpMsg));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.d(ex);
                    if (!successDelivered) {
                        mBaseApiListener.onApiFailed(new ApiException(tmpCode, ex.getLocalizedMessage()));
                    }
                }
            }
        }
        // These early returns for a missing or finishing Activity also skip hiding the status
        // layout below.
        if (showLoading) {
            if (mContext == null)
                return;
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                return;
            }
            mLoadingDialog.dismiss();
        }
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.hideLoadingView();
        }


    }

}
