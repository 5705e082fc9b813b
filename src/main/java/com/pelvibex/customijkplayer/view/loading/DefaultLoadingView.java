package com.pelvibex.customijkplayer.view.loading;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the player's loading views. Subclasses build their content in initView and show their
 * own message; while shown, the view takes the touches meant for the player beneath it.
 */
public class DefaultLoadingView extends FrameLayout {

    public DefaultLoadingView(@NonNull Context context) {
        super(context);
    }

    public DefaultLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initView() {
        setClickable(true);
    }

    public void setLoadingMessage(String message) {
        show();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
