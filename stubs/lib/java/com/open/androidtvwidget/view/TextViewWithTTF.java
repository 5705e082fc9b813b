// Stand-in for AndroidTVWidget's TextViewWithTTF (library not served): only the members this app calls.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView used as a tab title (the library's custom-font attribute is not available here). */
public class TextViewWithTTF extends TextView {

    public TextViewWithTTF(Context context) {
        super(context);
    }

    public TextViewWithTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithTTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
