// Stand-in for StatusLayoutManager's OnStatusChildClickListener (library not served): only the members this app calls.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

/** Clicks on the status layouts shown by a {@link StatusLayoutManager}. */
public interface OnStatusChildClickListener {

    /** A click on the empty layout. */
    void onEmptyChildClick(View view);

    /** A click on the error layout's click view (see Builder.setErrorClickViewID). */
    void onErrorChildClick(View view);

    /** A click on a custom layout; this manager shows none, so it is never called. */
    void onCustomerChildClick(View view);
}
