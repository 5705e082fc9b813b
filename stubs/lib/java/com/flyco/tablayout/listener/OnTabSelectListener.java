// Stand-in for FlycoTabLayout's OnTabSelectListener (not served): only the members this app calls.
package com.flyco.tablayout.listener;

/** Taps on a tab row: a tap on another tab selects it, a tap on the selected tab reselects it. */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
