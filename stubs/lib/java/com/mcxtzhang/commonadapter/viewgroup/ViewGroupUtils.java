// Stand-in for mcxtzhang all-base-adapter's ViewGroupUtils (not served): only the members this app calls.
package com.mcxtzhang.commonadapter.viewgroup;

import android.view.View;
import android.view.ViewGroup;

import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;
import com.mcxtzhang.commonadapter.viewgroup.listener.OnItemClickListener;

/** Fills a ViewGroup with an adapter's item views, replacing the views it had. */
public class ViewGroupUtils {

    public static void addViews(ViewGroup parent, SingleAdapter<?> adapter) {
        addViews(parent, adapter, null);
    }

    /** The listener, when given, is told of clicks on each whole item view. */
    public static void addViews(final ViewGroup parent, SingleAdapter<?> adapter, final OnItemClickListener listener) {
        parent.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View itemView = adapter.getView(parent, position);
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(parent, v, position);
                    }
                });
            }
            parent.addView(itemView);
        }
    }
}
