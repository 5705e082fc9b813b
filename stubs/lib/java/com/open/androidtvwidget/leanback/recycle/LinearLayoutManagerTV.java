// Stand-in for AndroidTVWidget's LinearLayoutManagerTV (library not served): only the members this app calls.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The vertical list layout used with {@link RecyclerViewTV}. */
public class LinearLayoutManagerTV extends LinearLayoutManager {

    public LinearLayoutManagerTV(Context context) {
        super(context);
    }
}
