/*
 * Shows a short-lived notice dialog with a success, error or warn icon and dismisses it
 * automatically after 1500 ms. The three public methods differ only in the NoticeType they pass to
 * show. show builds a CustomDialog through DialogBuilder, displays it, and then starts an RxJava
 * timer whose completion dismisses the dialog on the Android main thread.
 */
package com.ralsavia.pelvibex.manager;

import android.content.Context;

import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.common.dialog.DialogBuilder;
import com.ralsavia.pelvibex.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Toast提醒类
 *
 */
public class DialogManager {

    private static final long mDelayTime = 1500;    // ms

    public static void showWarn(Context context, String content) {
        show(context, mDelayTime, NoticeType.warn, content);
    }

    public static void showSuccess(Context context, String content) {
        show(context, mDelayTime, NoticeType.success, content);
    }

    public static void showError(Context context, String content) {
        show(context, mDelayTime, NoticeType.error, content);
    }

    public enum NoticeType {
        success,
        error,
        warn,
    }

    /**
     * Any type other than success or error, null included, falls through to the warn icon.
     */
    private static void show(Context context, long time, NoticeType noticeType, String content) {
        DialogBuilder builder = new DialogBuilder(context);
        if (noticeType == NoticeType.success) {
            builder.setDrawable(R.mipmap.ic_notice_normal_success);
        } else if (noticeType == NoticeType.error) {
            builder.setDrawable(R.mipmap.ic_notice_normal_failed);
        } else {
            builder.setDrawable(R.mipmap.ic_notice_normal_warn);
        }
        builder.view("NOTICE_NORMAL").setContent(content).setCancelTouchOut(false).windowWidthScale(0.6f);
        final CustomDialog dialog = builder.build();
        dialog.show();
        // 延迟dismiss，使得提醒自动消失
        Observable.timer(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            // Observable.timer emits a single value and then completes, so onCompleted runs once,
            // after the delay, on the main thread where dismiss is issued.
            @Override
            public void onCompleted() {
                dialog.dismiss();
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {

            }
        });
    }
}
