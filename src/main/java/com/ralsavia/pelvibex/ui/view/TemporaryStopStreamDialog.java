/*
 * Builds the pause-live-stream dialog: a message box capped at 40 characters, with a live counter
 * and up to two buttons. setLandScreen picks a landscape or portrait layout through view(), and
 * build throws if no view has been set. The positive button sends the trimmed message to its
 * listener. getMessage and isEmpty read the EditText that build looks up, so they only work after
 * build.
 */
package com.ralsavia.pelvibex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.common.dialog.DialogBuilder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.MoneyUtil;

/**
 *  暂停直播弹窗
 */
public class TemporaryStopStreamDialog extends DialogBuilder {

    private String title;
    private EditText messageText;
    private TextView messageCountText;
    private boolean isLandScreen = false;

    public TemporaryStopStreamDialog(Context context) {
        super(context);
    }

    @Override
    public CustomDialog build() {
        // context, resStyle, view and the button texts and listeners are inherited from
        // DialogBuilder.
        CustomDialog dialog = new CustomDialog(context, resStyle, this);
        if (view == null) {
            throw new RuntimeException("dialog view is null");
        }
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageCountText = view.findViewById(R.id.tv_message_count);
        messageText = view.findViewById(R.id.tv_message);
        messageText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may come without a key event
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    // Returning true marks the Enter key event as handled; every other editor
                    // action falls through to default handling.
                    return true;
                }
                return false;
            }
        });

        // The limit of 40 passed to charMaxCount matches the 40 given to the counter text below,
        // so change both together.
        messageText.addTextChangedListener(MyTextWatcher.getInstance().charMaxCount(40).setEditView(messageText).callBack(new MyTextWatcher.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the raw length, spaces included, while getMessage trims them.
                messageCountText.setText(MoneyUtil.noticeMessageCount(messageText.length(), 40));
            }

            @Override
            public void outOfMaxCount(int selectionEnd, Editable s) {
                // setText puts the cursor back at the start, so the selection is restored right
                // after it.
                messageText.setText(s);
                messageText.setSelection(selectionEnd);
            }
        }));

        // Each button is shown only when its text is non-empty; otherwise its visibility stays as
        // the layout defines it.
        TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        if (positiveButton != null) {
            if (!TextUtils.isEmpty(positiveButtonText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message is read when the button is clicked, so it reflects the
                            // latest edits.
                            String message = getMessage();
                            positiveButtonClickListener.onClick(dialog, message);
                        }
                    });
                }
            }
        }

        TextView negativeButton = (TextView) view.findViewById(R.id.negativeButton);
        if (negativeButton != null) {
            if (!TextUtils.isEmpty(negativeButtonText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the positive button, the negative listener receives the
                            // BUTTON_NEGATIVE constant rather than the text.
                            negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
        }
        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        return dialog;
    }

    /**
     * True when the trimmed message has fewer than 5 characters, so "abcd" counts as empty; it
     * needs build to have run first.
     */
    public boolean isEmpty(){
        return getMessage().length() < 5;
    }


    @Override
    public TemporaryStopStreamDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return messageText.getText().toString().trim();
    }

    /**
     * Call this before build, since it sets the view that build inflates into the dialog.
     */
    public TemporaryStopStreamDialog setLandScreen(boolean landScreen) {
        if(landScreen){
            view(R.layout.dialog_stop_stream_temporary_land);
        }else{
            view(R.layout.dialog_stop_stream_temporary);
        }
        isLandScreen = landScreen;
        return this;
    }

}
