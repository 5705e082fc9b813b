/*
 * Observable load state for a list footer. setState stores one of the four state constants,
 * notifies data binding through BR.state so bound views update, and returns this for chaining.
 */
package com.ralsavia.pelvibex.ui.view;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralsavia.pelvibex.BR;

public class FooterItem extends BaseObservable {

    public final static int LOADING = 0;

    public final static int EMPTY = 1;

    public final static int NO_MORE = 2;

    public final static int ERROR = 3;

    @Bindable
    public int state;
    public FooterItem(int state) {
        setState(state);
    }

    /**
     * No range check: for a value outside 0 to 3, all four checks below return false.
     */
    public FooterItem setState(int state) {
        this.state = state;
        notifyPropertyChanged(BR.state);
        return this;
    }

    public boolean isLoading() {
        return state == LOADING;
    }
    public boolean isEmpty() {
        return state == EMPTY;
    }
    public boolean isNoMore() {
        return state == NO_MORE;
    }
    public boolean isError() {
        return state == ERROR;
    }
}
