/*
 * Fills a SpanTextView with an optional leading tag or icon span followed by plain content. Each
 * method first clears the view, then adds at most one span through the chained spanedable builder
 * ending in commit, and finally appends the content, so any span comes before the text.
 */
package com.ralsavia.pelvibex.ui.view.span;

import android.graphics.drawable.BitmapDrawable;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.MainApplication;

public class SpanTextUtil {


    public static void setSpanView(SpanTextView spanTextView, int priceStrType, String tagStr, String content) {
        spanTextView.setText("");

        // Types 1 and 4 produce the same tag on bg_video_tag_1 in white. Types 5 and 6 both use
        // bg_video_tag_2 with color_7eb679 and differ only in size, 10 versus 9. Any other type
        // adds no span.
        switch (priceStrType) {
            case 1:
                spanTextView.spanedable(tagStr).background(MainApplication.getInstance().getResources().getDrawable(R.drawable.bg_video_tag_1)).absoluteSize(9, true).frameColor(MainApplication.getInstance().getResources().getColor(R.color.white)).commit();
                break;
            case 2://锁图标
                // The lock image ignores tagStr and is attached to a fixed placeholder string.
                BitmapDrawable drawable = (BitmapDrawable) MainApplication.getInstance().getResources().getDrawable(R.drawable.ic_video_lock);
                spanTextView.spanedable("/bot").absoluteImage(drawable, 0).commit();
                break;
            case 5:
                spanTextView.spanedable(tagStr).background(MainApplication.getInstance().getResources().getDrawable(R.drawable.bg_video_tag_2)).absoluteSize(10, true).frameColor(MainApplication.getInstance().getResources().getColor(R.color.color_7eb679)).commit();
                break;
            case 4:
            	spanTextView.spanedable(tagStr).background(MainApplication.getInstance().getResources().getDrawable(R.drawable.bg_video_tag_1)).absoluteSize(9, true).frameColor(MainApplication.getInstance().getResources().getColor(R.color.white)).commit();
                break;
            case 6:
                spanTextView.spanedable(tagStr).background(MainApplication.getInstance().getResources().getDrawable(R.drawable.bg_video_tag_2)).absoluteSize(9, true).frameColor(MainApplication.getInstance().getResources().getColor(R.color.color_7eb679)).commit();
                break;
            default:
                break;

        }

        // Only types 0 and 2 append content directly; every other type, including values that add
        // no span such as 3, gets a separating space. For example, type 1 with tag "HD" and
        // content "Intro" gives the tag followed by " Intro".
        if (priceStrType == 0 || priceStrType == 2) {
            spanTextView.append(content);
        } else {
            spanTextView.append(" " + content);
        }
    }

    public static void setContentSpanView(SpanTextView spanTextView, int priceStrType, String content) {
        spanTextView.setText("");

        switch (priceStrType) {
            case 4://视频图标
                spanTextView.spanedable("/bot").image(MainApplication.getInstance().getResources().getDrawable(R.drawable.ic_history_video)).commit();
                break;
            case 7://直播图标
                spanTextView.spanedable("/bot").image(MainApplication.getInstance().getResources().getDrawable(R.drawable.ic_history_live)).commit();
                break;

            default:
                break;

        }

        // Only type 0 skips the space here, so icon types 4 and 7, and also types that add no
        // icon, get a space before the content.
        if (priceStrType == 0 ) {
            spanTextView.append(content);
        } else {
            spanTextView.append(" " + content);
        }
    }

    /**
     * The music icon is always added, so the space before the content is unconditional.
     */
    public static void setDownloadSpanView(SpanTextView spanTextView, String content) {
        spanTextView.setText("");
        spanTextView.spanedable("/bot").image(MainApplication.getInstance().getResources().getDrawable(R.drawable.ic_item_music)).commit();
        spanTextView.append(" " + content);
    }

}
