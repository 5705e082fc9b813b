/*
 * Tip banner offering to resume the last watched video. It starts hidden. setData records the
 * video id, writes the title into the prompt and shows the banner for ten seconds through an
 * RxJava timer, whose completion hides it. Tapping the banner opens that video's detail screen;
 * the close button hides it at once and cancels the timer.
 */
package com.ralsavia.pelvibex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.architecture.room.Entity.VideoProgress;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LastVideoTipsView extends FrameLayout implements View.OnClickListener {

    private TextView mVideoTitleTextView;
    private View mCloseBtn;
    /**
     * Stays -1 until setData runs, and show() refuses to display the banner while it is -1.
     */
    private int mLastVideoId = -1;
    private boolean mLastVideoMode;
    /**
     * The pending auto-hide timer, kept so hide and a new show can unsubscribe it.
     */
    private Subscriber mSubscriber;
    public LastVideoTipsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LastVideoTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.layout_video_tips, this);
        setVisibility(GONE);
        setOnClickListener(this);
        mVideoTitleTextView = findViewById(R.id.text_video_title);
        mCloseBtn = findViewById(R.id.btn_tips_close);
        mCloseBtn.setOnClickListener(this);
    }

    /**
     * A null progress is ignored, leaving any earlier id and title in place.
     */
    public void setData(VideoProgress videoProgress) {
        if (videoProgress == null) {
            return;
        }
        mLastVideoId = videoProgress.videoId;
        if (mVideoTitleTextView != null) {
            mVideoTitleTextView.setText(String.format("点击继续播放《%s》", videoProgress.getTitle()));
        }
        show(10);
    }

    @Override
    public void onClick(View view) {
        // The whole view is also a click target, so any click other than on the close button opens
        // the detail screen.
        if (view.getId() != R.id.btn_tips_close) {
            NavHelper.toVideoDetailActivityForResult(getActivity(), mLastVideoId, mLastVideoMode, true);
        } else {
            hide();
        }
    }

    public void show() {
        if (getVisibility() == GONE && mLastVideoId > -1) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }
    }

    /**
     * Cancels any earlier timer before starting a new one, so the countdown restarts. For example,
     * show(10) followed by show(5) three seconds later hides the banner at the eight-second mark
     * instead of at ten.
     */
    public void show(int second) {
        show();
        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }
        mSubscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                hide();
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(Long ignored) {}
        };
        Observable.timer(second, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it reaches an Activity. If none is
     * found, it prints a stack trace and returns null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        try {
            throw new IllegalAccessException("Unable to get Activity");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
