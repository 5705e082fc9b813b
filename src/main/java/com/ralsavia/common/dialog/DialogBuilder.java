/*
 * Extends BaseBuilder with predefined dialog layouts chosen by a type string, plus text, image,
 * color and button settings. build writes each setting into whichever known child view the chosen
 * layout contains. A view must be set first through view(String) or view(int), or build throws.
 * Each view id is looked up and filled only when found and, for text, only when the text is
 * non-empty, so one builder serves layouts that lack some views. Button clicks call the given
 * listener with the dialog and a button code and do not dismiss the dialog on their own.
 */
package com.ralsavia.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.common.R;
import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.common.view.ScaleImageView;

public class DialogBuilder extends BaseBuilder {
    /**
     * Type keys accepted by view(String); each selects one layout.
     */
    public final static String ALERT_PUSH = "PUSH";//消息推送弹窗
    public final static String ALERT_FUNCTION_IMPORTANT = "FUNCTION_IMPORTANT";//【对话框】 功能重要性 1:大类
    public final static String ALERT_FUNCTION_NORMAL = "FUNCTION_NORMAL";//中类
    public final static String ALERT_NOTICE_IMPORTANT = "NOTICE_IMPORTANT";//  告重要性 1:大类
    public final static String ALERT_NOTICE_NORMAL = "NOTICE_NORMAL";//中类
    public final static String ALERT_NOTICE_IMG = "NOTICE_IMG";//通知类型 4:图文
    public final static String ALERT_OTHER = "ALERT_OTHER";//不定制（只是需要更灵活一些）
    protected CustomDialog.OnClickListener positiveButtonClickListener;
    protected CustomDialog.OnClickListener negativeButtonClickListener;
    protected CustomDialog.OnClickListener closeButtonClickListener;
    protected String positiveButtonText;
    protected String negativeButtonText;
    protected String title;
    protected String imageUrl;
    /**
     * -1 means no drawable was set; build checks it only when imageUrl is empty.
     */
    protected int drawableId = -1;
    protected String content;
    protected int contentGravity = Gravity.CENTER;
    //设置内容文字行距 默认值为1
    protected float contentLineSpace = 1f;
    protected int bgColor = Color.WHITE;
    protected int contentTextColor = Color.BLACK;

    public DialogBuilder(Context context) {
        super(context);
    }


    /**
     * Unknown types leave the current view unchanged, and a null type throws NullPointerException
     * from equals.
     */
    public DialogBuilder view(String dType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        if (dType.equals(ALERT_PUSH)) {
            view = mLayoutInflater.inflate(R.layout.dialog_push, null);
        } else if (dType.equals(ALERT_FUNCTION_IMPORTANT)) {
            view = mLayoutInflater.inflate(R.layout.dialog_default_important, null);
        } else if (dType.equals(ALERT_FUNCTION_NORMAL)) {
            view = mLayoutInflater.inflate(R.layout.dialog_default_normal, null);
        } else if (dType.equals(ALERT_NOTICE_IMPORTANT)) {
            view = mLayoutInflater.inflate(R.layout.dialog_notice_important, null);
        } else if (dType.equals(ALERT_NOTICE_NORMAL)) {
            view = mLayoutInflater.inflate(R.layout.dialog_notice_normal, null);
        } else if (dType.equals(ALERT_NOTICE_IMG)) {
            view = mLayoutInflater.inflate(R.layout.dialog_notice_img, null);
        } else if (dType.equals(ALERT_OTHER)) {
            view = mLayoutInflater.inflate(R.layout.dialog_other, null);
        }
        return this;
    }


    public DialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogBuilder setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public DialogBuilder setContentLineSpace(float contentLineSpace) {
        this.contentLineSpace = contentLineSpace;
        return this;
    }

    public DialogBuilder setBackGroundColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public DialogBuilder setContentTextColor(int textColor) {
        this.contentTextColor = textColor;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setImage(String imgUrl) {
        this.imageUrl = imgUrl;
        return this;
    }

    public DialogBuilder setDrawable(int drawableId) {
        this.drawableId = drawableId;
        return this;
    }

    public DialogBuilder setPositiveButton(String text, CustomDialog.OnClickListener listener) {
        this.positiveButtonText = text;
        this.positiveButtonClickListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String text, CustomDialog.OnClickListener listener) {
        this.negativeButtonClickListener = listener;
        this.negativeButtonText = text;
        return this;
    }

    public DialogBuilder setCloseButton(CustomDialog.OnClickListener listener) {
        this.closeButtonClickListener = listener;
        return this;
    }

    /**
     * Hook for subclasses, called after the view is attached to the dialog and before the standard
     * fields are filled, so the steps below can overwrite what it sets on the same views.
     */
    protected void initContentView(View layoutView) {
    }

    @Override
    public CustomDialog build() {
        final CustomDialog dialog = new CustomDialog(context, resStyle, this);
        // Without a view from view(String) or view(int), build throws instead of returning an
        // empty dialog.
        if (view == null) {
            throw new RuntimeException("dialog view is null");
        }
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initContentView(view);

        // Every lookup below may return null because the layouts differ; each setting is applied
        // only to views the chosen layout has.
        CardView cardView = view.findViewById(R.id.content_panel);
        if (cardView != null)
            cardView.setCardBackgroundColor(bgColor);

        TextView pBtn = view.findViewById(R.id.positiveButton);
        // An empty or null text leaves the button with the visibility from its layout.
        if (pBtn != null && !TextUtils.isEmpty(positiveButtonText)) {
            pBtn.setVisibility(View.VISIBLE);
            pBtn.setText(positiveButtonText);
            // Without a listener the button shows but gets no click handler here; with one, the
            // click still does not dismiss the dialog.
            if (positiveButtonClickListener != null) {
                pBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        }


        TextView nBtn = view.findViewById(R.id.negativeButton);
        if (nBtn != null && !TextUtils.isEmpty(negativeButtonText)) {
            nBtn.setVisibility(View.VISIBLE);
            nBtn.setText(negativeButtonText);
            if (negativeButtonClickListener != null) {
                nBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        }


        ImageView closeBtn = view.findViewById(R.id.closeButton);
        // The close button is made visible whenever the layout has it, even without a listener.
        if (closeBtn != null) {
            closeBtn.setVisibility(View.VISIBLE);
            if (closeButtonClickListener != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeButtonClickListener.onClick(dialog, -3);
                    }
                });
            }
        }


        TextView mContentView = view.findViewById(R.id.text_dialog_content);
        if (mContentView != null && !TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setTextColor(contentTextColor);
            mContentView.setText(content);
            mContentView.setGravity(contentGravity);
            // Extra spacing is 0 and the value is a multiplier, so 1 keeps normal spacing and 1.5
            // gives one and a half times the line height.
            mContentView.setLineSpacing(0, contentLineSpace);
        }

        TextView mTitleView = view.findViewById(R.id.text_dialog_title);
        if (mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }

        ScaleImageView iv = view.findViewById(R.id.ic_dialog_img);
        if (iv != null) {
            // A non-empty URL takes precedence over drawableId; with neither set, the image view
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageLoader.displayImage(imageUrl, iv, R.drawable.ic_default_square);
                iv.setVisibility(View.VISIBLE);
            } else if (drawableId != -1) {
                iv.setImageResource(drawableId);
                iv.setVisibility(View.VISIBLE);
            }
        }
        // Applies the value given to setCancelTouchOut to the built dialog.
        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        return dialog;
    }
}
