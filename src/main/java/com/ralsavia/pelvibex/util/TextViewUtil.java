package com.ralsavia.pelvibex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class TextViewUtil {

    private static final String MARK ="　";

    public static void setIndent(TextView textView, int indentCount, String strContent) {

        String target = "";

        for (int i = 0; i < indentCount; i++) {

            target += MARK;

        }

        textView.setText(target + strContent);

    }
    
    /**
	 * 设置部分字体颜色
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @param color
	 *            颜色
	 */
	public static void setPartTextColor(TextView view, String target,
			int start, int end, int color) {
		SpannableString spannableString = new SpannableString(target);
		spannableString
				.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
	}

    /**
	 * 设置部分字体背景颜色
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @param color
	 *            颜色
	 */
	public static void setPartBackgroundColor(TextView view, String target,
			int start, int end, int color) {
		SpannableString spannableString = new SpannableString(target);
		spannableString.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
	}

    /**
	 * 设置部分字体大小
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @param size
	 *            字体大小
	 */
	public static void setPartTextSize(TextView view, String target,
			int start, int end, int size) {
		SpannableString spannableString = new SpannableString(target);
		spannableString.setSpan(new AbsoluteSizeSpan(size), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
	}

    /**
     * 在文本末尾追加一张图片，图片覆盖整段 text
     */
	public static void setImage(Context context, TextView view, String text, int imgList) {
		String str = text;
		SpannableString spannableString = new SpannableString(str);
		ImageSpan imageSpan = new ImageSpan(context, imgList);
		spannableString.setSpan(imageSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(spannableString);
	}


	public static void setImage(Context context, TextView view, String text, int imgList, int dimen) {
		SpannableString spannableString = new SpannableString(text);

		Drawable d = context.getResources().getDrawable(imgList);

		d.setBounds(0, 0, dimen, dimen);
		ImageSpan imageSpan =  new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(spannableString);
	}

	public static void setImage(Context context, TextView view, String text, int imgList, int width, int height) {
		SpannableString spannableString = new SpannableString(text);

		Drawable d = context.getResources().getDrawable(imgList);

		d.setBounds(0, 0, width, height);
		ImageSpan imageSpan =  new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.append(spannableString);
	}

	/**
	 * 设置部分字体样式
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @param typeface
	 *            Typeface.BOLD 粗体 Typeface.BOLD_ITALIC 粗体+斜体
	 *            Typeface.ITALIC 斜体 Typeface.NORMAL 正常
	 */
	public static void setPartTypeface(Context context, TextView view,
			String target, int start, int end, int typeface) {
		SpannableString spannableString = new SpannableString(target);
		spannableString.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
	}

	/**
	 * 设置部分字体样式粗体
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 */
	public static void setPartBold(Context context, TextView view,
			String target, int start, int end) {
		setPartTypeface(context, view, target, start, end, Typeface.BOLD);
	}

	/**
	 * 设置部分字体样式斜体
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 */
	public static void setPartItalic(Context context, TextView view,
			String target, int start, int end) {
		setPartTypeface(context, view, target, start, end, Typeface.ITALIC);
	}

	/**
	 * 设置部分字体样式粗体+斜体
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 */
	public static void setPartBoldAndItalic(Context context, TextView view,
			String target, int start, int end) {
		setPartTypeface(context, view, target, start, end, Typeface.BOLD_ITALIC);
	}

    /**
	 * 设置部分删除线
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 */
	public static void setPartStrikethrough(Context context, TextView view,
			String target, int start, int end) {
		SpannableString spannableString = new SpannableString(target);
		spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
	}

	/**
	 * 设置部分下划线
	 * 
	 * @param view
	 *            textview
	 * @param target
	 *            字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 */
	public static void setPartUnderLine(Context context, TextView view,
			String target, int start, int end) {
		SpannableString spannableString = new SpannableString(target);
		spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannableString);
	}

}
