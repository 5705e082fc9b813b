/*
 * TextSwitcher that shows one part of a date given in milliseconds (the day, month or year) and
 * slides it vertically when that part changes. Each setNextStr call formats the new part and
 * compares it with the one on screen. The first value is shown directly and an equal value is
 * skipped; otherwise the slide direction is chosen by comparing the new time with the last one
 * shown. The text views come from makeView, using the size and color read from attributes.
 */
package com.ralsavia.pelvibex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralsavia.pelvibex.R;

import java.util.Calendar;
import java.util.Date;

public class RollingTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Empty only until the first value is shown; start uses this to show the first value without
     * animating it.
     */
    private String currentStr = "";
    private String nextStr;
    private TranslateAnimation lastInAnimation;
    private TranslateAnimation lastOutAnimation;
    private TranslateAnimation nextInAnimation;
    private TranslateAnimation nextOutAnimation;
    private int animDuration = 300;


    /**
     * Time of the value on screen, compared with nextTime to choose the slide direction.
     */
    private long currentTime;
    private long nextTime;

    private int textSize;
    private int textColor;


    public static final int DAY = 0;//日
    public static final int MONTH = 1;//月
    public static final int YEAR = 2;//年

    /**
     * 设置当前时间的时间单位，年、月、日
     */
    public int timeUnit;


    public RollingTextView(Context context) {
        this(context, null);
    }


    public RollingTextView(Context context, AttributeSet attrs) {
        // textSize and textColor must be read before init, because setFactory creates the child
        // views right away with these values.
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RollingTextView);
        // The size is read as a plain integer and later applied through TextView.setTextSize,
        // which treats it as scaled pixels.
        textSize = typedArray.getInt(1, 14);
        textColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        init();
    }


    private void init() {
        setFactory(this);
        // Moves in from one view height below; together with lastOutAnimation, which moves the old
        // text up, the text rises when going back in time.
        lastInAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        lastInAnimation.setDuration(animDuration);
        lastOutAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        lastOutAnimation.setDuration(animDuration);
        // Moves in from one view height above; together with nextOutAnimation, which moves the old
        // text down, a later time makes the new text drop in from above.
        nextInAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        nextInAnimation.setDuration(animDuration);
        nextOutAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        nextOutAnimation.setDuration(animDuration);
    }

    public void setNextStr(int time_unit, long timeMill) {
        setTimeUnit(time_unit);

        Calendar calendar = Calendar.getInstance();
        Date date = new Date(timeMill);
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;//月份从0开始计数
        int year = calendar.get(Calendar.YEAR);

        // Day and month are padded to two digits, so day 5 becomes 05; the year is shown in full
        // after a dot. An unknown unit leaves nextStr as it was.
        switch (time_unit) {
            case DAY:
                nextStr = String.format("%02d", day);
                break;
            case MONTH:
                nextStr = String.format("%02d", month);
                break;
            case YEAR:
                nextStr = String.format(".%d", year);
                break;
            default:
                break;
        }
        nextTime = timeMill;
        start();
    }

    private void start() {
        // The first value is set before any animation is chosen and becomes the baseline for later
        // comparisons.
        if (currentStr.isEmpty()) {
            setText(nextStr);
            currentStr = nextStr;
            currentTime = nextTime;
            return;
        }
        // Only the formatted text is compared. With the DAY unit, a time one month later with the
        // same day number does not roll, and currentTime is not updated.
        if (nextStr.equals(currentStr)) {
            return;
        }
        // A later time, for example day 05 to 06, picks the next animations; an earlier or equal
        // time picks the last ones.
        setAnimation(currentTime < nextTime);
        updateNext();
    }

    /**
     * When up is true, the new text comes from above; when false, it comes from below.
     */
    public void setAnimation(boolean up) {
        if (up) {
            setInAnimation(nextInAnimation);
            setOutAnimation(nextOutAnimation);
        } else {
            setInAnimation(lastInAnimation);
            setOutAnimation(lastOutAnimation);
        }
    }

    private void updateNext() {
        currentStr = nextStr;
        currentTime = nextTime;
        setText(currentStr);
    }

    public void setTimeUnit(int time_unit) {
        this.timeUnit = time_unit;

    }

    @Override
    public View makeView() {
        // Called by the switcher for each of its child views, so they all share the attribute size
        // and color.
        TextView myText = new TextView(getContext());
        myText.setTextSize(textSize);
        myText.setTextColor(textColor);
        return myText;
    }
}
