// Stand-in for mcxtzhang all-base-adapter's viewgroup OnItemClickListener (not served): only the members this app calls.
package com.mcxtzhang.commonadapter.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

/** A click on an item view that {@link com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils} added. */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View itemView, int position);
}
