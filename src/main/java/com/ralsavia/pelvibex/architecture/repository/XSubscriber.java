/*
 * Subscriber that hands its constructor arguments unchanged to CommonSubscriber and, on
 * completion, runs the parent's completion handling and then the listener's onComplete hook. Each
 * constructor accepts only an XBaseApiListener, which is what lets onComplete reach that extra
 * hook.
 */
package com.ralsavia.pelvibex.architecture.repository;

import android.app.Activity;

import com.ralsavia.pelvibex.manager.StatusLayoutManager;
import com.ralsavia.pelvibex.network.CommonSubscriber;

public class XSubscriber <E> extends CommonSubscriber {

    private XBaseApiListener xBaseApiListener;

    public XSubscriber(Activity context, StatusLayoutManager statusLayoutManager,
                       boolean isShowLoading, boolean isShowErrorMsg, XBaseApiListener mBaseApiListener) {
        super(context, statusLayoutManager, isShowLoading, isShowErrorMsg, mBaseApiListener);

    }

    public XSubscriber(Activity context, boolean isShowLoading, boolean isShowErrorMsg, XBaseApiListener baseApiListener) {
        super(context, isShowLoading, isShowErrorMsg, baseApiListener);
    }

    public XSubscriber(Activity context, String cacheKey, boolean isShowLoading, boolean isShowErrorMsg, XBaseApiListener baseApiListener) {
        super(context, cacheKey, isShowLoading, isShowErrorMsg, baseApiListener);
    }

    public XSubscriber(Activity context, boolean isShowLoading, boolean isShowErrorMsg, boolean ignoreUserLoginEvent, XBaseApiListener baseApiListener) {
        super(context, isShowLoading, isShowErrorMsg, ignoreUserLoginEvent, baseApiListener);
    }


    public XSubscriber(Activity context, XBaseApiListener mBaseApiListener) {
        super(context, mBaseApiListener);
    }


    public XSubscriber(XBaseApiListener mBaseApiListener) {
        super(mBaseApiListener);
    }

    @Override
    public void onComplete() {
        // super runs first so CommonSubscriber finishes its own completion work before the
        // listener hook fires.
        super.onComplete();
        // mBaseApiListener is the parent's field; the cast relies on the constructors accepting
        // only XBaseApiListener, and the null check skips the hook when a null listener was passed
        // in.
        if (mBaseApiListener != null) {
            ((XBaseApiListener) mBaseApiListener).onComplete();
        }
    }


}
