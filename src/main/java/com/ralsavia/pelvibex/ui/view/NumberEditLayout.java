/*
 * Counter widget made of a number field between add and reduce buttons, inflated from a layout.
 * The field is disabled, so the value changes only through the buttons. Each accepted click moves
 * currentNumber by one within minNumber and maxNumber, redraws the field and notifies the
 * listener. getNumber returns currentNumber rather than parsing the field's text.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralsavia.pelvibex.R;

public class NumberEditLayout extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ViewGroup mRootView;
    private ImageButton mAddImageButton;
    private ImageButton mReduceImageButton;
    private EditText mNumberEditText;
    /**
     * 当前数字控件的值
     */
    private int currentNumber;
    /**
     * 默认的数字
     */
    private int defaultNumber;
    /**
     * 能增加到的最大数字
     */
    private int maxNumber = 99;
    /**
     * 能减少到的最小数字
     */
    private int minNumber = 1;
    /**
     * 监听
     */
    private OnNumberChangeListener mOnNumberChangeListener;

    public NumberEditLayout(Context context) {
        super(context);
        init(context);
    }

    public NumberEditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // attachToRoot is true, so the inflated children are added to this layout and the returned
        // root is this view itself.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_number_button, this, true);
        mAddImageButton = (ImageButton) mRootView.findViewById(R.id.btn_number_edit_add);
        mReduceImageButton = (ImageButton) mRootView.findViewById(R.id.btn_number_edit_reduce);
        mNumberEditText = (EditText) mRootView.findViewById(R.id.edit_number);
        mNumberEditText.setEnabled(false);

        // In the layout editor the views are shown, but no listeners are set and the text is not
        // filled.
        if (isInEditMode()) {
            return;
        }

        mAddImageButton.setOnClickListener(this);
        mReduceImageButton.setOnClickListener(this);

        // Always 1 here, which equals the default minNumber, so the starting value is inside the
        // default range.
        defaultNumber = 1;

        currentNumber = defaultNumber;
        mNumberEditText.setText(String.valueOf(defaultNumber));
    }

    public int getNumber() {
        return currentNumber;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_number_edit_add:
                numberAdd();
                break;
            case R.id.btn_number_edit_reduce:
                numberReduce();
                break;
            default:
        }
    }

    private void numberAdd() {
        // The check runs before the increment: at 99 with the default bound, a click is ignored
        // and no callback fires.
        if (currentNumber + 1 > maxNumber) {
            return;
        }

        currentNumber++;
        mNumberEditText.setText(String.valueOf(currentNumber));
        if (mOnNumberChangeListener != null) {
            mOnNumberChangeListener.onNumberChange(currentNumber);
        }
    }

    private void numberReduce() {
        // In the same way, at 1 with the default bound a reduce click does nothing.
        if (currentNumber - 1 < minNumber) {
            return;
        }

        currentNumber--;
        mNumberEditText.setText(String.valueOf(currentNumber));
        if (mOnNumberChangeListener != null) {
            mOnNumberChangeListener.onNumberChange(currentNumber);
        }
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        // Only later clicks are checked against the new bound; currentNumber and the shown text
        // stay as they are.
        this.maxNumber = maxNumber;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public OnNumberChangeListener getOnNumberChangeListener() {
        return mOnNumberChangeListener;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        mOnNumberChangeListener = onNumberChangeListener;
    }

    public interface OnNumberChangeListener {
        /**
         * Called after each accepted click, with the value already shown.
         */
        void onNumberChange(int newNumber);
    }
}
