// Stand-in for FragmentNavigator's FragmentNavigatorAdapter (not served): only the members this app calls.
package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

/** The fragments a {@link FragmentNavigator} switches between, one per position. */
public interface FragmentNavigatorAdapter {

    /** Called the first time a position is shown. */
    Fragment onCreateFragment(int position);

    /** The tag the position's fragment is added under, and later found by. */
    String getTag(int position);

    int getCount();
}
