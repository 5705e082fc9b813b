// Stand-in for AndroidTVWidget's tab title adapter base (library not served): what OpenTabHost needs from an adapter.
package com.open.androidtvwidget.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the title views of an {@link com.open.androidtvwidget.view.OpenTabHost}, one per tab. */
public abstract class BaseTabTitleAdapter {

    public abstract int getCount();

    /**
     * The title view of tab {@code position}. {@code convertView} is always null (the host builds
     * its titles once per adapter); {@code parent} is the row the view will be added to.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
