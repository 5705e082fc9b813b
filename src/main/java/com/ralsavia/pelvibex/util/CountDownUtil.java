/*
 * Runs a fixed number of timed ticks with RxJava and reports each tick, the end and any error to a
 * callback on the Android main thread. The returned observer is the only handle: disposing it
 * stops further ticks and the completion call.
 */
package com.ralsavia.pelvibex.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountDownUtil {

    /**
     * Ticks are one second apart, the first after one second; with times 3 the callback gets 0, 1,
     * 2 and then onCompleted, and with times 0 it completes without a tick.
     */
    public static DisposableObserver start(final int times, final CountDownCallback countDownCallback) {

        DisposableObserver subscribe = new DisposableObserver() {
            @Override
            public void onComplete() {
                if (countDownCallback != null) countDownCallback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (countDownCallback != null) countDownCallback.onError();
            }

            @Override
            public void onNext(Object value) {
                // A null callback is allowed, and every event is then dropped.
                if (countDownCallback != null)
                    countDownCallback.onNext((Long) value);
            }
        };

        Observable.interval(1, TimeUnit.SECONDS).take(times)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);

        return subscribe;

    }


    /**
     * Same as the one-second version, but milliSeconfs sets both the delay before the first tick
     * and the gap between ticks.
     */
    public static DisposableObserver start(int milliSeconfs, final int times, final CountDownCallback countDownCallback) {

        DisposableObserver subscribe = new DisposableObserver() {
            @Override
            public void onComplete() {
                if (countDownCallback != null) countDownCallback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (countDownCallback != null) countDownCallback.onError();
            }

            @Override
            public void onNext(Object value) {
                if (countDownCallback != null)
                    countDownCallback.onNext((Long) value);
            }
        };

        Observable.interval(milliSeconfs, TimeUnit.MILLISECONDS).take(times)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);

        return subscribe;
    }

    public interface CountDownCallback {
        void onCompleted();

        void onError();

        void onNext(long count);
    }
}
