/*
 * Frame layout that inflates a loading layout into itself and shows a message in that layout's
 * text view. setLoadingMessage and show each make the view VISIBLE when it is not already, and
 * hide sets it to GONE. isShow treats only VISIBLE as shown, so an INVISIBLE view also counts as
 * hidden.
 */
package com.pelvibex.customijkplayer.view.loading;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvibex.customijkplayer.R;

public class LoadingView extends FrameLayout {
    /**
     * When false, setLoadingMessage still shows the view but keeps the current text.
     */
    private boolean isChangeMessage = true;
    private TextView mLoadingTextView;
    private ImageView mLoadingImage;
    public LoadingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView(){
        // The layout is attached to this view, so text_loading must exist in it, or
        // mLoadingTextView stays null and setLoadingMessage fails.
        View.inflate(getContext(),R.layout.loading_view,this);
        mLoadingTextView = (TextView) findViewById(R.id.text_loading);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Same layout that initView inflates.
     */
    public int getLayoutId(){
        return R.layout.loading_view;
    }

    public void setLoadingMessage(String message){
        if (!isShow())
            setVisibility(VISIBLE);
        if (isChangeMessage)
            mLoadingTextView.setText(message);
    }
    public void hide(){
        setVisibility(GONE);
    }

    public void show(){
        if (!isShow())
            setVisibility(VISIBLE);
    }

    public boolean isShow(){
        // INVISIBLE and GONE both give false, so show turns an INVISIBLE view VISIBLE.
        return getVisibility()==VISIBLE?true:false;
    }
}
