/*
 * Base class for dialogs that slide up from the bottom of the screen, where subclasses supply only
 * the content layout. Setters store position, dim and touch options in fields, and onCreateDialog
 * reads them through the getters when it builds the window, so they must be set before the dialog
 * is shown. A view with id img_view_close, if the layout has one, dismisses the dialog, and the
 * view with id text_title receives the title. dismiss hides the soft keyboard before closing.
 */
package com.ralsavia.pelvibex.ui;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralsavia.common.dialog.BaseBuilder;
import com.ralsavia.pelvibex.R;

public abstract class BottomFragmentDialog extends DialogFragment implements LifecycleObserver{

    /**
     * Passed to the builder as it stands; its effect is decided there.
     */
    private boolean userTouch;
    // 最上方到屏幕顶部的距离
    protected int marginTop;
    //透明度
    protected float dimAmount = 0.5f;
    //是否附加到窗口
    protected boolean attachWindow;
    //是否全屏
    private boolean fullScreen = false;


    /**
     * 弹窗标题TextView
     */
    private TextView mTitleView;
    /**
     * 弹窗标题文本
     */
    private String mTitleStr;

    /**
     * Called when the dialog is shown; changes to the option fields after this point do not reach
     * the window already built. A width scale of 1 spans the full screen width.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new BaseBuilder(getActivity())
                .setMarginTop(getMarginTop())
                .setMatchParent(getMatch())
                .setDimAmount(getDimAmount())
                .setAnim(R.style.BottomDialogAnim)//设置显示和动画
                .setGravity(Gravity.BOTTOM)//位置
                .windowWidthScale(1f)//百分比
                .setUserTouch(isUserTouch())
                .setAttachWindow(isAttachWindow())
                .build();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment attaches the view to the
        // dialog itself.
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View closeBtn = view.findViewById(R.id.img_view_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // A non-empty title stored earlier by setDialogTitle is applied here, since the view did
        // not exist yet when it was set.
        mTitleView = (TextView) view.findViewById(R.id.text_title);
        if(!TextUtils.isEmpty(mTitleStr)) {
            mTitleView.setText(mTitleStr);
        }
    }

    /**
     * 弹窗内容的布局ID
     */
    public abstract int getContentLayout();

    /**
     * Works before or after the view exists: the text is always stored, and applied at once only
     * when the title view is already bound. An empty title never replaces the layout's text.
     */
    public BottomFragmentDialog setDialogTitle(String title) {
        mTitleStr = title;
        if(mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        return this;
    }
    /**
     * 获取顶部距离屏幕顶部的距离
     */
    public int getMarginTop() {
        return marginTop;
    }

    /**
     * 设置到距离屏幕顶部的距离，在Build时就传入到Build里
     */
    public BottomFragmentDialog setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    /**
     * 获取透明度
     */
    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * 设置透明度
     */
    public BottomFragmentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public boolean isAttachWindow() {
        return attachWindow;
    }

    /**
     * BottomSheeDialog是否是附加到窗口
     */
    public BottomFragmentDialog setAttachWindow(boolean attachWindow) {
        this.attachWindow = attachWindow;
        return this;
    }

    public boolean isUserTouch() {
        return userTouch;
    }

    public BottomFragmentDialog setUserTouch(boolean userTouch) {
        this.userTouch = userTouch;
        return this;
    }

    /**
     * Reflects only setMatchParent; once set there is no setter that turns full screen off again.
     */
    public boolean getMatch() {
        return fullScreen;
    }

    public BottomFragmentDialog setMatchParent() {
        this.fullScreen = true;
        return this;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the dialog and its focused view still exist; after
        // super.dismiss they may be gone.
        hideKeyboard();
        super.dismiss();
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(){
        // Makes the dialog window resize for the keyboard rather than opening the keyboard itself,
        // and needs the dialog to have been created.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // inputMethodManagerActive returns false when nothing has focus, so the short-circuit
        // keeps getCurrentFocus from being dereferenced while it is null.
        if (inputMethodManagerActive()&&getDialog().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 弹窗有焦点时判断输入法是否处于激活状态
     */
    private boolean inputMethodManagerActive() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getDialog().getCurrentFocus() != null) {
            return imm.isActive();
        }
        return false;
    }

}
