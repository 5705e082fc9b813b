// Stand-in for PlayerBase's EventKey (library not served): the bundle keys of player and receiver events.
package com.kk.taurus.playerbase.event;

public final class EventKey {

    public static final String INT_DATA = "int_data";
    public static final String INT_ARG1 = "int_arg1";
    public static final String INT_ARG2 = "int_arg2";
    public static final String SERIALIZABLE_DATA = "serializable_data";

    private EventKey() {
    }
}
