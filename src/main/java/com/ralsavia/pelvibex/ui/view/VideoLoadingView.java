/*
 * Loading overlay for the video player. It inflates alert_loading into itself and shows a loading
 * message in that layout's text_loading view. show and hide only switch its own visibility.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvibex.customijkplayer.view.loading.DefaultLoadingView;
import com.ralsavia.pelvibex.R;

/**
 * 视频加载动画
 */
public class VideoLoadingView extends DefaultLoadingView {


    private TextView mLoadingTextView;

    public VideoLoadingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void initView() {
        // Each constructor calls this after the base constructor; the inflated layout is attached
        // to this view.
        super.initView();
        View.inflate(getContext(), getLayoutId(), this);
        mLoadingTextView = findViewById(R.id.text_loading);
    }

    /**
     * Any layout returned here must contain text_loading, or setLoadingMessage fails on a null
     * view.
     */
    public int getLayoutId() {
        return R.layout.alert_loading;
    }

    @Override
    public void setLoadingMessage(String message) {
        // Each call also makes the text view visible, and nothing in this view hides it again.
        mLoadingTextView.setVisibility(VISIBLE);
        mLoadingTextView.setText(message);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}
