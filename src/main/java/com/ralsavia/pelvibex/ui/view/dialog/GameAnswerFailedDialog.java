/*
 * Builds the game's answer-failed dialog from the inherited DialogBuilder settings plus a question
 * title, an option title and a right-answer count. Callers chain the three setters, then call
 * build. build passes the layout to view, wraps the resulting view in a CustomDialog and fills
 * each view it finds in that layout. Values set after build do not reach the returned dialog.
 */
package com.ralsavia.pelvibex.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.common.dialog.DialogBuilder;
import com.ralsavia.pelvibex.R;

public class GameAnswerFailedDialog extends DialogBuilder {

    private String mQuestionTitleStr;
    private String mQuestionOptionTitleStr;
    /**
     * Shown as text even when never set, so the default 0 appears as "0".
     */
    private int mRightCount;

    public GameAnswerFailedDialog(Context context) {
        super(context);
    }

    /**
     * Setters return this so calls can be chained before build; a null or empty title leaves the
     * question title view as the layout declares it.
     */
    public GameAnswerFailedDialog setQuestionTitle(String title) {
        this.mQuestionTitleStr = title;
        return this;
    }

    public GameAnswerFailedDialog setOptionTitle(String title) {
        this.mQuestionOptionTitleStr = title;
        return this;
    }

    public GameAnswerFailedDialog setRightCount(int count) {
        this.mRightCount = count;
        return this;
    }

    /**
     * Each optional view is made visible and filled only when its id exists in the layout and, for
     * text views, its text is non-empty; otherwise it keeps the visibility the layout gives it.
     * Listeners receive the returned dialog, not this builder.
     */
    public CustomDialog build() {
        view(R.layout.dialog_game_failed);
        final CustomDialog CustomDialog = new CustomDialog(context, resStyle, this);
        // The rest of build needs the view, so a missing view fails at once with a
        // RuntimeException.
        if (null == view) {
            throw new RuntimeException("dialog view is null");
        }
        CustomDialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView pbtn = (TextView) view.findViewById(R.id.positiveButton);
        if (null!=pbtn && !TextUtils.isEmpty(positiveButtonText)) {
            pbtn.setVisibility(View.VISIBLE);
            pbtn.setText(positiveButtonText);
            if (null != positiveButtonClickListener) {
                // The click is forwarded with BUTTON_POSITIVE, so one listener can tell which
                // button fired.
                pbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DialogInterface.OnClickListener) positiveButtonClickListener).onClick(CustomDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        }
        TextView nbtn = (TextView) view.findViewById(R.id.negativeButton);
        if (null!=nbtn && !TextUtils.isEmpty(negativeButtonText)) {
            nbtn.setVisibility(View.VISIBLE);
            nbtn.setText(negativeButtonText);
            if (null != negativeButtonClickListener) {
                nbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(CustomDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        }

        // Unlike the text buttons, the close button is shown whenever it exists. Its listener gets
        // DialogInterface.BUTTON3 as the which value, which keeps close distinct from positive and
        // negative.
        ImageView CloseBtn = (ImageView) view.findViewById(R.id.closeButton);
        if (null!=CloseBtn) {
            CloseBtn.setVisibility(View.VISIBLE);
            if (null != closeButtonClickListener) {
                CloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeButtonClickListener.onClick(CustomDialog, DialogInterface.BUTTON3);
                    }
                });
            }
        }

        TextView mContentView = (TextView) view.findViewById(R.id.text_dialog_content);
        if (null!=mContentView && !TextUtils.isEmpty(this.content)) {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setText(this.content);
        }

        TextView mTitleView = (TextView) view.findViewById(R.id.text_dialog_title);
        if (null!=mTitleView && !TextUtils.isEmpty(this.title)) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(this.title);
        }

        TextView mQuestionTitleView = (TextView) view.findViewById(R.id.text_question_title);
        if (null!=mQuestionTitleView && !TextUtils.isEmpty(this.mQuestionTitleStr)) {
            mQuestionTitleView.setVisibility(View.VISIBLE);
            mQuestionTitleView.setText(this.mQuestionTitleStr);
        }

        TextView mOptionTitleView = (TextView) view.findViewById(R.id.text_option_title);
        if (null!=mOptionTitleView && !TextUtils.isEmpty(this.mQuestionOptionTitleStr)) {
            mOptionTitleView.setVisibility(View.VISIBLE);
            mOptionTitleView.setText(this.mQuestionOptionTitleStr);
        }

        TextView mOptionCountView = (TextView) view.findViewById(R.id.text_right_count);
        if (null!=mOptionCountView) {
            mOptionCountView.setVisibility(View.VISIBLE);
            // String.valueOf avoids setText(int), which would treat the count as a string resource
            // id; e.g. setRightCount(3) displays "3".
            mOptionCountView.setText(String.valueOf(this.mRightCount));
        }
        // Applied last from the inherited cancelTouchOut flag, so whether a tap outside dismisses
        // the dialog is fixed at build time.
        CustomDialog.setCanceledOnTouchOutside(cancelTouchOut);

        return CustomDialog;
    }
}
