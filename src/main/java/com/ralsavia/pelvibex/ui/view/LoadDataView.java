/*
 * Frame layout that inflates view_loading, which holds a progress bar, into itself from every
 * constructor.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralsavia.pelvibex.R;

public class LoadDataView extends FrameLayout {

    private ProgressBar mProgressBar;
    public LoadDataView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoadDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadDataView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating before initView is required, since findViewById can only find the progress bar
     * once the layout is attached.
     */
    private void init(Context context) {
        View.inflate(context,getLayoutId(),this);
        initView();
    }
    private int getLayoutId() {
        return R.layout.view_loading;
    }

    private void initView() {
        mProgressBar = findViewById(R.id.progressBar);
    }
    /**
     * loadComplete and loadError both end by setting the whole view to GONE. Nothing here makes it
     * visible again, so a caller that reuses the view must do that itself.
     */
    public void loadComplete() {
        setVisibility(GONE);
    }

    public void loadError() {
        setVisibility(GONE);
    }
}
