/*
 * Limits an EditText to a maximum length and passes text events to an optional listener. It is set
 * up fluently: getInstance, then charMaxCount, setEditView and optionally setToast and callBack,
 * and is then added as the EditText's watcher. beforeTextChanged keeps the text, and
 * afterTextChanged checks that kept text against the limit. When the text is over the limit, a
 * toast is shown and the character just before the cursor is removed.
 */
package com.ralsavia.pelvibex.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralsavia.pelvibex.util.ToastUtil;

public class MyTextWatcher implements TextWatcher {
    private CharSequence temp;//监听前的文本
    private EditText editText;
    /**
     * Starts at 0, so unless it is set, any non-empty text counts as over the limit.
     */
    private int charMaxCount;//允许输入的最大限制
    private String mDefaultStr = "输入的字数超过了限制!";
    private int editEnd;//光标结束位置
    private OnTextChangeListener onTextChangeListener;//文字变化监听

    public static MyTextWatcher getInstance(){
        return new MyTextWatcher();
    }

    public MyTextWatcher charMaxCount(int count){
        this.charMaxCount = count;
        return this;
    }

    public MyTextWatcher setToast(String str){
        this.mDefaultStr = str;
        return this;
    }

    public MyTextWatcher setEditView(EditText view){
        this.editText = view;
        return this;
    }

    public MyTextWatcher callBack(OnTextChangeListener onTextChangeListener){
        this.onTextChangeListener = onTextChangeListener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /** 得到输入框变化之前的字符串 */
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /** 当输入框内的字符发生变化时调用 */
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChanged(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        /** 当文本修改之后的回调 */
        /** 当变化后的字符大于最大输入字符时候进行删除 */
        if(temp.length() > charMaxCount){
            ToastUtil.show(mDefaultStr);
            // Needs setEditView to have been called, because the cursor position decides which
            // character is removed. For a limit of 5 with the cursor at 6, the range 5 to 6 is
            // deleted and outOfMaxCount receives 5.
            editEnd = editText.getSelectionEnd();
            // At cursor 0 nothing is deleted and outOfMaxCount is not called, though the toast
            // still shows.
            if (editEnd > 0) {
            s.delete(editEnd - 1, editEnd);
            //此时光标结束位置
            editEnd--;
            if (onTextChangeListener != null) {
                onTextChangeListener.outOfMaxCount(editEnd, s);
            }
            }
        }
        // Runs on every change, after any trimming, so the listener sees the final text.
        if (onTextChangeListener != null) {
            onTextChangeListener.afterTextChanged(s);
        }
    }

    public interface OnTextChangeListener{
        void outOfMaxCount(int selection, Editable s);

        void onTextChanged(CharSequence s);

        void afterTextChanged(Editable s);
    }


}
