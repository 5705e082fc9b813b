/*
 * TextView that picks its horizontal alignment after each layout pass by comparing the measured
 * text width with the view width.
 */
package com.ralsavia.pelvibex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EllipsizeTextView extends TextView {
    public EllipsizeTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // The listener is never removed, so it runs on every global layout and follows text
        // changes. A 200px-wide view holding text that measures 250px is left-aligned; at 150px it
        // is right-aligned. Empty text measures 0, so the gravity stays unchanged.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Left-align text that overflows the view, right-align text that fits
                double width = getWidth();
                double textWidth = getPaint().measureText(getText().toString());
                if (textWidth <= 0) {
                    return;
                }
                if (textWidth > width) {
                    setGravity(Gravity.LEFT);
                } else {
                    setGravity(Gravity.RIGHT);
                }
            }
        });
    }
}
