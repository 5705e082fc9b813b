package com.ralsavia.pelvibex.ui.view.span;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose text is built piece by piece: setText/setContent for the plain part, then
 * spanedable(text)...commit() appends one styled piece. For example
 * {@code view.spanedable("试看").background(bg).absoluteSize(9, true).frameColor(white).commit()}
 * appends a small white "试看" drawn on bg, and {@code view.spanedable("/bot").image(icon).commit()}
 * appends an icon in place of the placeholder text.
 */
@SuppressLint("AppCompatCustomView")
public class SpanTextView extends TextView {

    /**
     * Told which text was clicked; set through {@link SpanBuilder#click(OnClickListener)}.
     */
    public interface OnClickListener {
        void onClick(CharSequence text);
    }

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the whole text with content and returns this view, so a styled piece can be chained.
     */
    public SpanTextView setContent(String content) {
        setText(content);
        return this;
    }

    /**
     * Starts a styled piece. Nothing is shown until {@link SpanBuilder#commit()}.
     */
    public SpanBuilder spanedable(String text) {
        return new SpanBuilder(text == null ? "" : text);
    }

    private int toPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Collects the styles of one piece of text and appends it to the view on commit().
     */
    public class SpanBuilder {
        private final String mText;

        private Drawable mBackground;
        private int mTextSizePx;            // 0: size of the view
        private boolean mHasFrameColor;
        private int mFrameColor;
        private boolean mHasColor;
        private int mColor;
        private Drawable mImage;
        private boolean mImageAbsolute;
        private int mImageAlign = ImageSpan.ALIGN_BOTTOM;
        private boolean mHasUnderline;
        private int mUnderlineColor;
        private OnClickListener mClickListener;

        private SpanBuilder(String text) {
            mText = text;
        }

        /**
         * Draws the text on this drawable, stretched to the text plus a small padding.
         */
        public SpanBuilder background(Drawable drawable) {
            mBackground = drawable;
            return this;
        }

        /**
         * Text size in px, or in dp when dip is true (as AbsoluteSizeSpan).
         */
        public SpanBuilder absoluteSize(int size, boolean dip) {
            mTextSizePx = dip ? toPx(size) : size;
            return this;
        }

        /**
         * Colour of the text inside the framed (background) piece.
         */
        public SpanBuilder frameColor(int color) {
            mFrameColor = color;
            mHasFrameColor = true;
            return this;
        }

        /**
         * Text colour of the piece.
         */
        public SpanBuilder color(int color) {
            mColor = color;
            mHasColor = true;
            return this;
        }

        /**
         * Shows the drawable instead of the text, scaled to the height of the text and sitting on
         * the line's bottom.
         */
        public SpanBuilder image(Drawable drawable) {
            mImage = drawable;
            mImageAbsolute = false;
            return this;
        }

        /**
         * Shows the drawable instead of the text at its own size, with an ImageSpan vertical
         * alignment (0 ALIGN_BOTTOM, 1 ALIGN_BASELINE).
         */
        public SpanBuilder absoluteImage(Drawable drawable, int verticalAlignment) {
            mImage = drawable;
            mImageAbsolute = true;
            mImageAlign = verticalAlignment;
            return this;
        }

        /**
         * Underlines the piece and draws it in this colour.
         */
        public SpanBuilder underline(int color) {
            mUnderlineColor = color;
            mHasUnderline = true;
            return this;
        }

        /**
         * Makes the piece clickable; the listener gets the piece's text.
         */
        public SpanBuilder click(OnClickListener listener) {
            mClickListener = listener;
            return this;
        }

        /**
         * Appends the styled piece to the end of the view's text.
         */
        public void commit() {
            int len = mText.length();
            if (len == 0) {
                return;
            }
            SpannableString ss = new SpannableString(mText);
            int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

            if (mImage != null) {
                Drawable drawable = mImage;
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                if (!mImageAbsolute && w > 0 && h > 0) {
                    int lineHeight = mTextSizePx > 0 ? mTextSizePx : Math.round(getTextSize());
                    w = Math.round(w * (lineHeight / (float) h));
                    h = lineHeight;
                }
                drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
                ss.setSpan(new ImageSpan(drawable, mImageAlign), 0, len, flags);
            } else if (mBackground != null) {
                int textColor = mHasFrameColor ? mFrameColor : (mHasColor ? mColor : getCurrentTextColor());
                ss.setSpan(new FrameSpan(mBackground, textColor, mTextSizePx, toPx(4), toPx(1)), 0, len, flags);
            } else {
                if (mTextSizePx > 0) {
                    ss.setSpan(new AbsoluteSizeSpan(mTextSizePx), 0, len, flags);
                }
                if (mHasColor) {
                    ss.setSpan(new ForegroundColorSpan(mColor), 0, len, flags);
                }
            }

            if (mClickListener != null || mHasUnderline) {
                ss.setSpan(new TextClickSpan(mText, mClickListener, mHasUnderline,
                        mHasUnderline ? mUnderlineColor : (mHasColor ? mColor : 0),
                        mHasUnderline || mHasColor), 0, len, flags);
            }

            append(ss);

            if (mClickListener != null) {
                // Spans only get touches through a link movement method; no grey press highlight.
                if (!(getMovementMethod() instanceof LinkMovementMethod)) {
                    setMovementMethod(LinkMovementMethod.getInstance());
                }
                setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Underline and/or click on a piece. Without a listener it is only drawn, never clicked.
     */
    private static class TextClickSpan extends ClickableSpan {
        private final CharSequence mText;
        private final OnClickListener mListener;
        private final boolean mUnderline;
        private final int mColor;
        private final boolean mHasColor;

        TextClickSpan(CharSequence text, OnClickListener listener, boolean underline, int color, boolean hasColor) {
            mText = text;
            mListener = listener;
            mUnderline = underline;
            mColor = color;
            mHasColor = hasColor;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mListener != null) {
                mListener.onClick(mText);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (mHasColor) {
                ds.setColor(mColor);
            }
            ds.setUnderlineText(mUnderline);
        }
    }

    /**
     * Draws the text on a drawable (a tag such as "试看"), centred on the surrounding line. The tag
     * can have its own text size; the line keeps the height of the surrounding text.
     */
    private static class FrameSpan extends ReplacementSpan {
        private final Drawable mBackground;
        private final int mTextColor;
        private final int mTextSizePx;
        private final int mPaddingH;
        private final int mPaddingV;

        FrameSpan(Drawable background, int textColor, int textSizePx, int paddingH, int paddingV) {
            mBackground = background;
            mTextColor = textColor;
            mTextSizePx = textSizePx;
            mPaddingH = paddingH;
            mPaddingV = paddingV;
        }

        private Paint framePaint(Paint paint) {
            Paint p = new Paint(paint);
            if (mTextSizePx > 0) {
                p.setTextSize(mTextSizePx);
            }
            p.setColor(mTextColor);
            return p;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(framePaint(paint).measureText(text, start, end)) + 2 * mPaddingH;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            Paint p = framePaint(paint);
            Paint.FontMetricsInt lineFm = paint.getFontMetricsInt();
            Paint.FontMetricsInt tagFm = p.getFontMetricsInt();
            float centerY = y + (lineFm.ascent + lineFm.descent) / 2f;
            float textHeight = tagFm.descent - tagFm.ascent;
            int width = Math.round(p.measureText(text, start, end)) + 2 * mPaddingH;

            int boxTop = Math.round(centerY - textHeight / 2f - mPaddingV);
            int boxBottom = Math.round(centerY + textHeight / 2f + mPaddingV);
            mBackground.setBounds(Math.round(x), boxTop, Math.round(x) + width, boxBottom);
            mBackground.draw(canvas);

            float baseline = centerY - (tagFm.ascent + tagFm.descent) / 2f;
            canvas.drawText(text, start, end, x + mPaddingH, baseline, p);
        }
    }
}
